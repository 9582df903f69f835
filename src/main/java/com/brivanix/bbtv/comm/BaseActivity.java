package com.brivanix.bbtv.comm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brivanix.bbtv.application.BBTVApplication;

/**
 * Base of the app's screens. Each screen is kept in the application's list so that exitApp() can
 * finish them all.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BBTVApplication) getApplication()).addActivity(this);
    }

    public void exitApp() {
        ((BBTVApplication) getApplication()).finishAllActivities();
    }
}
