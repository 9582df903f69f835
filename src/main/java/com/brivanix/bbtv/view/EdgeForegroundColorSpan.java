/*
 * A character span that repaints text in its foreground color unless the paint already holds the
 * edge color, so a drawing pass set to the edge color beforehand keeps it. Both colors are fixed
 * at construction, from two ints or from a Parcel read foreground first, then edge.
 */
package com.brivanix.bbtv.view;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class EdgeForegroundColorSpan extends CharacterStyle
        implements ParcelableSpan, UpdateAppearance
{
  private final int foregroundColor;
  private final int edgeColor;

  public EdgeForegroundColorSpan(int color, int highlightColor)
  {
    foregroundColor = color;
    edgeColor = highlightColor;
  }

  public EdgeForegroundColorSpan(Parcel src)
  {
    foregroundColor = src.readInt();
    edgeColor = src.readInt();
  }

  @Override
  public int getSpanTypeId()
  {
    return 2;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(foregroundColor);
  }

  /**
   * Hidden members of ParcelableSpan in the platform jar; they do what the public ones do.
   */
  public int getSpanTypeIdInternal()
  {
    return getSpanTypeId();
  }

  public void writeToParcelInternal(Parcel dest, int flags)
  {
    writeToParcel(dest, flags);
  }

  public int getForegroundColor()
  {
    return foregroundColor;
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    if (ds.getColor() != edgeColor)
      ds.setColor(foregroundColor);
  }
}
