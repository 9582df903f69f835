/*
 * Forwards each range change from the timeline bar to the controller's setPositionRange, logging
 * the start and end values under the DURATION tag first.
 */
package com.brivanix.bbtv.biz;

import android.util.Log;

import com.brivanix.bbtv.view.TimelineBar;

class DurationListenerOne implements TimelineBar.OnRangeChangedListener{
	final DynamicImageController controller;
	DurationListenerOne(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onRangeChanged(long start, long end) {
        Log.d("DURATION", "start : " + start + " end : " + end);
        this.controller.setPositionRange(start, end);
	}

	
}
