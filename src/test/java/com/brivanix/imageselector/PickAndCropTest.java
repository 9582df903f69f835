/*
 * One Robolectric test, in native graphics mode so that Bitmap encoding and decoding do real pixel
 * work, that follows the picture pick-and-crop path. It writes a 300x200 red JPEG under DCIM on
 * external storage. It then builds each next activity by hand from the intent the previous one
 * started: GifEditEnterActivity, ImageSelectorActivity, ImageCropActivity, and finally the
 * GifSimpleEditActivity intent. Last, it checks that the cropped file is square.
 */
package com.brivanix.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.ui.activity.GifSimpleEditActivity;
import com.brivanix.bbtv.ui.dialog.GifEditEnterActivity;
import com.brivanix.imageselector.activity.ImageCropActivity;
import com.brivanix.imageselector.activity.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {

    @Test
    public void pictureChosenAndCroppedOpensPhotoEditorWithSquareFile() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        GifEditEnterActivity enter = Robolectric.setupActivity(GifEditEnterActivity.class);
        enter.findViewById(R.id.iv_gif_edit_pic).performClick();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(enter).getNextStartedActivity()).setup().get();
        GridView grid = selector.findViewById(R.id.grid_images);
        assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(1)); // after the camera cell
        // The view is null, and position 1 and id 1 select the photo, one cell after the camera
        // cell.
        grid.performItemClick(null, 1, 1);

        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                shadowOf(selector).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.tv_crop_done).performClick();
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(GifSimpleEditActivity.class.getName(), editor.getComponent().getClassName());
        // Both the selector and the crop screen must close themselves once the crop is done.
        assertTrue(selector.isFinishing() && crop.isFinishing());
        // The result is read with the JVM's ImageIO, independently of the Android decoder.
        BufferedImage cropped = ImageIO.read(new File(editor.getStringExtra("imagePath")));
        // 200 is the shorter side of the 300x200 photo, so the square crop keeps the full height.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }
}
