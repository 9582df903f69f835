/*
 * Builds frames that alternate an image with a zoomed-in copy of its centre; by default the list
 * is the original followed by the zoom.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ZoomCropDisposer extends ImageDisposer {
	static public final float CROP_RATIO = 3f / 2f;

	public static final boolean INCLUDE_ORIGINAL = true;

	@Override
	public Bitmap apply(Bitmap origin) {
		Bitmap output = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Keeps the central 1/1.5 of each side, with equal margins, and stretches it to full size,
		// a 1.5 zoom. For 300×150 this is about (50,25,250,125) drawn into 300×150.
		Rect src = new Rect((int) ((1 - 1 / CROP_RATIO) * origin.getWidth() / 2),
				(int) ((1 - 1 / CROP_RATIO) * origin.getHeight() / 2),
				(int) ((1 - 1 / CROP_RATIO) * origin.getWidth() / 2 + origin.getWidth() / CROP_RATIO),
				(int) ((1 - 1 / CROP_RATIO) * origin.getHeight() / 2 + origin.getHeight() / CROP_RATIO));
		Rect dest = new Rect(0, 0, output.getWidth(), output.getHeight());

		// draw
		canvas.drawBitmap(origin, src, dest, new Paint());
		return output;
	}

	@Override
	List<Bitmap> applyList(Bitmap source, boolean isEnabled) {
		List<Bitmap> result = new ArrayList<>();
		if (isEnabled) {
			result.add(source);
			result.add(apply(source));
		} else {
			result.add(apply(source));
		}
		return result;
	}

	@Override
	List<Bitmap> applyDefault(@android.support.annotation.NonNull Bitmap source) {
		return applyList(source, INCLUDE_ORIGINAL);
	}
}
