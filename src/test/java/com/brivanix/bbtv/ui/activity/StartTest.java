/*
 * Covers app start-up: the launcher splash that downloads tags into the local database, the
 * hand-off to the main screen, and that screen's page and side-menu gestures. The splash must
 * reach the main screen even when the tag request fails. A failure is forced by pointing the HTTP
 * proxy port at a port with nothing listening, or at a local server that returns pages that are
 * not tag lists. swipe builds a drag from real touch events, so DragLayout and the pager handle it
 * as a user gesture.
 */
package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.database.TagDatabaseHelper;
import com.brivanix.bbtv.view.dradlayout.DragLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStoresServedTagsAndOpensMainScreenWithThreePages() {
        TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so its start-up work,
        // such as making the storage folders, has already run.
        assertTrue(app instanceof BBTVApplication);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bbtv/user/gif").isDirectory());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bbtv/cache/.nomedia").exists());

        // The launch intent comes from the manifest, so this checks that the splash is the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CoverActivity.class.getName(), launch.getComponent().getClassName());
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launch).setup().get();

        // Waits for the splash's finished flag, then queries the table to confirm the tags were
        // stored.
        TestSupport.waitUntil(() -> cover.isLoadingTagFinish, 10000);
        Cursor cursor = new TagDatabaseHelper(app).getReadableDatabase()
                .rawQuery("select name from " + TagDatabaseHelper.TABLE_NAME, null);
        assertTrue(cursor.getCount() > 0);
        cursor.close();
        // A leak report from CloseGuard whose stack mentions TagDaoImpl fails the test, so the tag
        // storage must close what it opens.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(Log.getStackTraceString(open), Log.getStackTraceString(open).contains("TagDaoImpl"));
        }

        // Two seconds of main-looper time let the splash's delayed start of the main screen run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(BBTVActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());

        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class, next).setup().get();
        assertEquals(3, main.vpFragments.getAdapter().getCount());
    }

    @Test
    public void failedTagRequestStillLeadsFromSplashToMainScreen() throws Exception {
        TestSupport.backend();
        // Binding port 0 picks a free port. Closing it straight away leaves a port with nothing
        // listening, so requests through the proxy fail to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        splashLeadsToMainScreenWithoutTags();
        // A page that is not a tag list (a proxy's or portal's HTML, or an empty page) fails the
        // same way.
        String[] page = {"<html>busy</html>"};
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the current page[0]; the one-element array lets the handler see
        // the later switch to an empty body.
        html.createContext("/", exchange -> {
            byte[] body = page[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        System.setProperty("http.proxyPort", String.valueOf(html.getAddress().getPort()));
        try {
            splashLeadsToMainScreenWithoutTags();
            page[0] = "";
            splashLeadsToMainScreenWithoutTags();
        } finally {
            html.stop(0);
        }
    }

    private static void splashLeadsToMainScreenWithoutTags() throws InterruptedException {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Waits in real time so the background tag request can fail before the looper runs the
        // splash's delay; the flag must then still be false.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(false, cover.isLoadingTagFinish);
        assertEquals(BBTVActivity.class.getName(),
                shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesSwitchByTabAndSwipeAndMenuOpensByDragOrIconAndClosesByBack() {
        TestSupport.backend();
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().visible().get();
        // Lets layout and any startup animation settle before gestures are sent.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, main.vpFragments.getCurrentItem());

        DragLayout drag = main.findViewById(R.id.dl_drag);
        // Dragging left from 80% to 10% of the width moves from page 0 to page 1.
        swipe(drag, drag.getWidth() * 0.8f, drag.getWidth() * 0.1f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, main.vpFragments.getCurrentItem());
        // Off page 0 a rightward drag turns the page instead of opening the menu.
        swipe(drag, drag.getWidth() * 0.1f, drag.getWidth() * 0.9f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, main.vpFragments.getCurrentItem());
        assertEquals(DragLayout.Status.Close, drag.getStatus());

        // The tabs jump directly: tv_gif selects page 2 and tv_motu selects page 0.
        main.findViewById(R.id.tv_gif).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.vpFragments.getCurrentItem());
        main.findViewById(R.id.tv_motu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.vpFragments.getCurrentItem());

        main.findViewById(R.id.iv_menu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DragLayout.Status.Open, drag.getStatus());
        main.onBackPressed();
        assertEquals(DragLayout.Status.Close, drag.getStatus());

        // Back on page 0, a rightward drag from near the left edge opens the menu without any
        // idling.
        swipe(drag, 10, drag.getWidth() * 0.7f);
        assertEquals(DragLayout.Status.Open, drag.getStatus());
        main.onBackPressed();
        assertEquals(DragLayout.Status.Close, drag.getStatus());
    }

    private static void swipe(View view, float fromX, float toX) {
        // All events share one down time. Moves come 10 ms apart and the up follows at 120 ms; for
        // a width of 1000 going from 800 to 100, the moves land at 730, 660 and so on down to 100.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
