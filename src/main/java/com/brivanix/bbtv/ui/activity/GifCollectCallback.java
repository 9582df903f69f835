/*
 * Handles the reply to a collect toggle. On success it flips the bean's collected flag locally and
 * mirrors it on the collect button's activated state. On error it maps each of three known error
 * types to a toast, and any other type shows nothing.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;

import java.util.List;

class GifCollectCallback implements GifInfoRequests.GifListCallback {

    final GifShowShareActivity activity;

    GifCollectCallback(GifShowShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<GifInfoBean> datas) {
        if (activity.infoBean != null) {
            // The returned list is not read; the local flag is simply inverted, so true becomes
            // false and false becomes true.
            activity.infoBean.setIscoll(!activity.infoBean.iscoll());
            activity.mCollect.setActivated(activity.infoBean.iscoll());
        }
    }

    @Override
    public void onError(int type, VolleyError error) {
        switch (type) {
            case GifInfoRequests.ERROR_NOT_LOGGED_IN:
                Toast.makeText(activity, "用户未登录，请先登录！", Toast.LENGTH_SHORT).show();
                break;
            case GifInfoRequests.ERROR_NO_NETWORK:
                Toast.makeText(activity, "没有网络！", Toast.LENGTH_SHORT).show();
                break;
            case GifInfoRequests.ERROR_REQUEST_FAILED:
                Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
