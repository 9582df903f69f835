package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.ImageEditorView;

/**
 * Completion listener whose onComplete takes no action.
 */
class ImageEmptyListener implements ImageEditorView.OnCompleteListener {
	final DynamicImageController controller;
	ImageEmptyListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete() {
		
	}

}
