/*
 * Asks the given LoadMoreView for a new layout pass each time it runs.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot;

class LoadMoreLayoutRunnable implements Runnable {

    final LoadMoreView loadMoreView;

    LoadMoreLayoutRunnable(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void run() {
        this.loadMoreView.requestLayout();
    }

}
