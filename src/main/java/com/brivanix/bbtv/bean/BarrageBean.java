package com.brivanix.bbtv.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The captions of one GIF as /dx/danmaku/create takes them.
 */
public class BarrageBean {

    private int resId;
    private List<BarrageData> data;

    public static class BarrageData {

        private String id;
        private String uid;
        private boolean ist;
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

        public boolean isIst() {
            return ist;
        }

        public void setIst(boolean ist) {
            this.ist = ist;
        }

        public EditBoundBean getInfo() {
            return info;
        }

        public void setInfo(EditBoundBean info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public List<BarrageData> getData() {
        return data;
    }

    public void setData(List<BarrageData> data) {
        this.data = data;
    }
}
