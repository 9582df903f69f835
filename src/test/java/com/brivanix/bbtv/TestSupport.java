package com.brivanix.bbtv;

import com.android.volley.RequestQueue;
import com.brivanix.bbtv.database.TagManager;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.TypefaceCache;
import com.brivanix.stubserver.BackendStub;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the backend stand-in (started once, reached through the proxy setting) and
 * a wait that keeps the main looper running while background work finishes. backend() also
 * clears the app's per-process singletons (the Volley queue among them), since each test runs a new
 * application.
 */
public final class TestSupport {

    private static BackendStub backend;

    private TestSupport() {
    }

    public static synchronized BackendStub backend() {
        if (backend == null) {
            try {
                backend = BackendStub.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        backend.useAsProxy();
        // The app keeps these per process; each test has a new application, so they start again.
        TagManager.instance = null;
        TypefaceCache.instance = null;
        try {
            java.lang.reflect.Field prefs = LoginPrefs.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            java.lang.reflect.Field queue = RequestHeaders.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
            // ButterKnife re-enables clicks from a runnable on the main looper; a test that ends
            // before it runs would leave every later click dropped.
            java.lang.reflect.Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend;
    }

    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
