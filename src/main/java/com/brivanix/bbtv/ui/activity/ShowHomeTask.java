package com.brivanix.bbtv.ui.activity;

/**
 * Shows page 0 and makes its fragment the back handler.
 */
class ShowHomeTask implements Runnable {
    final BBTVActivity activity;

    ShowHomeTask(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.vpFragments.setCurrentItem(BBTVActivity.FRAGMENT_MOTU_INDEX);
        activity.mBackHandedFragment = activity.mMoTuFragment;
    }
}
