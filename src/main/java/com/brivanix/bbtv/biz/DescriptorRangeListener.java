package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

/**
 * Hands a changed edit-bar range on to the controller's visible range.
 */
class DescriptorRangeListener implements TimelineBar.OnRangeChangedListener {
	final DynamicImageController controller;
	DescriptorRangeListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onRangeChanged(long start, long end) {
		this.controller.setPositionRange(start, end);
	}
}
