/*
 * Passes each timeline progress value unchanged to the controller's editor callback as a new scale
 * through onScaleChanged.
 */
package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

class ImageZoomListener implements TimelineBar.OnProgressListener{
	final DynamicImageController controller;
	ImageZoomListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onProgress(float progress) {
		controller.mEditorCallback.onScaleChanged(progress);
	}

}
