/*
 * Watches for SMS changes during phone registration and fills the captcha field from the newest
 * inbox message. On each change it queries the latest inbox row, strips every non-digit from its
 * body, and writes those digits to the captcha field only if the body contains the app's SMS flag
 * text or, ignoring case, the app name.
 */
package com.brivanix.bbtv.ui.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsCaptchaObserver extends ContentObserver {
    final RegisterByPhoneActivity activity;

    SmsCaptchaObserver(RegisterByPhoneActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;

    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Sorting by date descending with limit 1 in the sort clause keeps the result to the
        // newest message.
        Cursor cursor = activity.getContentResolver().query(
                Uri.parse("content://sms/inbox"),
                null,
                null, null, "date desc limit 1");
        if (cursor != null) {
            Pattern nonDigit = Pattern.compile("[^0-9]");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String body = cursor.getString(cursor.getColumnIndex("body"));
                        String read = cursor.getString(cursor.getColumnIndex("read"));
                        // For example, a body reading "Your code is 4821" leaves 4821.
                        Matcher matcher = nonDigit.matcher(body.toString());

                        // keep only the digits of the message as the captcha
                        String captcha = matcher.replaceAll("").trim().toString();
                        if (body.contains(activity.getResources().getString(R.string.sms_flag))
                                || body.toLowerCase().contains(
                                        activity.getResources().getString(R.string.app_name).toLowerCase())) {
                            activity.etPhoneCaptcha.setText(captcha);
                        }
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

}
