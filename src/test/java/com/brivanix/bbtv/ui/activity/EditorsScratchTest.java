package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.ui.dialog.GifEditEnterActivity;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsScratchTest {
    @Test
    public void menuBackCollapsesAndCloses() {
        GifEditEnterActivity menu = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View t = menu.findViewById(R.id.iv_gif_edit_text); System.out.println("SCRATCH text icon x=" + t.getX() + " alpha=" + t.getAlpha() + " scale=" + t.getScaleX());
        menu.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("SCRATCH finishing after back=" + menu.isFinishing());
        GifEditEnterActivity menu2 = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu2.findViewById(R.id.rv_gif_edit_root).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("SCRATCH finishing after backdrop=" + menu2.isFinishing());
        GifEditEnterActivity menu3 = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        menu3.findViewById(R.id.iv_gif_edit_pic).performClick();
        System.out.println("SCRATCH pic -> " + shadowOf(menu3).getNextStartedActivity());
        menu3 = Robolectric.buildActivity(GifEditEnterActivity.class).setup().visible().get();
        menu3.findViewById(R.id.iv_gif_edit_video).performClick();
        System.out.println("SCRATCH video -> " + shadowOf(menu3).getNextStartedActivity());
    }

    @Test
    public void simpleEditorStickerTextEffects() throws Exception {
        TestSupport.backend();
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File png = new File(BBTVApplication.getUserPicDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
        Intent intent = new Intent(BBTVApplication.getAppContext(), GifSimpleEditActivity.class).putExtra("imagePath", png.getPath());
        GifSimpleEditActivity editor = Robolectric.buildActivity(GifSimpleEditActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        editor.findViewById(R.id.iv_effect_next).performClick();
        editor.findViewById(R.id.iv_effect_next).performClick();
        System.out.println("SCRATCH effect=" + editor.currEffectNum + " frames=" + editor.simpleImageGif.getFrames().size());
        // colour swatch creates a bubble
        RecyclerView colors = editor.findViewById(R.id.rv_gif_edit_color);
        System.out.println("SCRATCH colors children=" + colors.getChildCount());
        colors.getChildAt(3).findViewById(R.id.iv_color).performClick();
        System.out.println("SCRATCH controllers after colour=" + editor.controllerList.size());
        editor.findViewById(R.id.rb_edit_gif_sejt).performClick();
        TestSupport.waitUntil(() -> !editor.dialog.isShowing(), 10000);
        android.support.v4.view.ViewPager vp = editor.findViewById(R.id.vp_edit_gif_control); vp.setCurrentItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView stickers = (RecyclerView) vp.getChildAt(1);
        System.out.println("SCRATCH stickers children=" + stickers.getChildCount() + " count=" + stickers.getAdapter().getItemCount());
        stickers.getChildAt(0).findViewById(R.id.iv_tiezhi).performClick();
        System.out.println("SCRATCH controllers after sticker=" + editor.controllerList.size() + " image=" + editor.currentController.isImageMode());
        // double tap text bubble -> input bar
        editor.controllerList.get(0).showTextDialog();
        ShadowLooper.idleMainLooper();
        editor.mInputET.setText("ABC");
        System.out.println("SCRATCH text=" + editor.controllerList.get(0).getText() + " inputVisible=" + editor.mInputRL.isShown());
        editor.findViewById(R.id.tv_edit_title_save).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GifShareDialog, 20000);
        for (File f : new File(BBTVApplication.getUserGifDir()).listFiles()) {
            System.out.println("SCRATCH file " + f.getName() + " " + f.length());
            if (f.getName().endsWith(".gif")) Files.copy(f.toPath(), new File("/tmp/scratch/simple.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void viewIntentOpensEditor() throws Exception {
        TestSupport.backend();
        File gif = new File(BBTVApplication.getGifDir(), "v.gif");
        try (InputStream in = new URL("http://gj.example/files/res/301.gif").openStream()) {
            Files.copy(in, gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gif), "image/gif")
                .setClass(BBTVApplication.getAppContext(), GifEditActivity.class);
        GifEditActivity editor = Robolectric.buildActivity(GifEditActivity.class, intent).setup().visible().get();
        TestSupport.waitUntil(() -> editor.currentController != null && editor.mInputRL.isShown(), 20000);
        System.out.println("SCRATCH view controllers=" + editor.controllerList.size() + " finishing=" + editor.isFinishing());
    }
}
