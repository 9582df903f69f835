/*
 * Robolectric tests with native graphics that drive the create menu, the three editors and the
 * font download through their views, then check the results: saved JPEG pixels, GIF frames decoded
 * with ImageIO, dialogs, toasts, the server's stored data and live worker threads. Served
 * resources are fetched into the app's GIF folder before an editor opens them, and openServedGif
 * waits until the editor reports it is ready. Pixel checks compare colours by summed RGB distance
 * within a tolerance, so compression and palette reduction do not break them.
 */
package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.ui.dialog.GifEditEnterActivity;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.stubserver.BackendStub;
import com.alibaba.fastjson.JSON;
import com.brivanix.getVideo.ui.record.MagicRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Jobs 10-13 and 22: the create menu, the three editors and the font download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    @Test
    public void createMenuTextEditorSavesJpegWithTypedText() throws Exception {
        // Called first, so any request the editor makes while loading goes through the test
        // server.
        TestSupport.backend();
        GifEditEnterActivity menu = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        menu.findViewById(R.id.iv_gif_edit_text).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        GifStaticEditActivity editor = Robolectric.buildActivity(GifStaticEditActivity.class, next).setup().visible().get();
        // The text must not be typed until the font file exists and the loading dialog has closed.
        waitForFont(editor);

        editor.mContentETUp.setText("WWWW");
        // Typing into the upper field fills the lower one too; the assertion checks that link.
        assertEquals("WWWW", editor.mContentETDown.getText().toString());
        editor.findViewById(R.id.tv_edit_title_save).performClick();

        File saved = new File(editor.fileSavePath);
        assertTrue(saved.getName().matches("goujian\\d+\\.jpg"));
        assertEquals(new File(BBTVApplication.getUserGifDir()), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Over 100 pixels within 60 of black are taken as the drawn text; the tolerance absorbs
        // JPEG compression artefacts around the glyphs.
        assertTrue(count(jpeg, Color.BLACK, 60) > 100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GifStaticShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void createMenuVideoIconOpensRecorderPauseFoldsResumeFansOutAndBackOrBackdropCollapsesThenCloses() {
        ActivityController<GifEditEnterActivity> shown = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible();
        View pic = shown.get().findViewById(R.id.iv_gif_edit_pic);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Pausing folds the icons away to alpha 0 and resuming fans them out again to alpha 1;
        // each step gets one second of looper time for its animation.
        shown.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, pic.getAlpha(), 0f);
        shown.resume(); // e.g. a system dialog on top closed
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, pic.getAlpha(), 0f);

        GifEditEnterActivity menu = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        menu.findViewById(R.id.iv_gif_edit_video).performClick();
        assertEquals(MagicRecordActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Two passes on fresh menus: the back key first, then a tap on the backdrop, and both must
        // collapse the icons before closing.
        for (boolean backdrop : new boolean[] {false, true}) {
            menu = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View icon = menu.findViewById(R.id.iv_gif_edit_pic);
            assertEquals(1f, icon.getAlpha(), 0f);
            if (backdrop) {
                menu.findViewById(R.id.rv_gif_edit_root).performClick();
            } else {
                menu.onBackPressed();
            }
            // Not finishing yet: the activity only finishes once the collapse animation has run in
            // the second of looper time that follows.
            assertFalse(menu.isFinishing());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(0f, icon.getAlpha(), 0f);
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void photoEditorSavesAnimatedGifOfTwoFrames() throws Exception {
        TestSupport.backend();
        // A 120x80 photo, red where the clip allows (x 0 to 60) and blue on the right half.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas left = new Canvas(photo);
        left.clipRect(0, 0, 60, 80);
        left.drawColor(Color.RED);
        File png = new File(BBTVApplication.getUserPicDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(BBTVApplication.getAppContext(), GifSimpleEditActivity.class).putExtra("imagePath", png.getPath());
        GifSimpleEditActivity editor = Robolectric.buildActivity(GifSimpleEditActivity.class, intent).setup().visible().get();
        editor.findViewById(R.id.tv_edit_title_save).performClick();

        // Saving runs off the main thread, so the test waits up to 20 s for the share dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GifShareDialog, 20000);
        List<BufferedImage> frames = frames(newestGif());
        assertEquals(2, frames.size());
        // The two frames must differ at this point: it is near red in exactly one of them, because
        // comparing two booleans with != is true only when they differ.
        assertTrue(near(frames.get(0).getRGB(10, 100), Color.RED, 60) != near(frames.get(1).getRGB(10, 100), Color.RED, 60));
    }

    @Test
    public void captioningServedGifSavesFramesCarryingTheText() throws Exception {
        GifEditActivity editor = openServedGif(102);
        assertEquals(1, editor.controllerList.size());
        editor.findViewById(R.id.rb_edit_gif_bai).performClick();
        editor.mInputET.setText("WWW");
        // The typed text reaches the current caption controller at once, before the input is
        // confirmed.
        assertEquals("WWW", editor.currentController.getText().toString());
        editor.findViewById(R.id.iv_edit_gif_input_ok).performClick();
        editor.findViewById(R.id.tv_edit_title_save).performClick();

        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GifShareDialog, 20000);
        List<BufferedImage> source = frames(new File(editor.mGifInfoBean.getGifPath()));
        List<BufferedImage> out = frames(newestGif());
        // The saved GIF keeps the source's frame count, and each frame must hold over 200 pixels
        // whose colour is not within 60 of any colour in the matching source frame.
        assertEquals(source.size(), out.size());
        for (int i = 0; i < out.size(); i++) {
            assertTrue(foreignPixels(out.get(i), source.get(i)) > 200);
        }
        // A copy whose name contains a space is opened through ACTION_VIEW with a file Uri; the
        // editor must not finish right away, which shows it accepts such a path.
        File spaced = Files.copy(newestGif().toPath(), new File(BBTVApplication.getUserGifDir(), "four colours.gif").toPath()).toFile();
        assertFalse(Robolectric.buildActivity(GifEditActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(spaced), "image/gif")).setup().get().isFinishing());
    }

    @Test
    public void editorAccountUploadsCaptionsInsteadOfSaving() throws Exception {
        BackendStub backend = TestSupport.backend();
        // The cookie returned by signIn is stored as the login, and the editor flag makes the save
        // button upload instead of writing a file.
        LoginPrefs.saveString(BBTVApplication.getAppContext(), LoginPrefs.KEY_COOKIE, backend.signIn("13800138000"));
        LoginPrefs.saveBoolean(BBTVApplication.getAppContext(), "editor", true);
        GifEditActivity editor = openServedGif(101); // two stored captions; the second one opens
        // Half a second of looper time plays the GIF on to its second frame, where the second
        // stored caption is visible.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // plays on to the second frame
        // Taps a point of the first caption that the second one does not cover, so only the first
        // is selected for editing.
        tap(editor.mAttachRL, editor.controllerList.get(0), editor.controllerList.get(1));
        editor.mInputET.setText("UPLOADED");
        editor.findViewById(R.id.tv_edit_title_save).performClick();

        TestSupport.waitUntil(() -> editor.getString(R.string.gif_edit_upload_secuss).equals(ShadowToast.getTextOfLatestToast()), 10000);
        com.alibaba.fastjson.JSONArray stored = backend.resource(101).getJSONArray("danmaku");
        com.alibaba.fastjson.JSONObject info = stored.getJSONObject(0).getJSONObject("info");
        assertEquals("UPLOADED", info.getString("text"));
        // The second caption keeps its seeded text and start time, so only the edited caption
        // changed on the server.
        assertEquals("前排", stored.getJSONObject(1).getJSONObject("info").getString("text"));
        assertEquals(400, stored.getJSONObject(1).getJSONObject("info").getLongValue("s")); // as seeded
        // The edited caption must still span time: its end lies after its start.
        assertTrue(info.getLongValue("e") > info.getLongValue("s"));
        // Uploading writes no GIF into the user's folder.
        assertEquals(0, new File(BBTVApplication.getUserGifDir()).list((d, n) -> n.endsWith(".gif")).length);
    }

    @Test
    public void tapWhereTwoStickersOverlapSelectsTheUpperOne() throws Exception {
        GifEditActivity editor = openServedGif(102);
        ViewPager pager = editor.findViewById(R.id.vp_edit_gif_control);
        // Page 1 of the control pager holds the stickers; idling the looper lets the pager lay
        // that page out before it is used.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View sticker = ((ViewGroup) pager.getChildAt(1)).getChildAt(0).findViewById(R.id.iv_tiezhi);
        sticker.performClick();
        // The two clicks add two stickers at the same place; after the one stored caption they sit
        // at indexes 1 and 2, so index 2 is the upper one.
        sticker.performClick(); // a second copy over the first
        DynamicImageController upper = editor.controllerList.get(2);
        tap(editor.mAttachRL, 0, 0); // beside every overlay: ends the new sticker's edit
        View middle = upper.getOverlay().getContentView();
        // The centre of the upper sticker lies over the lower one as well; the tap must select the
        // upper sticker.
        tap(editor.mAttachRL, middle.getX() + middle.getWidth() / 2f, middle.getY() + middle.getHeight() / 2f);
        assertSame(upper, editor.currentController);
    }

    @Test
    public void closedEditorsEndTheirWorkerThreads() throws Exception {
        // A blank 40x40 PNG is enough for the photo editor to open.
        File png = new File(BBTVApplication.getUserPicDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent photo = new Intent(BBTVApplication.getAppContext(), GifSimpleEditActivity.class).putExtra("imagePath", png.getPath());
        openAndClose(Robolectric.buildActivity(GifEditActivity.class, servedGifIntent(102)));
        openAndClose(Robolectric.buildActivity(GifSimpleEditActivity.class, photo));
        openAndClose(Robolectric.buildActivity(GifStaticEditActivity.class));
    }

    /** After an editor opens and closes, the live worker threads are back to those before it. */
    private static void openAndClose(ActivityController<?> editor) {
        // Counts the live threads named "handler-thread", read fresh on every call.
        LongSupplier workers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("handler-thread")).count();
        long before = workers.getAsLong();
        editor.setup();
        // Opening an editor must start exactly one such thread, and destroying it must end that
        // thread within 5 s.
        assertEquals(before + 1, workers.getAsLong());
        editor.pause().stop().destroy();
        TestSupport.waitUntil(() -> workers.getAsLong() == before, 5000);
    }

    /** A resource as the lists serve it, its GIF downloaded as the preview does, opened for editing. */
    private static GifEditActivity openServedGif(int resId) throws Exception {
        Intent intent = servedGifIntent(resId);
        // The bean is read back from the intent so the wait knows how many captions to expect.
        GifInfoBean bean = (GifInfoBean) intent.getSerializableExtra("gifInfoBean");
        GifEditActivity editor = Robolectric.buildActivity(GifEditActivity.class, intent).setup().visible().get();
        // Ready means the input row is shown, the loading dialog has closed and there is one
        // controller per stored caption.
        TestSupport.waitUntil(() -> editor.mInputRL.isShown() && !editor.dialog.isShowing()
                && editor.controllerList.size() == bean.getDanmaku().size(), 20000);
        return editor;
    }

    private static Intent servedGifIntent(int resId) throws Exception {
        // The resource's JSON is parsed into a bean, and its GIF is fetched from the bean's url
        // into the app's GIF folder, replacing any copy left by an earlier test.
        GifInfoBean bean = JSON.parseObject(TestSupport.backend().resource(resId).toJSONString(), GifInfoBean.class);
        File gif = new File(BBTVApplication.getGifDir(), resId + ".gif");
        try (InputStream in = new URL(bean.getUrl()).openStream()) {
            Files.copy(in, gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // With a local path set, the editor opens the downloaded file.
        bean.setGifPath(gif.getPath());
        return new Intent(BBTVApplication.getAppContext(), GifEditActivity.class).putExtra("gifInfoBean", bean);
    }

    @Test
    public void missingFontIsDownloadedAndApplied() throws Exception {
        TestSupport.backend();
        File font = new File(BBTVApplication.getFontDir(), "jpw.ttc");
        // Removing the font forces the editor to download it; delete simply returns false if the
        // file is absent.
        font.delete();
        GifStaticEditActivity editor = Robolectric.buildActivity(GifStaticEditActivity.class).setup().visible().get();
        waitForFont(editor);
        Typeface before = editor.mContentETUp.getTypeface();

        editor.findViewById(R.id.rb_edit_gif_jpw).performClick();
        // Done once the file has content and the upper field's typeface has changed from the one
        // loaded before the click.
        TestSupport.waitUntil(() -> font.length() > 0 && editor.mContentETUp.getTypeface() != before, 10000);
        assertNotSame(Typeface.DEFAULT, editor.mContentETUp.getTypeface());
        // Both fields must share the same Typeface instance.
        assertTrue(editor.mContentETDown.getTypeface() == editor.mContentETUp.getTypeface());
    }

    /** A single tap on a point of one overlay that the other does not cover. */
    private static void tap(View attach, DynamicImageController target, DynamicImageController other) {
        // Scans the overlay area on a 4 px grid and taps the first point inside the target but
        // outside the other overlay; fails if there is none.
        for (int y = 0; y < attach.getHeight(); y += 4) {
            for (int x = 0; x < attach.getWidth(); x += 4) {
                if (target.containsPoint(x, y) && !other.containsPoint(x, y)) {
                    tap(attach, x, y);
                    return;
                }
            }
        }
        throw new AssertionError("no point on the caption");
    }

    private static void tap(View attach, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make one single tap.
        attach.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        attach.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the double-tap wait
    }

    private static void waitForFont(GifStaticEditActivity editor) {
        File heiban = new File(BBTVApplication.getFontDir(), "heiban.ttc");
        TestSupport.waitUntil(() -> heiban.exists() && !editor.dialog.isShowing(), 10000);
    }

    private static File newestGif() {
        File newest = null;
        for (File f : new File(BBTVApplication.getUserGifDir()).listFiles()) {
            // Only names of the form goujian plus digits plus .gif count; with >=, a later-listed
            // file wins when modification times are equal.
            if (f.getName().matches("goujian\\d+\\.gif") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        assertNotNull(newest);
        return newest;
    }

    private static List<BufferedImage> frames(File gif) throws Exception {
        // Uses the first GIF reader ImageIO offers; getNumImages(true) scans the whole stream, so
        // every frame is counted.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            List<BufferedImage> frames = new ArrayList<>();
            for (int i = 0; i < reader.getNumImages(true); i++) {
                frames.add(reader.read(i));
            }
            return frames;
        }
    }

    /** Pixels of a saved frame whose colour appears nowhere in the source frame: the caption. */
    private static int foreignPixels(BufferedImage frame, BufferedImage source) {
        // Collects every exact colour in the source frame; each saved pixel is then counted if no
        // collected colour lies within 60 of it, so the cost grows with pixels times distinct
        // colours.
        java.util.Set<Integer> palette = new java.util.HashSet<>();
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                palette.add(source.getRGB(x, y));
            }
        }
        int n = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                final int rgb = frame.getRGB(x, y);
                n += palette.stream().noneMatch(c -> near(rgb, c, 60)) ? 1 : 0;
            }
        }
        return n;
    }

    private static int count(Bitmap image, int color, int tolerance) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                n += near(image.getPixel(x, y), color, tolerance) ? 1 : 0;
            }
        }
        return n;
    }

    private static boolean near(int a, int b, int tolerance) {
        // Sum of the absolute red, green and blue differences; alpha is ignored. For example
        // 0xFF0000 against 0xE01010 gives 31 + 16 + 16 = 63, which is not near at a tolerance of
        // 60.
        return Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF)) + Math.abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF))
                + Math.abs((a & 0xFF) - (b & 0xFF)) <= tolerance;
    }
}
