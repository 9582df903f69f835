package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

/**
 * On completion, reports a tap through the controller's callback.
 */
class ImageStopListener implements TimelineBar.OnCompleteListener {
	final DynamicImageController controller;
	ImageStopListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete() {
		controller.mEditorCallback.onTap();
	}
}
