/*
 * Passes each timeline progress value unchanged to the controller's editor callback as a new scale
 * through onScaleChanged.
 */
package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

class ImageScaleListener implements TimelineBar.OnProgressListener {
	final DynamicImageController controller;
	ImageScaleListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onProgress(float progress) {
		controller.mEditorCallback.onScaleChanged(progress);
	}
}
