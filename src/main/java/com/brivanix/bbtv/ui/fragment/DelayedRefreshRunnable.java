/*
 * Runs when DelayedRefreshReceiver's delay ends: calls showGifWithHolder(null) and then
 * checkAndShowGifs on TuijianFragment, in that order.
 */
package com.brivanix.bbtv.ui.fragment;

class DelayedRefreshRunnable implements Runnable {
    final DelayedRefreshReceiver receiver;

    DelayedRefreshRunnable(DelayedRefreshReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.showGifWithHolder(null);
        receiver.fragment.checkAndShowGifs();
    }
}
