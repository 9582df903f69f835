/*
 * Base for frame builders that turn one decoded bitmap into the list of frames FrameAnimator
 * plays. Subclasses supply the single-frame, list and default transforms, and a shared helper
 * crops a frame around a detected face.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.util.List;

/**
 * 对从Gif解压出来的图像做全帧的处理
 */
public abstract class ImageDisposer {
    static public final boolean ENABLE_FACE_CROP = false;//开启FaceDetector
    static public final float FACE_SCALE = 3;

    /**
     * 适用于队首为标准矩形框的图像进行人脸检测
     */
    Bitmap cropToFace(Bitmap source) {
        FaceDetector.Face[] faces = FaceUtil.detectFaces(source);
        if (null != faces && null != faces[0]) {
            PointF pivot = new PointF();
            faces[0].getMidPoint(pivot);
            // The crop is a full-height strip three eye distances wide, placed according to where
            // the face sits horizontally in the image.
            float side = faces[0].eyesDistance() * FACE_SCALE;
            float margin = source.getWidth() - side;
            // Skips the crop when fewer than 50 pixels would be cut away or when the strip would
            // be narrower than half the width.
            if (margin < 50 || margin > source.getWidth() / 2) {
                /* 图像太小或者会失帧 */
            } else {
                // Example: width 400 with eyes 80 apart gives side 240 and margin 160; a midpoint
                // at x 200 gives startX 0.5 × 160 = 80, so the strip spans x 80 to 320.
                int startX = (int) (pivot.x / source.getWidth() * margin);
                try {
                    source = Bitmap.createBitmap(source, startX, 0, (int) side, source.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return source;
    }

    /**
     * 对帧做变换，eg. 以平移、旋转操作生成新帧
     */
    abstract Bitmap apply(@android.support.annotation.NonNull Bitmap origin);

    /**
     * 对帧队列做变换，注意帧数目
     */
    abstract List<Bitmap> applyList(@android.support.annotation.NonNull Bitmap source, boolean isEnabled);

    /**
     * 对帧队列做默认变换
     */
    abstract List<Bitmap> applyDefault(@android.support.annotation.NonNull Bitmap source);
}
