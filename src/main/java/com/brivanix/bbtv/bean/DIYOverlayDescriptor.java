/*
 * Carries one text overlay for drawing: the text styling inherited from Text, plus a source URI, a
 * placement Matrix and a start/end time window. The constructor sets everything except
 * facetransform, id and timeStamp, which keep their defaults.
 */
package com.brivanix.bbtv.bean;

import android.graphics.Matrix;

public class DIYOverlayDescriptor extends Text {
	
	
	public DIYOverlayDescriptor(String uri, Matrix mx, String text,
			int textColor, int textStrokeColor, float textStrokeWidth,
			long start, long end, boolean isVertical) {
		this.uri = uri;
		this.transform = mx;
		this.start = start;
		this.end = end;
		this.text = text;
		this.textColor = textColor;
		this.textStrokeColor = textStrokeColor;
		this.textStrokeWidth = textStrokeWidth;
		// Alignment code 1 maps to ALIGN_CENTER in Text.getTextAlignment.
		this.textAlignment = 1;
		this.isVertical = isVertical;
	}




	public String uri;
	public Matrix transform;
	public long start;
	public long end;
	public Matrix facetransform;
	public long id;
	public long timeStamp;
	
	
	public boolean isVertical=false;
	


}
