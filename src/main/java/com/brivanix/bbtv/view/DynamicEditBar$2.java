package com.brivanix.bbtv.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Touch listener for the end handle; dragging it changes the range view's width while its left
 * edge stays put.
 */
class DynamicEditBar$2 implements View.OnTouchListener
{
  float mLastTouchX;
  final DynamicEditBar dynamicEditBar;

  DynamicEditBar$2(DynamicEditBar paramDynamicEditBar)
  {
    dynamicEditBar = paramDynamicEditBar;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean result = true;

    switch (paramMotionEvent.getAction())
    {
    case 1:
      if (dynamicEditBar.touchStateListener != null)
        dynamicEditBar.touchStateListener.onTouchEnd();
      break;
    case 2:
      float f = mLastTouchX - paramMotionEvent.getRawX();
      int movedRight = (int) (dynamicEditBar.rangeView.getRight() - f);
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) dynamicEditBar.rangeView.getLayoutParams();
      // Dragging left shrinks the width: width 200 and f = 20 give 180.
      int width = (int) (localLayoutParams.width - f);
      // A maxWidth of 0 means no set maximum, and the root view width is the cap instead.
      if (dynamicEditBar.maxWidth != 0.0F)
      {
        if (width >= dynamicEditBar.maxWidth)
          width = (int) dynamicEditBar.maxWidth;
      } else if (width >= paramView.getRootView().getWidth()) {
        width = paramView.getRootView().getWidth();
      }

      // Applied after the maximum, so when minWidth exceeds maxWidth the minimum wins.
      int min = (int) (dynamicEditBar.minWidth != 0.0F ? dynamicEditBar.minWidth : 0);
      if (width <= min)
        width = min;

      localLayoutParams.width = width;
      Log.d("MOVE", "width : " + localLayoutParams.width);
      paramView.requestLayout();
      // Reads the width from layout params because requestLayout has not run yet and the measured
      // width is still the old one.
      dynamicEditBar.editCallback.editUpdate((int) dynamicEditBar.rangeView.getX(), (int) (dynamicEditBar.rangeView.getX() + dynamicEditBar.rangeView.getLayoutParams().width));
      mLastTouchX = paramMotionEvent.getRawX();
      // The new right edge, which the bar's position follows.
      float x = dynamicEditBar.rangeView.getX() + dynamicEditBar.rangeView.getLayoutParams().width;
      dynamicEditBar.updatePosition(x);
      if (dynamicEditBar.completeListener != null)
        dynamicEditBar.completeListener.onComplete();
      if (dynamicEditBar.seekListener == null)
        break;
      dynamicEditBar.seekListener.onSeek(dynamicEditBar.getCurrentTime(), dynamicEditBar.getEndTime());
      break;
    case 0:
      if (dynamicEditBar.touchStateListener != null)
        dynamicEditBar.touchStateListener.onTouchStart();
      mLastTouchX = paramMotionEvent.getRawX();
      Log.d("MOVE", "end down : " + mLastTouchX);
      break;
    case 3:
      if (dynamicEditBar.touchStateListener != null)
        dynamicEditBar.touchStateListener.onTouchEnd();
      break;
    }

    return result;
  }
}
