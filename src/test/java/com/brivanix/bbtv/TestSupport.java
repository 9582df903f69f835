package com.brivanix.bbtv;

import com.brivanix.bbtv.database.TagManager;
import com.brivanix.stubserver.BackendStub;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the backend stand-in (started once, reached through the proxy setting) and
 * a wait that keeps the main looper running while background work finishes.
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
        TagManager.instance = null;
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
