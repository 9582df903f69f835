/*
 * Posts a ShareIconAnimator built for a view onto that view's message queue, after an optional
 * delay in milliseconds.
 */
package com.brivanix.bbtv.util;

import android.view.View;

/**
 * 延迟在View上执行ShareIconAnimator
 */
public class ViewDelayer {
	public static void postDelayed(View view) {
		postDelayed(view, 0);
	}

	public static void postDelayed(View view, long delayMillis) {
		view.postDelayed(new ShareIconAnimator(view), delayMillis);
	}
}
