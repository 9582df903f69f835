package com.brivanix.bbtv.ui.activity;

/**
 * Page 0 pairs with mWebFragment as back handler; change both together.
 */
class ShowHomeTask implements Runnable {
    final BBTVActivity activity;

    ShowHomeTask(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.vpFragments.setCurrentItem(0);
        activity.mBackHandedFragment = activity.mWebFragment;
    }
}
