/*
 * Wraps the StaticLayout constructor, deprecated in newer Android versions, in one call and passes
 * hasSpace as its includepad flag.
 */
package com.brivanix.bbtv.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

@SuppressWarnings("deprecation")
public class TextLayoutFactory {

	/**
	 * 创建文字布局
	 * <p>
	 * 主要用于文字换行和计算区域大小
	 * </p>
	 */
	public static StaticLayout create(CharSequence text, TextPaint paint, int limitWidth, Layout.Alignment align,
			float lineSpacingMultiplier, float lineSpacingExtra, boolean hasSpace) {
		return new StaticLayout(text, paint, limitWidth, align, lineSpacingMultiplier, lineSpacingExtra, hasSpace);
	}
}
