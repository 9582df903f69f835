/*
 * Receives the GIF list loaded for the Jinbang screen: a non-empty result replaces the screen's
 * data list and goes to its adapter, and failures are reported by status code.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.List;

class GifListCallback implements GifRepository.GifListCallback {
    final JinbangActivity activity;

    GifListCallback(JinbangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<GifInfoBean> infoBeans) {
        // An empty result leaves the list and adapter untouched, so the data already shown stays
        // on screen.
        if (infoBeans.size() != 0) {
            activity.mDataList.clear();
            activity.mDataList.addAll(infoBeans);
            activity.mDataAdapter.setData(activity.mDataList);
        }
    }

    @Override
    public void onFailure(int status, VolleyError error) {
        // Status 1 shows the connection-error toast, 2 the not-logged-in toast and 3 only prints
        // the Volley error; any other status does nothing.
        switch (status) {
            case 1:
                Toast.makeText(activity, R.string.toast_chatserver_connect_error, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(activity, R.string.user_not_login, Toast.LENGTH_LONG).show();
                break;
            case 3:
                error.printStackTrace();
                break;
        }
    }
}
