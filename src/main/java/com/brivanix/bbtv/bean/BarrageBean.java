package com.brivanix.bbtv.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The captions of one GIF as /dx/danmaku/create takes them.
 */
public class BarrageBean {

    private int resId;
    private List<BarrageData> data;

    /**
     * A caption as uploaded: the stored caption's id, uid and info, plus ist.
     */
    public static class BarrageData extends GifInfoBean.Danmaku {

        private boolean ist;

        public boolean isIst() {
            return ist;
        }

        public void setIst(boolean ist) {
            this.ist = ist;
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
