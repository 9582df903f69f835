/*
 * Removes the deleted gifs from the search fragment's list and reloads the adapter with what
 * remains.
 */
package com.brivanix.bbtv.ui.fragment;

class DeleteGifUiRunnable implements Runnable {
    final DeleteGifRunnable deleteRunnable;

    DeleteGifUiRunnable(DeleteGifRunnable deleteRunnable) {
        this.deleteRunnable = deleteRunnable;
    }

    @Override
    public void run() {
        // removeAll matches by equals, so only beans equal to entries in mDataList are removed.
        deleteRunnable.task.searchFragment.mDataList.removeAll(deleteRunnable.task.gifList);
        // The adapter is emptied first and then handed the same list object again.
        deleteRunnable.task.searchFragment.mGifListAdapter.setData(null);
        deleteRunnable.task.searchFragment.mGifListAdapter.setData(deleteRunnable.task.searchFragment.mDataList);
        // This is called last, after the adapter already shows the shortened list.
        deleteRunnable.task.searchFragment.onEditClick();
    }
}
