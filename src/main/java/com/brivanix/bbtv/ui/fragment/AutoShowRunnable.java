/*
 * One refresh step in the gif cycle that AutoShowHandler schedules.
 */
package com.brivanix.bbtv.ui.fragment;

class AutoShowRunnable implements Runnable {
    final AutoShowHandler handler;

    AutoShowRunnable(AutoShowHandler autoShowHandler) {
        this.handler = autoShowHandler;
    }

    @Override
    public void run() {
        handler.fragment.showGifWithHolder(null);
        handler.fragment.checkAndShowGifs();
        // The message is sent last, so the next delay starts only after this refresh has finished.
        handler.fragment.workHandler.sendEmptyMessage(TuijianFragment.MESSAGE_SHOW_GIF);
    }
}
