/*
 * Downloads every gif of every tag group, one after another, on the new thread that
 * TuijianLoadCallback starts.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.List;

class PreloadGifRunnable implements Runnable {
    final TuijianLoadCallback callback;

    PreloadGifRunnable(TuijianLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // mTagDataList is read through the fragment on each outer step, so a list replaced during
        // the loop is what later steps see.
        for (int i = 0; i < callback.fragment.mTagDataList.size(); i++) {
            List<GifInfoBean> list = callback.fragment.mTagDataList.get(i).getGifList();
            for (GifInfoBean bean : list) {
                GifRepository.downloadGif(bean);
            }
        }
    }
}
