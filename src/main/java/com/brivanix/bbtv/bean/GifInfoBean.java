/*
 * Carries one GIF's server fields together with the path of its local file, and holds that GIF's
 * stored captions as nested Danmaku entries, each pairing an id and uid with an EditBoundBean
 * placement. GifRepository fills in gifPath, either when it finds the file already on disk or as
 * soon as it starts a download. Both classes are Serializable with a fixed serialVersionUID, so
 * whatever list object is put in danmaku must be serializable as well.
 */
package com.brivanix.bbtv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One GIF resource as the server lists it, plus the local file it is downloaded to.
 */
public class GifInfoBean implements Serializable {

    /**
     * A fixed id lets Java serialization accept a stream whose field set differs; fields missing
     * from the stream are left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private int resId;
    /**
     * Starts as the empty string, and setTitle maps null to the empty string, so a value set
     * through the setter is never null.
     */
    private String title = "";
    private String url;
    private String thumb;
    private String cthumb;
    private long timestamp;
    private boolean iscoll;
    private boolean alreadyEdited;
    private String tags;
    private String super_tag;
    private String avatar;
    private String pinyin;
    private int forward;
    private int view;
    private int width;
    private int height;
    /**
     * This is set before the file exists: startGifDownload assigns it when the download starts, so
     * a non-null path does not mean the file is on disk yet.
     */
    private String gifPath;
    /**
     * There is no default, so getDanmaku returns null until setDanmaku has been called.
     */
    private List<Danmaku> danmaku;

    /**
     * A caption stored on the server for this GIF.
     */
    public static class Danmaku implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String uid;
        /**
         * The caption's timing, size, position and colours, in the units EditBoundBean describes.
         */
        private EditBoundBean info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public EditBoundBean getInfo() {
            return info;
        }

        public void setInfo(EditBoundBean info) {
            this.info = info;
        }
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null becomes the empty string, so callers can use the title without a null check.
        this.title = title == null ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCthumb() {
        return cthumb;
    }

    public void setCthumb(String cthumb) {
        this.cthumb = cthumb;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Reads the same field as isIscoll below; both getters always agree.
     */
    public boolean iscoll() {
        return iscoll;
    }

    public boolean isIscoll() {
        return iscoll;
    }

    public void setIscoll(boolean iscoll) {
        this.iscoll = iscoll;
    }

    public boolean isAlreadyEdited() {
        return alreadyEdited;
    }

    public void setAlreadyEdited(boolean alreadyEdited) {
        this.alreadyEdited = alreadyEdited;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSuper_tag() {
        return super_tag;
    }

    public void setSuper_tag(String super_tag) {
        this.super_tag = super_tag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public List<Danmaku> getDanmaku() {
        return danmaku;
    }

    public void setDanmaku(List<Danmaku> danmaku) {
        this.danmaku = danmaku;
    }
}
