package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;

import java.util.List;

/**
 * Shows a toast for each of three error types: not logged in, no network and request failed.
 * Success does nothing and unknown types show nothing; unlike GifShowErrorCallback, this class
 * also reports the not-logged-in case.
 */
class GifShowLoginErrorCallback implements GifInfoRequests.GifListCallback {

    final GifShowShareActivity activity;

    GifShowLoginErrorCallback(GifShowShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<GifInfoBean> datas) {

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
