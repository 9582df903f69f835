/*
 * Builds a two-frame wobble. The image is enlarged by 1.2 and tilted 6 degrees one way, then the
 * other, about a point 70% down its centre line. The centre is then cropped back to the original
 * size. The original frame is left out by default.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入一个Bitmap，整理出规范的摇动动画
 */
public class WobbleDisposer extends ImageDisposer {
	static public final float SCALE_FACTOR = 1.2f;
	static public final float ROTATE_DEGREES = 6.0f;
	public static final boolean INCLUDE_ORIGINAL = false;

	@Override
	public Bitmap apply(Bitmap origin) {
		return null;
	}

	@Override
	List<Bitmap> applyList(Bitmap source, boolean isEnabled) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Bitmap output2 = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);

		// The scratch bitmap matches the size of the source scaled by 1.2.
		Bitmap scaleBitmap = Bitmap.createBitmap((int) (source.getWidth() * SCALE_FACTOR),
				(int) (source.getHeight() * SCALE_FACTOR), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaleBitmap);
		Matrix matrix = new Matrix();
		matrix.postScale(SCALE_FACTOR, SCALE_FACTOR);
		// Pivot coordinates are in the scaled bitmap, centred horizontally and 70% of the way
		// down, so the top swings further than the bottom.
		matrix.postRotate(ROTATE_DEGREES, source.getWidth() * SCALE_FACTOR * 0.5f,
				source.getHeight() * SCALE_FACTOR * 0.7f);
		canvas.drawBitmap(source, matrix, new Paint());

		// Takes a central region the size of the source: for 100×100 the scratch is 120×120 and
		// src is (10,10,110,110), copied 1:1 into dest, so the 10-pixel border of the enlarged
		// image is cut off.
		Rect src = new Rect((int) ((SCALE_FACTOR - 1) * source.getWidth() / 2),
				(int) ((SCALE_FACTOR - 1) * source.getHeight() / 2),
				(int) (SCALE_FACTOR * source.getWidth() - (SCALE_FACTOR - 1) * source.getWidth()
						/ 2),
				(int) (SCALE_FACTOR * source.getHeight()
						- (SCALE_FACTOR - 1) * source.getHeight() / 2));
		Rect dest = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas = new Canvas(output);

		// draw
		canvas.drawBitmap(scaleBitmap, src, dest, new Paint());
		// The scratch bitmap is recycled once its pixels have been drawn into output, which keeps
		// its own pixels.
		scaleBitmap.recycle();

		Bitmap scaleBitmap2 = Bitmap.createBitmap((int) (source.getWidth() * SCALE_FACTOR),
				(int) (source.getHeight() * SCALE_FACTOR), Bitmap.Config.ARGB_8888);

		canvas = new Canvas(scaleBitmap2);
		// Resetting clears the first scale and rotation; without it the second frame's transform
		// would compound onto the first.
		matrix.reset();
		matrix.postScale(SCALE_FACTOR, SCALE_FACTOR);
		matrix.postRotate(-ROTATE_DEGREES, source.getWidth() * SCALE_FACTOR * 0.5f,
				source.getHeight() * SCALE_FACTOR * 0.7f);
		canvas.drawBitmap(source, matrix, new Paint());

		src = new Rect((int) ((SCALE_FACTOR - 1) * source.getWidth() / 2),
				(int) ((SCALE_FACTOR - 1) * source.getHeight() / 2),
				(int) (SCALE_FACTOR * source.getWidth() - (SCALE_FACTOR - 1) * source.getWidth()
						/ 2),
				(int) (SCALE_FACTOR * source.getHeight()
						- (SCALE_FACTOR - 1) * source.getHeight() / 2));
		dest = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas = new Canvas(output2);

		// draw
		canvas.drawBitmap(scaleBitmap2, src, dest, new Paint());
		scaleBitmap2.recycle();
		List<Bitmap> result = new ArrayList<>();
		result.add(output);
		result.add(output2);
		// With the original included, it comes first, followed by the two tilts.
		if (isEnabled)
			result.add(0, source);
		return result;
	}

	@Override
	List<Bitmap> applyDefault(@android.support.annotation.NonNull Bitmap source) {
		return applyList(source, INCLUDE_ORIGINAL);
	}
}
