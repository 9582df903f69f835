package com.brivanix.bbtv.ui.activity;

/**
 * Logs out; listener.outer is the BBTVActivity.
 */
class LogoutTask implements Runnable {
    /**
     * Holds the confirm listener rather than the activity and reaches BBTVActivity through its
     * outer field only when run.
     */
    final BBTVActivity.LogoutConfirmListener listener;

    LogoutTask(BBTVActivity.LogoutConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.outer.logout();
    }
}
