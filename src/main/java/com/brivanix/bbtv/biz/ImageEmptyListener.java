/*
 * Ignores the timeline's completion event; the stored controller is never used by this listener.
 */
package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

class ImageEmptyListener implements TimelineBar.OnCompleteListener {
	final DynamicImageController controller;
	ImageEmptyListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete() {
		
	}

}
