package com.brivanix.bbtv.view;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that drags the range view sideways; actions 0, 1, 2 and 3 are MotionEvent down,
 * up, move and cancel.
 */
class DynamicEditBar$1 implements View.OnTouchListener
{
  float mLastTouchX;
  final DynamicEditBar dynamicEditBar;

  DynamicEditBar$1(DynamicEditBar paramDynamicEditBar)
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
      // Positive when the finger moved left: last 300, now 280 gives f = 20, and the view moves 20
      // px left.
      float f = mLastTouchX - paramMotionEvent.getRawX();
      Log.d("DISTANCE", "distance : " + f);
      float x = paramView.getX() - f;
      if (x < 0.0F)
        x = 0.0F;
      // A move that would put the right edge at or past the root width is dropped and the view
      // stays where it is, rather than being pinned to the edge.
      if (paramView.getWidth() + x >= dynamicEditBar.parentLayout.getRootView().getWidth())
        x = paramView.getX();

      Log.d("MOVE", "move : " + x);

      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramView, "x", new float[]{paramView.getX(), x});
      localObjectAnimator.setDuration(0L);
      localObjectAnimator.start();
      // Reports left and right from the layout-params width, which is what the end handle resizes.
      dynamicEditBar.editCallback.editUpdate((int) x, (int) (dynamicEditBar.rangeView.getLayoutParams().width + x));
      // Taken after the move so the next move event measures from this point.
      mLastTouchX = paramMotionEvent.getRawX();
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
      // Left edge of the end handle area, e.g. x 100, width 200, handle 30 gives 270; with the
      // handle disabled the whole view drags.
      float t = paramView.getX() + paramView.getWidth() - (dynamicEditBar.endHandle.isEnabled() ? dynamicEditBar.endHandle.getWidth() : 0);
      Log.d("MOVE", "down : " + mLastTouchX + " : " + t);
      // a touch on the enabled end handle is not consumed here
      if (mLastTouchX >= t)
        result = false;

      break;
    case 3:
      if (dynamicEditBar.touchStateListener != null)
        dynamicEditBar.touchStateListener.onTouchEnd();
      break;
    }

    return result;
  }
}
