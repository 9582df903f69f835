// Stand-in for the Umeng analytics agent (not available here): it records the events it is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** What the app sent, oldest first: "resume:Page", "pause:Page", "event:id" or "event:id=value". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        events.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        events.add("event:" + eventId);
    }

    /** An event with attributes and a counted value. */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add("event:" + eventId + "=" + value);
    }

    /** Refreshes the online parameters; this stand-in has no online service to ask. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Reads an online parameter; none are known here, so it answers null (the caller's default). */
    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
