/*
 * Handles the reply to one request for a block of six gifs in one sort, started by that sort's
 * change button. It writes into the adapter's shared state: loadedCounts, the sort's gif list and
 * loading flag, and the button view. A non-empty list is stored and handed to a background
 * GifPreloadRunnable that refreshes rows and starts downloads. Every other path except the
 * empty-block retry clears the loading flag and restores the button's change text.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.List;

class GifLoadCallback implements GifRepository.GifListCallback {
    final RecommendListAdapter recommendAdapter;
    final String sortName;
    /**
     * Block number requested; on success it becomes the sort's loaded count, so the next click
     * asks for page + 1.
     */
    final int page;
    final int sortIndex;
    /**
     * Adapter position of the change button; GifPreloadRunnable refreshes the six positions before
     * it.
     */
    final int slotIndex;
    /**
     * The change button that made the request; its text is set through a Button cast, so it must
     * be one.
     */
    final View view;


    GifLoadCallback(RecommendListAdapter adapter, String sortName, int page, int sortIndex, int slotIndex, View view)
    {
        recommendAdapter = adapter;
        this.sortName = sortName;
        this.page = page;
        this.sortIndex = sortIndex;
        this.slotIndex = slotIndex;
        this.view = view;
    }

    @Override
    public void onSuccess(List<GifInfoBean> list)
    {
        // Only a non-empty list replaces the sort's gifs.
        if (list != null && !list.isEmpty())
        {
            recommendAdapter.loadedCounts.put(sortName, Integer.valueOf(page));
            recommendAdapter.sorts.get(sortIndex).setGifList(list);
            // Started after setGifList so that the rows it refreshes bind the new list.
            new Thread(new GifPreloadRunnable(this, list)).start();
            recommendAdapter.sorts.get(sortIndex).setGifsLoading(false);
            view.setClickable(true);
            ((Button) view).setText(recommendAdapter.activity.getResources().getString(R.string.change));
            // Local broadcast with action DataChanged, delivered only inside this app's process.
            LocalBroadcastManager.getInstance(recommendAdapter.activity).sendBroadcast(new Intent().setAction("DataChanged"));
        }
        else if (page != 0)
        {
            // An empty result past the end resets the count and requests the first block again,
            // leaving the button disabled and the loading flag set.
            recommendAdapter.loadedCounts.put(sortName, Integer.valueOf(0));
            recommendAdapter.loadGifs(sortName, 0, sortIndex, slotIndex, view);
        }
        else
        {
            // An empty first block keeps the sort's gifs and restores the button.
            recommendAdapter.sorts.get(sortIndex).setGifsLoading(false);
            view.setClickable(true);
            ((Button) view).setText(recommendAdapter.activity.getResources().getString(R.string.change));
        }
    }

    @Override
    public void onFailure(int code, VolleyError error)
    {
        // Codes 1, 2 and 3 show a toast; any other code shows nothing.
        switch (code)
        {
            case 1:
                Toast.makeText(recommendAdapter.activity, R.string.toast_chatserver_connect_error, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(recommendAdapter.activity, R.string.user_not_login, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(recommendAdapter.activity, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // loadedCounts is left as it was, so a retry click asks for the same block again.
        recommendAdapter.sorts.get(sortIndex).setGifsLoading(false);
        view.setClickable(true);
        ((Button) view).setText(recommendAdapter.activity.getResources().getString(R.string.change));
    }
}
