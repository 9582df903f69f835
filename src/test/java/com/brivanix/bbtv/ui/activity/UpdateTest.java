/*
 * Checks the update flow: the check run when the main screen resumes, the prompt, the download,
 * and the install request for the downloaded APK. Each test sets the served version code on the
 * backend, and it is put back to 2 afterwards. The cached result is cleared before each test so
 * every check goes to the server. checkOnResume drains the activities started on the application
 * and returns only the update prompt, if there is one.
 */
package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.update.UpdateCheckTask;
import com.brivanix.bbtv.update.UpdateManager;
import com.brivanix.stubserver.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BackendStub backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // checkOnResume waits for latestInfo to become non-null, so it must start out null.
        UpdateCheckTask.latestInfo = null;
    }

    @After
    public void servedVersionBack() {
        // Puts the served version back, since the backend is shared with other tests.
        backend.setUpdate("VERCODE", 2);
    }

    /** Opens the main screen, whose first resume runs the daily check; returns the prompt asked for, if any. */
    private Intent checkOnResume() throws InterruptedException {
        Robolectric.buildActivity(BBTVActivity.class).setup();
        TestSupport.waitUntil(() -> UpdateCheckTask.latestInfo != null, 20000);
        // A short real-time pause and a looper idle let the check's result reach the main thread
        // and start the prompt.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        Intent started;
        // Takes started activities one by one until the prompt is found; any other starts are
        // discarded.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedToGoujianApk() throws Exception {
        backend.setUpdate("VERCODE", 2);
        Intent offer = checkOnResume();
        assertNotNull(offer);
        UpdateActivity prompt = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        prompt.findViewById(R.id.update_btn).performClick();
        // Not on Wi-Fi here, so the download is confirmed first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent download = shadowOf(prompt).getNextStartedActivity();
        assertEquals(UpdateDownloadActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(UpdateDownloadActivity.class, download).setup();
        File apk = UpdateManager.getApkFile(app);
        TestSupport.waitUntil(() -> installAsked(apk), 20000);
        // The saved APK must have the same length as the served file.
        assertEquals(new File("stubs/data/plugin/goujian-1.1.0.apk").length(), apk.length());
    }

    private boolean installAsked(File apk) {
        // Consumes started intents until one carries the APK's file Uri as its data, which is the
        // install request.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Uri.fromFile(apk).equals(i.getData())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void equalVersionOffersNothing() throws Exception {
        backend.setUpdate("VERCODE", 1);
        // With version code 1 served, no update prompt is started.
        assertNull(checkOnResume());
    }
}
