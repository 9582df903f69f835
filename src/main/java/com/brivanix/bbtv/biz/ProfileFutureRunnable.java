/*
 * Waits on a Volley request future for up to 30 seconds off the caller's thread and discards the
 * result; a timeout or failure only prints a stack trace.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.TimeUnit;

final class ProfileFutureRunnable implements Runnable {

    final RequestFuture future;

    ProfileFutureRunnable(RequestFuture future) {
        this.future = future;
    }

    @Override
    public void run() {
        try {
            future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            // The caught exception is not printed; the trace shows a new exception with a fixed
            // message.
            try {
                throw new Exception("更新Profile异常");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
