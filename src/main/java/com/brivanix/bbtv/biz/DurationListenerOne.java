package com.brivanix.bbtv.biz;

import android.util.Log;

import com.brivanix.bbtv.view.TimelineBar;

class DurationListenerOne implements TimelineBar.OnRangeChangedListener{
	final DynamicImageController controller;
	DurationListenerOne(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onRangeChanged(long duration, long size) {
        Log.d("DURATION", "start : " + duration + " end : " + size);
        this.controller.setPositionRange(duration, size);
	}

	
}
