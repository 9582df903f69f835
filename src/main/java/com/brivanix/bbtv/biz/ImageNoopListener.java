/*
 * Handles timeline completion by doing nothing; the controller it keeps is never read.
 */
package com.brivanix.bbtv.biz;

import com.brivanix.bbtv.view.TimelineBar;

class ImageNoopListener implements TimelineBar.OnCompleteListener {
	final DynamicImageController controller;
	ImageNoopListener(DynamicImageController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete() {
		
	}
	
}
