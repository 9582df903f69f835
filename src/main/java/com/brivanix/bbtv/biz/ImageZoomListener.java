package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.ImageEditorView;

/**
 * Passes each zoom progress value unchanged to the controller's editor callback.
 */
class ImageZoomListener implements ImageEditorView.OnProgressListener{
	final DynamicImageController controller;
	ImageZoomListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onProgress(float progress) {
		controller.mEditorCallback.setProgress(progress);
	}

}
