package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.util.FileUtils;

/**
 * Confirm button of the single-item delete dialog, acting on the GIF at showingPosition.
 */
class SearchResultFragment$6 implements View.OnClickListener {
    final SearchResultFragment this$0;
    final Dialog val$saveDialog;

    SearchResultFragment$6(SearchResultFragment this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$saveDialog =dialog;
    }

    @Override
    public void onClick(View v) {
        String path = ((GifInfoBean) this.this$0.mDataList.get(this.this$0.showingPosition)).getGifPath();
        // With an empty path nothing is deleted and the dialog stays open.
        if (path != null && !path.equals("")) {
            FileUtils.deleteFile(path);
            // The preview closes before the row is removed. Afterwards showingPosition points at
            // the row that followed the deleted one.
            this.this$0.hideGifView();
            this.this$0.mDataList.remove(this.this$0.showingPosition);
            this.this$0.mGifListAdapter.setData(this.this$0.mDataList);
            this.val$saveDialog.dismiss();
        }
    }
}
