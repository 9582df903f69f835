/*
 * Launches the app through its launcher intent under Robolectric, lets the main looper run so the
 * first screen can start the next activity, then builds that activity visible. It keeps the looper
 * running for five seconds of wall time and prints a tree of the visible views, with their
 * resource names and texts. The test asserts nothing; its output is the printed log.
 */
package com.brivanix.bbtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does, with the backend stand-in, follows it to the main screen
 * and prints what that screen shows. Run: mvn -B test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Resets the app's per-process singletons and routes requests through the test server's
        // proxy before any application code runs.
        TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest and loaded by reflection, so the test
        // follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Activity cover = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Two seconds of looper time lets delayed posts run; the first screen is expected to have
        // started another activity by then.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(cover).getNextStartedActivity();
        System.out.println("then: " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        // Each pass runs 100 ms of looper time and then sleeps 50 ms, so background threads can
        // post results that the next pass delivers.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("main screen shows:");
        print(main.getWindow().getDecorView(), "  ");
    }

    /**
     * Recursive; a view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            // Ids created at runtime have no entry in the resources, so the lookup throws and the
            // name stays empty.
            name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // a generated id has no name
        }
        // Text views with text are printed with their text; other views are printed only if named,
        // and view groups add their child count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (!name.isEmpty()) {
            String size = view instanceof ViewGroup ? " (" + ((ViewGroup) view).getChildCount() + " children)" : "";
            System.out.println(indent + name + " " + view.getClass().getSimpleName() + size);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of an unnamed view keep the parent's indent, so unnamed wrappers add no
                // depth: an unnamed FrameLayout holding a named TextView prints that TextView at
                // the FrameLayout's own indent.
                print(((ViewGroup) view).getChildAt(i), indent + (name.isEmpty() ? "" : "  "));
            }
        }
    }
}
