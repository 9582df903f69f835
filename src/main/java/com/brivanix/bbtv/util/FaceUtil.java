/*
 * Runs the platform face detector on a bitmap and reads eye geometry from the first face it finds.
 * detectFaces detects on a private RGB_565 copy, which it recycles afterwards. drawFaceMarkers and
 * getEyesDistance both call detectFaces and use only the first slot of the returned array, either
 * to draw two red circles at the eye positions or to return the distance between the eyes.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.brivanix.bbtv.comm.AppLog;

public class FaceUtil {
	public static final String TAG = FaceUtil.class.getSimpleName();
	// at most 1 face
	public static final int MAX_FACES = 1;

	public static FaceDetector.Face[] detectFaces(Bitmap source) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		// Create a copy
		final Bitmap bitmap = source.copy(Bitmap.Config.RGB_565, true);
		// The copy above is RGB_565 because the detector accepts only that format, and it keeps
		// the caller's bitmap untouched. Recycling it before returning is harmless, since each
		// Face keeps its own coordinates.
		final int imageWidth = bitmap.getWidth();
		final int imageHeight = bitmap.getHeight();
		// Slots the detector does not fill stay null, so the array is returned even when numFaces
		// is 0, and callers must test faces[0].
		final FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
		final FaceDetector detector = new FaceDetector(imageWidth, imageHeight, MAX_FACES);
		final int numFaces = detector.findFaces(bitmap, faces);
		AppLog.debug(TAG, "detected face number: " + numFaces);		
		bitmap.recycle();
		return faces;
	}

	/**
	 * Draws circles at the estimated eye positions of the first detected face.
	 * 
	 * @param bitmap
	 *            input bitmap; an immutable one is left as it is and the markers go on a copy
	 */
	public static void drawFaceMarkers(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// A mutable input is drawn on directly, so the caller sees the circles on its own bitmap.
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(bitmap.getConfig(), true);
		}
		final FaceDetector.Face[] faces = detectFaces(bitmap);
		if (faces == null || faces[0] == null) {
			return;
		}
		PointF midPoint = new PointF();
		faces[0].getMidPoint(midPoint);
		float eyesDistance = faces[0].eyesDistance();
		AppLog.debug(TAG, "EULER_X: " + faces[0].pose(FaceDetector.Face.EULER_X)
				+ "EULER_Y: " + faces[0].pose(FaceDetector.Face.EULER_Y)
				+ "EULER_Z: " + faces[0].pose(FaceDetector.Face.EULER_Z));
		
		Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		// The eyes are taken to lie level on the midpoint's row. A midpoint of (100, 80) with
		// eyesDistance 40 gives circles of radius 10 at (80, 80) and (120, 80).
		canvas.drawCircle(midPoint.x - eyesDistance / 2, midPoint.y, 10, paint);
		canvas.drawCircle(midPoint.x + eyesDistance / 2, midPoint.y, 10, paint);
	}
	
	public static float getEyesDistance(Bitmap bitmap) {
		// -1 is returned for a null or recycled bitmap and when no face is found, so any
		// non-negative value means a face was detected.
		float distance = -1;
		if (bitmap == null || bitmap.isRecycled()) {
			return distance;
		}
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(bitmap.getConfig(), true);
		}
		final FaceDetector.Face[] faces = detectFaces(bitmap);
		if (faces == null || faces[0] == null) {
			return distance;
		}
		PointF midPoint = new PointF();
		faces[0].getMidPoint(midPoint);
		distance = faces[0].eyesDistance();		
		AppLog.debug(TAG, "EULER_X: " + faces[0].pose(FaceDetector.Face.EULER_X)
				+ "EULER_Y: " + faces[0].pose(FaceDetector.Face.EULER_Y)
				+ "EULER_Z: " + faces[0].pose(FaceDetector.Face.EULER_Z));
		
		return distance;
	}
}
