package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.ImageEditorView;

/**
 * On completion, finishes the editor through the controller's callback.
 */
class ImageStopListener implements ImageEditorView.OnCompleteListener {
	final DynamicImageController controller;
	ImageStopListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete() {
		controller.mEditorCallback.finish();
	}
}
