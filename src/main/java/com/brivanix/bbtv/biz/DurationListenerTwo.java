package com.brivanix.bbtv.biz;

import android.util.Log;

import com.brivanix.bbtv.view.TimelineBar;

class DurationListenerTwo implements TimelineBar.OnRangeChangedListener{
	final DynamicImageController controller;
	DurationListenerTwo(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onRangeChanged(long size, long duration) {
        Log.d("DURATION", "start : " + size + " end : " + duration);
        this.controller.setPositionRange(size, duration);
	}

	
}
