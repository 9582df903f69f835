/*
 * One tick of the resend-captcha countdown on the phone registration screen: it lowers the shared
 * count on the activity, relabels the captcha button and schedules the next tick until the count
 * runs out.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.R;

class CaptchaCountdownTask implements Runnable {
    final RegisterByPhoneActivity activity;
    final String phoneNumber;

    CaptchaCountdownTask(RegisterByPhoneActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        activity.count--;
        // Shows 29 down to 0 and calls scheduleCountdownTick each time; the next tick hits -1 and resets.
        if (activity.count >= 0 && activity.count < 30) {
            String text = String.format(
                    activity.getString(R.string.easemod_dev_registerphone_reget),
                    activity.count+"");
            activity.btnGetCaptcha.setText(text);
            activity.scheduleCountdownTick(phoneNumber);
        } else if (activity.count <= 0) {
            activity.btnGetCaptcha.setText(activity.getString(R.string.regist_byphone_getcaptcha));
            activity.btnGetCaptcha.setEnabled(true);
            activity.count = 30;
        }
    }
}
