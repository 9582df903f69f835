/*
 * Exercises the ranking list, the single-GIF show screen, the recommend feed and the share dialogs
 * under Robolectric with native graphics. Screen state is compared with what the backend serves
 * and records, read through its resource records or through plain HTTP requests to the host the
 * app uses. Login is simulated by storing a cookie from backend.signIn and broadcasting
 * DmLoginSuccess; after that broadcast the collect tapped while logged out shows as done.
 * captionPixels decodes an exported GIF frame by frame to check that caption text appears on the
 * frames it compares.
 */
package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.brivanix.bbtv.ui.fragment.TuijianFragment;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.stubserver.BackendStub;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import pl.droidsonroids.gif.GifDrawable;

/** Jobs 8 and 9: the ranking list, and showing and sharing one GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void rankingListsServedTopItemsAndTapOpensShowScreen() throws Exception {
        // The backend must be running before the list is fetched below and before the activity
        // loads it.
        TestSupport.backend();
        JSONArray served;
        // Fetches the same top-10 list the screen shows, so the rows can be compared with it one
        // by one in served order.
        try (InputStream in = new URL("http://gj.example/dx/res/top/10").openStream()) {
            served = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JinbangActivity top = Robolectric.buildActivity(JinbangActivity.class).setup().visible().get();
        // The list loads asynchronously, so this polls for up to 10 seconds until all 10 rows are
        // present.
        TestSupport.waitUntil(() -> top.mDataAdapter.getItemCount() == 10, 10000);
        for (int i = 0; i < 10; i++) {
            assertEquals(served.getJSONObject(i).getIntValue("resId"), top.mDataList.get(i).getResId());
        }
        // A view holder exists for position 0 only because the activity was made visible and laid
        // out.
        View first = top.rvJinbangList.findViewHolderForAdapterPosition(0).itemView;
        // The username slot shows the served tags, and the views slot shows the forward count
        // rather than the view count.
        assertEquals(served.getJSONObject(0).getString("tags"), text(first, R.id.tv_username));
        assertEquals(served.getJSONObject(0).getString("forward"), text(first, R.id.tv_views));
        assertNotNull(((ImageView) first.findViewById(R.id.iv_order)).getDrawable());

        // The tap goes to the GIF image, not the whole row. The item reaches the show screen as a
        // serializable extra.
        first.findViewById(R.id.iv_gif).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(GifShowShareActivity.class.getName(), next.getComponent().getClassName());
        GifInfoBean bean = (GifInfoBean) next.getSerializableExtra("gifInfoBean");
        assertEquals(served.getJSONObject(0).getIntValue("resId"), bean.getResId());
    }

    @Test
    public void shareFromShowScreenHandsOnExportedGifAndServerCountsForward() throws Exception {
        BackendStub backend = TestSupport.backend();
        // Stores a backend-issued cookie so the share runs in a signed-in session.
        LoginPrefs.saveString(RuntimeEnvironment.getApplication(), LoginPrefs.KEY_COOKIE, backend.signIn("13800138000"));
        GifInfoBean bean = JSON.parseObject(backend.resource(101).toJSONString(), GifInfoBean.class);
        // Both counters are read before the screen opens, so each later wait looks for exactly one
        // increment.
        int views = backend.resource(101).getIntValue("view");
        int forwards = backend.resource(101).getIntValue("forward");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GifShowShareActivity.class).putExtra("gifInfoBean", bean);
        GifShowShareActivity show = Robolectric.buildActivity(GifShowShareActivity.class, open).setup().visible().get();
        ImageView gif = show.findViewById(R.id.giv_show);
        // The image view holds a GifDrawable only after the file has been fetched and decoded.
        TestSupport.waitUntil(() -> gif.getDrawable() instanceof GifDrawable, 10000);
        // Opening the show screen adds one view on the server.
        TestSupport.waitUntil(() -> backend.resource(101).getIntValue("view") == views + 1, 5000);

        show.findViewById(R.id.ll_share).performClick();
        // The share panel appears only after the main-thread work queued by the tap has run.
        ShadowLooper.idleMainLooper();
        show.findViewById(R.id.iv_share_to_qq).performClick();
        // Export runs in the background. peek leaves the intent in place, so the next line can
        // still take it.
        TestSupport.waitUntil(() -> shadowOf(show).peekNextStartedActivity() != null, 20000);
        Intent sent = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The stream extra must point to a newly exported file, not the original GIF path, and
        // that file must start with the bytes GIF.
        File exported = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertNotEquals(new File(bean.getGifPath()), exported);
        assertEquals("GIF", new String(Files.readAllBytes(exported.toPath()), 0, 3, StandardCharsets.US_ASCII));
        // Each entry counts the near-white pixels in one frame. Index 1 is used, so the export
        // needs at least two frames.
        int[] light = captionPixels(exported);
        assertTrue(light[1] > 100); // the served GIF has no near-white pixels: these are captions
        // The tolerance is a tenth of frame 1's count: with 400 caption pixels, the last frame may
        // have from 360 to 440.
        assertEquals(light[1], light[light.length - 1], light[1] / 10.0); // captions keep their size

        // The server's forward count must rise by exactly one, and the toast confirms the share.
        TestSupport.waitUntil(() -> backend.resource(101).getIntValue("forward") == forwards + 1, 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectTappedTwiceAsksToLogInThenTogglesOnServerOnceLoggedIn() throws Exception {
        BackendStub backend = TestSupport.backend();
        // With an empty cookie, a collect tap opens the login portal.
        LoginPrefs.saveString(RuntimeEnvironment.getApplication(), LoginPrefs.KEY_COOKIE, "");
        GifInfoBean bean = JSON.parseObject(backend.resource(102).toJSONString(), GifInfoBean.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GifShowShareActivity.class).putExtra("gifInfoBean", bean);
        GifShowShareActivity show = Robolectric.buildActivity(GifShowShareActivity.class, open).setup().visible().get();

        // Each pass taps collect, runs queued work and expects the portal, so the second tap must
        // not be swallowed after returning.
        for (int tap = 0; tap < 2; tap++) { // a second tap after backing out of the portal
            show.findViewById(R.id.ll_collection).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(LoginPortalActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        }
        // Neither tap marked the item as collected while logged out.
        assertFalse(show.mCollect.isActivated());
        String cookie = backend.signIn("13800138000");
        LoginPrefs.saveString(show, LoginPrefs.KEY_COOKIE, cookie);
        // Once the cookie is stored and this local broadcast arrives, the screen finishes the
        // pending collect and the icon becomes activated.
        LocalBroadcastManager.getInstance(show).sendBroadcast(new Intent("DmLoginSuccess"));
        TestSupport.waitUntil(() -> show.mCollect.isActivated(), 5000);

        // Reads the user's collection from the server with the same cookie in X-CK, so the check
        // does not depend on screen state.
        URLConnection get = new URL("http://gj.example/dx/res/collection/get").openConnection();
        get.setRequestProperty("X-CK", cookie);
        try (InputStream in = get.getInputStream()) {
            assertEquals(102, JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getIntValue("resId"));
        }
        show.findViewById(R.id.v_bk).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's shared click debouncer enable clicks again
        // The result sent back on closing carries the collected flag and the item's resId, so the
        // calling list can update that row.
        assertTrue(shadowOf(show).getResultIntent().getBooleanExtra("iscoll", false));
        assertEquals(102, shadowOf(show).getResultIntent().getIntExtra("resId", 0));
    }

    @Test
    public void collectInRecommendFeedAsksToLogInThenTogglesOnServerOnceLoggedIn() throws Exception {
        BackendStub backend = TestSupport.backend();
        LoginPrefs.saveString(RuntimeEnvironment.getApplication(), LoginPrefs.KEY_COOKIE, "");
        // A bare FragmentActivity hosts the feed, so the fragment is tested without its usual
        // parent screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        TuijianFragment feed = new TuijianFragment();
        feed.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = feed.getView().findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21, 20000);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // the first sort's first gif, 101
        View collect = feed.getView().findViewById(R.id.iv_collect);
        collect.performClick();
        assertEquals(LoginPortalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        String cookie = backend.signIn("13800138000");
        LoginPrefs.saveString(host, LoginPrefs.KEY_COOKIE, cookie);
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("DmLoginSuccess"));
        // This is the same login broadcast used on the show screen; here it completes the feed's
        // pending collect.
        TestSupport.waitUntil(collect::isActivated, 5000);
        URLConnection get = new URL("http://gj.example/dx/res/collection/get").openConnection();
        get.setRequestProperty("X-CK", cookie);
        try (InputStream in = get.getInputStream()) {
            assertEquals(101, JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getIntValue("resId"));
        }
    }

    @Test
    public void shareDialogsMadeFromAContextAloneShowAndHandTheShareServiceOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // One slot per dialog, so a failed assert shows which dialog did not pass the share
        // service on.
        UMSocialService[] handed = new UMSocialService[2];
        // Each dialog gets nothing but an activity context before it is shown and its share icon
        // is tapped.
        GifShareDialog gif = new GifShareDialog(host);
        gif.setOnShareToQQClick(service -> handed[0] = service);
        gif.show();
        gif.findViewById(R.id.iv_share_to_qq).performClick();
        GifStaticShareDialog still = new GifStaticShareDialog(host);
        still.setOnShareToQQClick(service -> handed[1] = service);
        still.show();
        still.findViewById(R.id.iv_share_to_qq).performClick();
        assertNotNull(handed[0]);
        assertNotNull(handed[1]);
    }

    /** Near-white (caption) pixels per frame of a GIF. */
    private static int[] captionPixels(File gif) throws Exception {
        // Uses the first GIF reader that ImageIO offers; decoding runs in the JVM, not through
        // Android.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            // getNumImages(true) reads the whole stream to count frames, giving one slot per
            // frame.
            int[] counts = new int[reader.getNumImages(true)];
            for (int i = 0; i < counts.length; i++) {
                BufferedImage frame = reader.read(i);
                for (int y = 0; y < frame.getHeight(); y++) {
                    for (int x = 0; x < frame.getWidth(); x++) {
                        int c = frame.getRGB(x, y);
                        // Shifting the packed ARGB value takes out red, green and blue. A pixel
                        // counts only if all three are above 220, so (230,230,230) counts and
                        // (255,255,200) does not.
                        counts[i] += (c >> 16 & 255) > 220 && (c >> 8 & 255) > 220 && (c & 255) > 220 ? 1 : 0;
                    }
                }
            }
            return counts;
        }
    }

    /**
     * Reads the text of a TextView inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
