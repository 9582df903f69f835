/*
 * Builds frames that alternate an image with its left-right mirror; by default the list is the
 * original followed by the mirrored copy.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class MirrorDisposer extends ImageDisposer {
	public static final boolean INCLUDE_ORIGINAL = true;

	@Override
	public Bitmap apply(Bitmap origin) {
		Bitmap output = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		// Scale -1 maps x to -x and the translate shifts the image back into view, so with width
		// 100 a pixel at x 10 lands at 90.
		matrix.postTranslate(origin.getWidth(), 0);

		canvas.drawBitmap(origin, matrix, new Paint());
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
