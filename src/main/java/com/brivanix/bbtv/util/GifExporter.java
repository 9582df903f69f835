/*
 * Turns the on-screen overlays of a GIF edit into per-frame bitmap placements and passes them to a
 * background GIF composer. It also checks, lists and sorts local GIF files. For each overlay
 * controller, buildFrames snapshots the view into a bitmap and builds a Matrix that maps it into
 * GIF space. It then adds one frame entry for each GIF frame that frameRange says the controller's
 * time window covers. exportGifAsync hands those frames to GifExportTask on a new thread.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.EditBoundBean;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.biz.ProjectClient;
import com.brivanix.bbtv.ui.activity.GifEditActivity;
import com.brivanix.bbtv.view.AbstractEditOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifExporter {
    /**
     * Frames are built on the calling thread because building reads the overlay views and changes
     * their background. Only composition and the onComplete callback run on the new thread.
     */
    public static void exportGifAsync(Context context, String title, GifInfoBean selectedGif, ProjectClient projectClient, List<DynamicImageController> imageControllers, Runnable onComplete) {
        List<GifEditActivity.EditFrame> frames = buildFrames(context, selectedGif, projectClient, imageControllers);
        new Thread(new GifExportTask(title, selectedGif, frames, onComplete)).start();
    }

    private static List<GifEditActivity.EditFrame> buildFrames(Context context, GifInfoBean selectedGif, ProjectClient projectClient, List<DynamicImageController> imageControllers) {
        int gifWidth = selectedGif.getWidth();
        int gifHeight = selectedGif.getHeight();
        // This is the GIF width divided by the decoded width, and view scales and positions are
        // divided by it. Example: a GIF 480 wide decoded at 240 wide gives 2.0, so a view scale of
        // 1.0 becomes 0.5 and a center x of 200 becomes 100.
        float scaleRatio = (float) (gifWidth * 1.0 / projectClient.getDecodeInfo().width);
        List<GifEditActivity.EditFrame> result = new ArrayList<GifEditActivity.EditFrame>();
        for (DynamicImageController controller : imageControllers) {
            int[] frameRange = frameRange(controller, projectClient);
            AbstractEditOverlay overlayController = controller.getOverlay();
            float frameScaleX = overlayController.getContentView().getScaleX() / scaleRatio;
            float frameScaleY = overlayController.getContentView().getScaleY() / scaleRatio;
            float frameCenterX = (float) ((overlayController.getContentView().getLeft() + (overlayController.getContentView().getWidth() / 2) + overlayController.getContentView().getTranslationX()) * 1.0 / scaleRatio);
            float frameCenterY = (float) ((overlayController.getContentView().getTop() + (overlayController.getContentView().getHeight() / 2) + overlayController.getContentView().getTranslationY()) * 1.0 / scaleRatio);
            // The background is made transparent only for the snapshot, so the selection drawable
            // stays out of the bitmap. It is restored right after.
            overlayController.getContentView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
            Bitmap drawingCache = ViewUtils.getDrawingCacheBitmap(overlayController.getContentView());
            overlayController.getContentView().setBackgroundResource(R.drawable.myedit_content_selector);
            // preTranslate is applied first, so a bitmap point is first moved to put the bitmap's
            // center at the origin. It is then rotated by the view's rotation, scaled, and finally
            // moved to the frame center. The half sizes use integer division.
            Matrix matrix = new Matrix();
            matrix.postRotate(overlayController.getContentView().getRotation());
            matrix.postScale(frameScaleX, frameScaleY);
            matrix.preTranslate(-drawingCache.getWidth() / 2, -drawingCache.getHeight() / 2);
            matrix.postTranslate(frameCenterX, frameCenterY);
            EditBoundBean bound = new EditBoundBean();
            bound.setS(controller.getStartPosition());
            bound.setE(controller.getEndPosition());
            bound.setW(frameScaleX * drawingCache.getWidth() / projectClient.getDecodeInfo().width);
            bound.setH(frameScaleY * drawingCache.getHeight() / projectClient.getDecodeInfo().height);
            bound.setL((float) ((overlayController.getContentView().getLeft() + (overlayController.getContentView().getWidth() / 2) + overlayController.getContentView().getTranslationX()) * 1.0 / gifWidth));
            bound.setT((float) ((overlayController.getContentView().getTop() + (overlayController.getContentView().getHeight() / 2) + overlayController.getContentView().getTranslationY()) * 1.0 / gifHeight));
            bound.setR(overlayController.getContentView().getRotation());
            bound.setV(controller.isVertical());
            bound.setB(false);
            bound.setTc(controller.getTextColor());
            bound.setText(controller.getText().toString());
            bound.setSc(controller.getTextStrokeColor());
            bound.setSw(controller.getTextStrokeWidth());
            // The range is inclusive. Frames for one controller share the Bitmap, but each gets
            // its own copy of the Matrix, because composing scales a frame's matrix in place.
            for (int index = frameRange[0]; index <= frameRange[1]; index++) {
                GifEditActivity.EditFrame dynamicFrame = new GifEditActivity.EditFrame();
                dynamicFrame.matrix = new Matrix(matrix);
                dynamicFrame.bitmap = drawingCache;
                dynamicFrame.frameIndex = index;
                result.add(dynamicFrame);
            }
        }
        return result;
    }

    /**
     * Converts the controller's time window into inclusive frame indices, flooring the start and
     * taking the ceiling of the end. An end at or past the duration becomes the last frame.
     * Example: with 20 frames over 2000, a start of 250 gives 2, an end of 1200 gives 12 and an
     * end of 2000 gives 19.
     */
    private static int[] frameRange(DynamicImageController controller, ProjectClient projectClient) {
        int start = (int) Math.floor(controller.getStartPosition() * projectClient.getDecodeInfo().frameCount / projectClient.getDecodeInfo().duration);
        int end;
        if (controller.getEndPosition() >= projectClient.getDecodeInfo().duration) {
            end = projectClient.getDecodeInfo().frameCount - 1;
        } else {
            end = (int) Math.ceil(controller.getEndPosition() * projectClient.getDecodeInfo().frameCount / projectClient.getDecodeInfo().duration);
        }
        return new int[] { start, end };
    }

    /**
     * Appends the title straight onto the GIF directory string after removing every '%'. No
     * separator is added here.
     */
    public static String buildOutputPath(GifInfoBean selectedGif) {
        String title = selectedGif.getTitle().replaceAll("%", "");
        return BBTVApplication.getGifDir() + title;
    }

    /**
     * Returns true only when the path is non-empty, the file exists and BitmapFactory can decode
     * it. A missing or undecodable file also clears the bean's path, while an empty path is left
     * as it is and gives false.
     */
    public static boolean validateGifPath(GifInfoBean selectedGif) {
        boolean success = false;
        if (!TextUtils.isEmpty(selectedGif.getGifPath())) {
            File file = new File(selectedGif.getGifPath());
            if (!file.exists()) {
                selectedGif.setGifPath(null);
            } else if (BitmapFactory.decodeFile(selectedGif.getGifPath()) == null) {
                selectedGif.setGifPath(null);
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Keeps only paths ending in .jpg or .gif that do not contain "o_" anywhere, directory names
     * included. If a file fails to decode, gif is null and getHeight throws, so the catch skips
     * that file. The title is the part of the path after the last '/'.
     */
    public static List<GifInfoBean> listLocalGifs() {
        List<GifInfoBean> list = new ArrayList<GifInfoBean>();
        String filePath = BBTVApplication.getUserGifDir();
        List<String> paths = FileUtils.listFilePaths(filePath, false);
        for (String path : paths) {
            if (!path.endsWith(".jpg") && !path.endsWith(".gif")) {
                continue;
            }
            if (path.contains("o_")) {
                continue;
            }
            try {
                GifInfoBean gifInfoBean = new GifInfoBean();
                Bitmap gif = BitmapFactory.decodeFile(path);
                gifInfoBean.setTitle(path.substring(path.lastIndexOf('/') + 1, path.length()));
                gifInfoBean.setGifPath(path);
                gifInfoBean.setHeight(gif.getHeight());
                gifInfoBean.setWidth(gif.getWidth());
                list.add(gifInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sortGifs(list);
    }

    /**
     * Sorts the given list in place by path and returns that same list.
     */
    public static List<GifInfoBean> sortGifs(List<GifInfoBean> list) {
        Collections.sort(list, new GifPathComparator());
        return list;
    }
}
