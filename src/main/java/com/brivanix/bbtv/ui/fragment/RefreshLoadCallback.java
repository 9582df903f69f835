/*
 * Handles the result of a pull-to-refresh for network search results. A non-empty reply replaces
 * the fragment's whole list, and the load-more footer is set from the reply's size. On every path
 * the refresh header returns to normal and the listener's loading flag is cleared, so another
 * request can start. Failures show a toast for codes 1 and 2 and log code 3.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;

import java.util.List;

class RefreshLoadCallback implements GifRepository.GifListCallback {
    final SearchResultFragment.NetworkLoadListener listener;
    final RefreshView refreshView;
    final PullRefreshLoadRecyclerView recyclerView;

    RefreshLoadCallback(SearchResultFragment.NetworkLoadListener networkLoadListener,
                               RefreshView refreshView, PullRefreshLoadRecyclerView recyclerView) {
        this.listener = networkLoadListener;
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifs) {
        // An empty or unreadable result keeps the old list and footer; only the header closes.
        if (gifs == null || gifs.size() == 0) {//没有数据了
            refreshView.setState(RefreshView.STATE_NORMAL);
            listener.loading = false;
        } else {
            // Clearing first means items from earlier load-more pages do not remain after a
            // refresh.
            listener.searchFragment.mDataList.clear();
            listener.searchFragment.mDataList.addAll(gifs);
            listener.searchFragment.updateList();
            // 不满一页时没有更多数据
            if (gifs.size() < SearchResultFragment.ITEM_COUNT_PER_PAGE) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE_NO_MORE);
            } else {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE_NORMAL);
            }
            refreshView.setState(RefreshView.STATE_NORMAL);
            listener.loading = false;
        }
    }

    @Override
    public void onFailure(int errCode, VolleyError error) {
        // On failure the footer and the list are left as they were.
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
        // This runs for every error code, including unmatched ones, so the header is reset after
        // any failure.
        refreshView.setState(RefreshView.STATE_NORMAL);
        listener.loading = false;
    }
}
