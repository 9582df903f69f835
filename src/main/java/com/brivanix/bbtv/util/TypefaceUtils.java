package com.brivanix.bbtv.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the overlay layouts; the text typeface is set afterwards by the controller.
 */
public class TypefaceUtils {

	public static View inflateWithFont(Context context, int layout, ViewGroup root, boolean attachToRoot) {
		return LayoutInflater.from(context).inflate(layout, root, attachToRoot);
	}
}
