/*
 * Handles one load-more page of network search results. It appends the page to the fragment's list
 * and sets the footer to normal, no-more or fail. It clears the listener's loading flag on every
 * path so the next request can start.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;

import java.util.List;

class LoadMoreCallback implements GifRepository.GifListCallback {
    final SearchResultFragment.NetworkLoadListener listener;
    final LoadMoreView loadMoreView;
    LoadMoreCallback(SearchResultFragment.NetworkLoadListener networkLoadListener,
                            LoadMoreView loadMoreView) {
        this.listener = networkLoadListener;
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifs) {
        // A null or empty page sets the footer to no-more and leaves the list unchanged.
        if (gifs == null || gifs.size() == 0) {//没有数据了
            loadMoreView.setState(LoadMoreView.STATE_NO_MORE);
            listener.loading = false;
        } else {
            // Pages are appended, so results appear in the order their requests completed.
            listener.searchFragment.mDataList.addAll(gifs);
            listener.searchFragment.updateList();
            // A short page ends paging. If ITEM_COUNT_PER_PAGE were 20, a reply of 12 items would
            // set no-more, while 20 items would keep the footer ready for another load.
            if (gifs.size() < SearchResultFragment.ITEM_COUNT_PER_PAGE) {
                loadMoreView.setState(LoadMoreView.STATE_NO_MORE);
            } else {
                loadMoreView.setState(LoadMoreView.STATE_NORMAL);
            }
            listener.loading = false;
        }
    }

    @Override
    public void onFailure(int errCode, VolleyError error) {
        // Code 3 only logs the stack trace, and codes outside 1 to 3 give no message. Every
        // failure still sets the footer to fail.
        switch (errCode) {
            case 1:
                Toast.makeText(listener.searchFragment.getActivity(), R.string.toast_chatserver_connect_error, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(listener.searchFragment.getActivity(), R.string.user_not_login, Toast.LENGTH_LONG).show();
                break;
            case 3:
                error.printStackTrace();
                break;
        }
        loadMoreView.setState(LoadMoreView.STATE_FAIL);
        listener.loading = false;
    }
}
