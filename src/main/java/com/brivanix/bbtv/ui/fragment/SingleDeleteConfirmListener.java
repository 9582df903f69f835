/*
 * Confirm button of the single-delete dialog: it deletes the file of the GIF at the fragment's
 * showingPosition, closes the preview, removes that item from mDataList and refreshes the adapter.
 */
package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.util.FileUtils;

class SingleDeleteConfirmListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    final Dialog dialog;

    SingleDeleteConfirmListener(SearchResultFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        String path = ((GifInfoBean) this.fragment.mDataList.get(this.fragment.showingPosition)).getGifPath();
        // With a null or empty path nothing happens, and the dialog stays open.
        if (path != null && !path.equals("")) {
            FileUtils.deleteFile(path);
            // The preview closes because showingPosition is left unchanged: after removal it names
            // the next item, or points past the end, e.g. index 5 in a list now holding 5.
            this.fragment.hideGifView();
            this.fragment.mDataList.remove(this.fragment.showingPosition);
            this.fragment.mGifListAdapter.setData(this.fragment.mDataList);
            this.dialog.dismiss();
        }
    }
}
