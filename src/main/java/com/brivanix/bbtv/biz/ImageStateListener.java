/*
 * Disables the controller's host view while a timeline edit is in progress and re-enables it when
 * the edit ends, so both callbacks must arrive as a pair.
 */
package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

class ImageStateListener implements TimelineBar.EditListener {
	final DynamicImageController controller;
	ImageStateListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onEditStart() {
		controller.mHost.setEnabled(false);
	}

	@Override
	public void onEditEnd() {
		controller.mHost.setEnabled(true);
	}
}
