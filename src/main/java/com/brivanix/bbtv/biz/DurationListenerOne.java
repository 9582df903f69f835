package com.brivanix.bbtv.biz;

import android.util.Log;

import com.brivanix.bbtv.view.ImageEditorView;

class DurationListenerOne implements ImageEditorView.OnRangeChangedListener{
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
