/*
 * Base for drawn text: its bounds, its content, its fill and stroke style, and an int alignment
 * code that getTextAlignment turns into a Layout.Alignment.
 */
package com.brivanix.bbtv.bean;

import android.text.Layout;

public class Text {

	public int textLeft;
	
	public int textTop;
	
	public int textWidth;
	
	public int textHeight;
	
	public int textBottom;
	
	public int textRight;
	
	public int textAlignment; //1 center, 0 left, 2 right
	
	public String text;
	
	public int textColor;
	
	public int textStrokeColor;
	
	public float textStrokeWidth;
	
	/**
	 * Any unknown code falls back to centered.
	 */
	public Layout.Alignment getTextAlignment() {
		switch(textAlignment) {
		case 0:
			return Layout.Alignment.ALIGN_NORMAL;
		case 2:
			return Layout.Alignment.ALIGN_OPPOSITE;
		default:
			return Layout.Alignment.ALIGN_CENTER;
		}
	}
}
