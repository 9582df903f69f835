// Stand-in for the Umeng social SDK's per-platform share content base (not available here).
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    private UMediaObject media;

    /** Sets the image or emoji to share. */
    public void setShareMedia(UMediaObject media) {
        this.media = media;
    }

    public UMediaObject getMedia() {
        return media;
    }
}
