/*
 * Static checks and toggles for airplane mode, Wi-Fi, mobile data and the Wi-Fi hotspot. Wi-Fi
 * state comes from WifiManager and connectivity from ConnectivityManager. Hotspot state comes from
 * a getWifiApState method that WifiManager does not publish, called by reflection. Hotspot states
 * are compared through adjustStateForSdk, which maps the STATE_ constants onto the values the
 * running API level returns; a failed reflection call reads as disabled.
 */
package com.brivanix.bbtv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

@SuppressLint("NewApi")
public class WirelessUtil {
    private static final String TAG = "DmWirelessCommon";

    /**
     * Base hotspot states in platform order. Compare them with platform values only after passing
     * them through adjustStateForSdk.
     */
    public final static int STATE_DISABLING = 0;
    public final static int STATE_DISABLED = 1;
    public final static int STATE_ENABLING = 2;
    public final static int STATE_ENABLED = 3;
    public final static int STATE_UNKNOWN = 4;

    public static boolean isAirplaneModeOn(final Context context) {
        try {
            // Airplane mode lives in Settings.Global from API 17 on; older releases, or a failed
            // read, fall through to Settings.System.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            }
        } catch (Exception exp) {
            // fall back to the system setting
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isWifiEnabled(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only the fully enabled state counts; enabling, disabling and unknown all return false.
        return (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
    }

    public static boolean isWifiIdle(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return isWifiStateIdle(wifiManager);
    }

    public static boolean isWifiStateIdle(final WifiManager wifiManager) {
        boolean idle = false;
        final int wifiState = wifiManager.getWifiState();
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                idle = false;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                idle = false;
                break;
            // default shares a branch with DISABLED, so WIFI_STATE_UNKNOWN and any unexpected
            // value count as idle.
            default:
            case WifiManager.WIFI_STATE_DISABLED:
                idle = true;
                break;
        }

        return idle;
    }

    public static boolean isMobileDataConnected(final Context context) {
        boolean mobileDataConnected = false;
        if (context== null) return mobileDataConnected;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks only the mobile network's own state, not which network is active. A missing
            // manager or info, or any exception, gives false.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobileDataConnected = info != null ? info.isConnected() : false;
        } catch (Exception exp) {
            mobileDataConnected = false;
        }

        return mobileDataConnected;
    }

    public static boolean isNetworkAvailable(final Context context) {
        boolean available = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // True only when some network is active and connected; a null context returns
                // false without any lookup.
                if (!(networkInfo != null && networkInfo.isConnected())) {
                    available = false;
                } else {
                    available = true;
                }
            } catch (final Exception exp) {
                available = false;
            }
        }
        return available;
    }

    public static boolean setWifiEnabled(final Context context, final boolean enabled) {
        final WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns what WifiManager reports for the request; the radio itself switches
        // asynchronously, so the state may not have changed yet.
        return wifiMgr.setWifiEnabled(enabled);
    }

    public static String getWifiMacAddress(final Context context) {
        final WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = null;
        try {
            WifiInfo wifiInfo = wifiService.getConnectionInfo();
            // Returns the raw address with its separators, or null when there is no connection
            // info or the call throws.
            mac = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        } catch (final Exception exp) {
            mac = null;
        }
        return mac;
    }

    public static String getFormattedWifiMacAddress(final Context context) {
        String mac = WirelessUtil.getWifiMacAddress(context);
        // Produces the same upper-case, separator-free form as SystemInfo.readWifiMacAddress, but
        // a missing address stays null instead of becoming empty.
        if (mac != null) {
            mac = mac.toUpperCase();
            mac = mac.replaceAll(":", "");
            mac = mac.replaceAll("\\.", "");
        }
        return mac;
    }

    public static boolean isWifiApEnabled(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Both sides use the SDK-shifted numbering, so on API 11 and later this compares against
        // 13.
        return adjustStateForSdk(STATE_ENABLED) == getWifiApState(wifiManager);
    }

    public static boolean isWifiApIdle(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return isWifiApStateIdle(wifiManager);
    }

    public static boolean isWifiApStateIdle(final WifiManager wifiManager) {
        boolean idle = false;
        int wifiApState = getWifiApState(wifiManager);
        // Idle means disabled or any other value, including the disabled default that
        // getWifiApState returns when reflection fails.
        if ((adjustStateForSdk(STATE_ENABLED) == wifiApState) || (adjustStateForSdk(STATE_ENABLING) == wifiApState)) {
            idle = false;
        } else if ((adjustStateForSdk(STATE_DISABLING) == wifiApState)) {
            idle = false;
        } else {
            idle = true;
        }

        return idle;
    }

    // hotspot state values are shifted by 10 above API level 10
    public static int adjustStateForSdk(final int state) {
        // STATE_ENABLED (3) becomes 13 on API 11 and later and stays 3 on API 10 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            return state + 10;
        } else {
            return state;
        }
    }

    public static int getWifiApState(final WifiManager wm) {
        // Starts as the adjusted disabled value, so any reflection failure reports the hotspot as
        // disabled.
        int state = adjustStateForSdk(STATE_DISABLED);
        try {
            // The method is looked up by name, and the Integer it returns is unboxed into state.
            state = (Integer) wm.getClass().getMethod("getWifiApState").invoke(wm);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return state;
    }
}
