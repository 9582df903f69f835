package com.brivanix.bbtv.bean;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * An overlay template as config.json, VerticalConfig.json and imageConfig.json describe it. Sizes
 * and positions are on a 640-wide reference: w/h the overlay, tWidth/tHeight the text box, tLeft/tTop
 * its centre. type 0 is text, 1 an image (url). tBegin/tEnd are seconds; min and du fractions of
 * the clip. tColor and tStrokeColor are colours written as "#RRGGBB" or "#AARRGGBB".
 */
public class DynamicImage implements Serializable {

    private static final long serialVersionUID = 1L;

    public float w;
    public float h;
    public float tWidth;
    public float tHeight;
    public float tLeft;
    public float tTop;
    public float strokeWidth;
    public float tSize;
    public float a;
    public int type;
    public String tFont;
    public float tAngle;
    public String pText;
    public float tBegin;
    public float tEnd;
    public List<FrameTime> timeArry;
    public float min;
    public float du;
    public boolean pExtend;
    public String url;
    public String tColor;
    public String tStrokeColor;

    public int getTextColor() {
        return TextUtils.isEmpty(tColor) ? Color.WHITE : Color.parseColor(tColor);
    }

    public int getTextStrokeColor() {
        return TextUtils.isEmpty(tStrokeColor) ? Color.BLACK : Color.parseColor(tStrokeColor);
    }
}
