/*
 * Builds the list of picture paths once, in onCreate, and shows it through an inner adapter. The
 * list comes from the media store, newest first; only if that gives nothing is external storage
 * scanned and the files sorted by modification time. With the camera cell on, grid position 0 is
 * the camera and position p shows images[p - 1]; getCount, getItem, getView and onItemClick all
 * apply this shift. Every tap starts the next screen and finishes this one.
 */
package com.brivanix.imageselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.activity.GifSimpleEditActivity;
import com.brivanix.bbtv.ui.activity.MagicCaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the pictures on external storage, newest first, with a camera cell in front. A tapped
 * picture goes to the crop screen (or straight to the photo editor without crop); the camera cell
 * opens MagicCaptureActivity.
 */
public class ImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Of these extras only ShowCamera and EnableCrop are read back in this class.
     */
    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";

    /**
     * Paths in grid order; filled by loadImages before the adapter is set and not changed
     * afterwards.
     */
    private final List<String> images = new ArrayList<String>();
    private boolean showCamera;
    private boolean enableCrop;

    /** Only single choice is offered here: maxSelectNum, mode and enablePreview are passed on as given. */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera, boolean enablePreview,
                             boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // The camera cell is shown unless the caller turns it off.
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // Without the extra, a tapped picture goes straight to the editor.
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the adapter is attached; the adapter is never notified of later changes, so
        // the list must be complete here.
        loadImages();
        // The empty message only reflects the pictures; the camera cell can still be shown.
        findViewById(R.id.tv_no_image).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) findViewById(R.id.grid_images);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(this);
    }

    /** Asks the media store; where it has nothing (or is missing), scans the storage folders. */
    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for, so it is column 0 below; DATE_ADDED DESC puts the
            // newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path or whose file no longer exists are skipped.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; paths read before it stay in the list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The folder scan is a fallback used only when the media store gave no usable path.
        if (images.isEmpty()) {
            List<File> files = new ArrayList<File>();
            scan(Environment.getExternalStorageDirectory(), files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b to a sorts in descending order, so the most recently modified
                    // file comes first.
                    return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                }
            });
            for (File file : files) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    /** Like the media scanner: hidden folders and folders holding .nomedia are skipped. */
    private static void scan(File dir, List<File> out) {
        // listFiles gives null for a folder that cannot be listed; such a folder is skipped.
        File[] children = dir.listFiles();
        // A .nomedia file hides the folder's pictures and all of its subfolders, since the scan
        // does not go deeper.
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            // Lower-cased so that extensions such as .JPG or .PNG match as well.
            String name = child.getName().toLowerCase();
            // Hidden files and hidden folders are both skipped.
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".bmp") || name.endsWith(".webp")) {
                out.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            startActivity(new Intent(this, MagicCaptureActivity.class));
        } else {
            // Undoes the camera cell's shift: with the camera shown, grid position 3 is images[2].
            String path = images.get(showCamera ? position - 1 : position);
            if (enableCrop) {
                ImageCropActivity.startCrop(this, path);
            } else {
                startActivity(new Intent(this, GifSimpleEditActivity.class).putExtra("imagePath", path));
            }
        }
        // The selector finishes after every choice, the camera cell included.
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more cell than there are paths when the camera cell is on.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no path, so its item is null.
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; each branch below resets the scale type and image, so a
            // cell can switch between camera and picture.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            boolean camera = showCamera && position == 0;
            convertView.findViewById(R.id.tv_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
            if (camera) {
                // A recycled cell may still have a picture load pending; cancelling it keeps that
                // picture from replacing the camera icon.
                BBTVApplication.getImageLoader().cancelDisplayTask(picture);
                picture.setScaleType(ImageView.ScaleType.CENTER);
                picture.setImageResource(R.drawable.video_camera);
            } else {
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BBTVApplication.getImageLoader().displayImage("file://" + getItem(position), picture);
            }
            return convertView;
        }
    }
}
