/*
 * Decodes the picture named in the intent, shrunk by a power of two, shows it, and on the done
 * button cuts out its centred square, writes that square to a new JPEG and opens the editor on the
 * file. onCreate stores the decoded bitmap in a field that onClick later crops. An unreadable
 * picture closes the screen before any click listener is set, so onClick never runs without a
 * bitmap. The fromPai flag goes from startCrop into this screen's intent and from there into the
 * editor's intent.
 */
package com.brivanix.imageselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.activity.GifSimpleEditActivity;
import com.brivanix.bbtv.ui.activity.MagicCaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the centre square of a picture; "done" saves that square as a JPEG under the user picture
 * folder and opens the photo editor (GifSimpleEditActivity) on it, since the callers finish at
 * once and read no result.
 */
public class ImageCropActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PATH = "extraPath";
    /** Longest side a picture is decoded to before cropping. */
    private static final int MAX_SIDE = 1280;

    /**
     * Path from the intent; stays null when the extra is missing, in which case no decode is
     * tried.
     */
    private String path;
    /**
     * Downsampled picture that onClick crops; set once in onCreate.
     */
    private Bitmap bitmap;

    /** A picture coming from the camera screen opens the editor with "fromPai". */
    public static void startCrop(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra("fromPai", activity instanceof MagicCaptureActivity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // A null result here covers both a missing path and a file that cannot be opened or
        // decoded.
        bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            Toast.makeText(this, R.string.video_image_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_crop_done).setOnClickListener(this);
    }

    /**
     * Decodes twice: first only the bounds, then the pixels at the chosen sample size.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // The size is doubled until the longer side fits; for 4000x3000, 4000/1 and 4000/2 are
        // over 1280 and 4000/4 = 1000 is not, so inSampleSize is 4 and the result is about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    /**
     * Opens the file, decodes it with the given options and closes the stream in every case; an
     * IOException, such as a missing file, gives null.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // The square's side is the shorter side, centred on the longer one: for 1000x750, side is
        // 750 and the square starts at x = 125, y = 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // The time in the name gives each crop its own file, so earlier crops are not overwritten.
        File out = new File(BBTVApplication.getUserPicDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_crop_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }
        // Only reached after the JPEG was written; the editor gets the absolute path of the new
        // file.
        Intent intent = new Intent(this, GifSimpleEditActivity.class);
        intent.putExtra("imagePath", out.getAbsolutePath());
        intent.putExtra("fromPai", getIntent().getBooleanExtra("fromPai", false));
        startActivity(intent);
        // Closed once the editor is started, so back from the editor does not return here.
        finish();
    }
}
