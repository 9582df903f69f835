/*
 * Reports failures of a request whose success result needs no action. No-network and
 * request-failed errors each show a toast. Any other type, including not-logged-in, shows nothing.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;

import java.util.List;

class GifShowErrorCallback implements GifInfoRequests.GifListCallback {

    final GifShowShareActivity activity;

    GifShowErrorCallback(GifShowShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<GifInfoBean> datas) {

    }

    @Override
    public void onError(int type, VolleyError error) {
        switch (type) {
            case GifInfoRequests.ERROR_NO_NETWORK:
                Toast.makeText(activity, "没有网络！", Toast.LENGTH_SHORT).show();
                break;
            case GifInfoRequests.ERROR_REQUEST_FAILED:
                Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
