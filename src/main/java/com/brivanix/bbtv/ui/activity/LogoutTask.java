package com.brivanix.bbtv.ui.activity;

/**
 * Logs out; outer.outer is the BBTVActivity.
 */
class LogoutTask implements Runnable {
    final BBTVActivity.BBTVLogin outer;

    LogoutTask(BBTVActivity.BBTVLogin login) {
        this.outer = login;
    }

    @Override
    public void run() {
        outer.outer.logout();
    }
}
