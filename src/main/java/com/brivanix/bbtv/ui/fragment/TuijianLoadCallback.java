/*
 * Receives the recommendation gifs and groups them into SortBean tag lists for the fragment's
 * adapter. It then starts a thread that downloads every gif of those groups. Failures show a toast
 * chosen by error code.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.List;

class TuijianLoadCallback implements GifRepository.GifListCallback {
    final TuijianFragment fragment;

    TuijianLoadCallback(TuijianFragment tuijianFragment) {
        fragment = tuijianFragment;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifInfoBeanList) {
        // A null list leaves the current groups in place and starts no downloads.
        if (gifInfoBeanList != null) {
            fragment.mTagDataList = SortBean.transformDataFromWithGifList(gifInfoBeanList);
            fragment.mDataAdapter.setSorts(fragment.mTagDataList);

            // The preload starts only after the adapter has the new groups, and it reads them back
            // through fragment.mTagDataList.
            new Thread(new PreloadGifRunnable(this)).start();
        }
    }

    @Override
    public void onFailure(int errCode, VolleyError error) {
        // Other codes give no feedback.
        switch (errCode) {
            case 1:
                Toast.makeText(fragment.getActivity(), R.string.toast_chatserver_connect_error, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), R.string.user_not_login, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(fragment.getActivity(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
