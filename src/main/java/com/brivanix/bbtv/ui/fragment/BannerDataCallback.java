/*
 * Receives the gif list from GifRepository and keeps only the items tagged for the banner. It
 * turns them into SortBean entries, which the fragment stores and passes to its adapter. Failures
 * show a toast chosen by error code.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.ArrayList;
import java.util.List;

class BannerDataCallback implements GifRepository.GifListCallback {
    final TuijianFragment fragment;

    BannerDataCallback(TuijianFragment tuijianFragment) {
        fragment = tuijianFragment;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifInfoBeanList) {
        // A null list leaves mBannerDataList and the adapter's banner untouched.
        if (gifInfoBeanList != null) {
            List<GifInfoBean> bannerBeans = new ArrayList<GifInfoBean>();
            for (GifInfoBean bean : gifInfoBeanList) {
                // The comparison is exact against a fixed super-tag value, and items with any
                // other tag are dropped.
                if (bean.getSuper_tag().equals("\u63a8\u8d31\u7f6e\u9876")) {
                    bannerBeans.add(bean);
                }
            }
            fragment.mBannerDataList = SortBean.transformDataFrom(bannerBeans);
            fragment.mDataAdapter.setBannerSorts(fragment.mBannerDataList);
        }
    }

    @Override
    public void onFailure(int errCode, VolleyError error) {
        // Codes other than 1, 2 and 3 are ignored without feedback.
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
