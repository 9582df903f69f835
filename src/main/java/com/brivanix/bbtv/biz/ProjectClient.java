/*
 * Keeps the latest DecodeInfo and pushes it to registered listeners: setDecodeInfo notifies every
 * listener, and adding a listener after info exists notifies them at once.
 */
package com.brivanix.bbtv.biz;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectClient {
	private List<ProjectListener> mListeners;
	private DecodeInfo mDecodeInfo;

	public ProjectClient() {
		this.mListeners = new ArrayList<>();
	}
	public void addListener(ProjectListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		// Notifies every listener again, not only the new one.
		if (mDecodeInfo != null) {
			notifyListeners();
		}
	}
	public void removeListener(ProjectListener listener) {
		if (mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}
	public void setDecodeInfo(DecodeInfo info) {
		this.mDecodeInfo = info;
		notifyListeners();
	}
	public DecodeInfo getDecodeInfo() {
		return mDecodeInfo;
	}
	private void notifyListeners() {
		for (ProjectListener listener : mListeners) {
			listener.onProjectUpdated(this);
		}
	}
	public static interface ProjectListener {
		public void onProjectUpdated(ProjectClient project);
	}
	/**
	 * Decoded frames with their duration, size, frame count and resource id.
	 */
	public static class DecodeInfo implements Serializable {
		private static final long serialVersionUID = 5873552786083550530L;
		public ArrayList<Bitmap> bitmapList;
		public int duration;
		public int width;
		public int height;
		public int frameCount;
		public int resId;
	}
}
