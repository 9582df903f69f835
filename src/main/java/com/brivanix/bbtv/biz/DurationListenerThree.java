package com.brivanix.bbtv.biz;

import android.util.Log;

import com.brivanix.bbtv.view.TimelineBar;

class DurationListenerThree implements TimelineBar.OnRangeChangedListener{
	final DynamicImageController controller;
	DurationListenerThree(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onRangeChanged(long size, long duration) {
        Log.d("DURATION", "start : " + size + " end : " + duration);
        this.controller.setPositionRange(size, duration);
	}

	
}
