/*
 * Produces a per-installation device identifier made of a UUID plus a random numeric suffix, and
 * caches it in memory. getDeviceId returns the cached string, or builds it once through
 * initDeviceUuid. initDeviceUuid first reuses a UUID and suffix stored in a private preferences
 * file. Otherwise it derives a name-based UUID from the Android ID, the telephony device ID, or a
 * mix of build, display and network details, then stores the new pair. The static fields are
 * shared by all callers and guarded by the class lock.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Preference keys and the file name under which the random suffix and UUID persist across
     * launches.
     */
    protected static final String PREF_KEY_DEVICE_RANDOM = "device_ran";

    protected static final String PREF_KEY_DEVICE_ID = "device_id";

    protected static final String DEVICE_ID_PREFS_FILE = "device_id2.xml";

    /**
     * Final id string; once set, getDeviceId returns it without reading preferences again.
     */
    private static String cachedDeviceId = null;

    private static UUID deviceUuid;

    /**
     * Six-digit suffix, or 0 when the preferences hold a UUID without a stored suffix.
     */
    private static int deviceRandom;

    /**
     * Resolved once from the external storage directory when the class loads.
     */
    private final static String LEGACY_ZAPYA_FILE_PATH = Environment
            .getExternalStorageDirectory().toString() + "/.z";

    private final static String LEGACY_ANDROID_FILE_PATH = Environment
            .getExternalStorageDirectory().toString() + "/Android/.i";

    private final static String CACHE_FILE_PATH = Environment.getExternalStorageDirectory()
            .toString() + "/zapya/.cache/.i";

    /**
     * Synchronized on the class, so concurrent first calls build the id only once.
     */
    public static synchronized String getDeviceId(Context context) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        if (deviceUuid == null) {
            initDeviceUuid(context);
        }
        // For example, a UUID with suffix 345678 gives that UUID's text followed by -345678.
        cachedDeviceId = deviceUuid.toString() + "-" + deviceRandom;

        return cachedDeviceId;
    }

    /**
     * Checked again under the class lock. This also runs inside the synchronized getDeviceId.
     */
    private static void initDeviceUuid(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdUtils.class) {
                if (deviceUuid == null) {
                    // Makes sure the cache directory under external storage, with any missing
                    // parents, exists before the id is looked up.
                    File cacheDir = new File(Environment.getExternalStorageDirectory().toString()
                            + "/zapya/.cache");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    // first look for existing installation id
                    SharedPreferences deviceIdPref = context.getSharedPreferences(
                            DEVICE_ID_PREFS_FILE, Context.MODE_PRIVATE);
                    String installationId = deviceIdPref.getString(PREF_KEY_DEVICE_ID, null);
                    deviceRandom = deviceIdPref.getInt(PREF_KEY_DEVICE_RANDOM, 0);

                    // A stored id wins, so the identifier survives restarts while the preferences
                    // file is kept. UUID.fromString throws IllegalArgumentException if the stored
                    // text is not a valid UUID.
                    if (!TextUtils.isEmpty(installationId)) {
                        deviceUuid = UUID.fromString(installationId);
                    } else {
                        String fallbackSeed = buildFallbackSeed(context);

                        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // an android id known to be shared by many devices is not trusted
                        boolean androidIdValid = !TextUtils.isEmpty(androidId)
                                && !"9774d56d682e549c".equals(androidId);
                        // Each source becomes a name-based UUID, so the same Android ID or
                        // telephony ID always maps to the same UUID.
                        try {
                            if (androidIdValid) {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                TelephonyManager telephoneManager = (TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE);
                                // A null telephony ID falls through to generateFallbackUuid.
                                String deviceId = telephoneManager.getDeviceId();
                                if (null != deviceId) {
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                } else {
                                    deviceUuid = generateFallbackUuid(context);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Repeats the choice above using the platform default charset instead
                            // of the named UTF-8 one.
                            if (androidIdValid) {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes());
                            } else {
                                TelephonyManager telephoneManager = (TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE);
                                String deviceId = telephoneManager.getDeviceId();
                                if (null != deviceId) {
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes());

                                } else {
                                    deviceUuid = generateFallbackUuid(context);
                                }
                            }
                        }

                        Random random = new Random(System.currentTimeMillis());
                        // nextInt(899999) yields 0 to 899998, so the suffix falls between 100000
                        // and 999998 and always has six digits.
                        deviceRandom = random.nextInt(899999) + 100000;

                        // commit writes synchronously, so the pair is on disk before getDeviceId
                        // returns.
                        SharedPreferences.Editor editor = deviceIdPref.edit();
                        editor.putInt(PREF_KEY_DEVICE_RANDOM, deviceRandom);
                        editor.putString(PREF_KEY_DEVICE_ID, deviceUuid.toString());
                        editor.commit();

                    }
                }
            }
        }
    }

    /**
     * Replaces the file's contents with the text's bytes in the default charset. A null path does
     * nothing, and I/O errors are printed instead of thrown.
     */
    private static void writeStringToFile(String path, String info) {
        if (null != path) {
            File file = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write((info.getBytes()));
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Concatenates brand, manufacturer, model, serial (empty before API 9) and Android ID, then
     * appends display figures.
     */
    private static String buildFallbackSeed(Context context) {
        String serialNumber = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serialNumber = Build.SERIAL;
        }
        String fallbackSeed = Build.BRAND + Build.MANUFACTURER + Build.MODEL + serialNumber
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // The sum is computed before the append and is an int plus a float, so width 1080 and
        // density 3.0 append "1083.0" rather than "10803.0".
        fallbackSeed += dm.widthPixels + dm.density;

        return fallbackSeed;
    }

    /**
     * With extra false, the fields run together with no separator. With extra true, they are
     * tab-separated, and locale, network operator, phone type and Android release are added.
     */
    public static String getDeviceInfo(boolean extra, Context context) {
        String divider = "";
        if (extra) {
            divider = "\t";
        }
        String serialNumber = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serialNumber = Build.SERIAL;
        }

        String buildStr = Build.BOARD + divider + Build.BRAND + divider + Build.CPU_ABI + divider
                + Build.DEVICE + divider + Build.DISPLAY + divider + Build.FINGERPRINT + divider
                + Build.HOST + divider + Build.ID + divider + Build.MANUFACTURER + divider
                + Build.MODEL + divider + Build.PRODUCT + divider + Build.TAGS + divider
                + Build.TYPE + divider + Build.USER + divider + serialNumber + divider
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Width, height and density are appended as separate fields.
        buildStr += divider + dm.widthPixels + divider + dm.heightPixels + divider + dm.density;
        if (extra) {
            Configuration cf = context.getResources().getConfiguration();
            Locale locale = cf.locale;
            buildStr += divider + locale.getCountry() + divider + locale.getLanguage();
            TelephonyManager telephoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            buildStr += divider + telephoneManager.getNetworkOperator() + divider
                    + telephoneManager.getPhoneType();
            buildStr += divider + "Android " + Build.VERSION.RELEASE;
        }
        return buildStr;
    }

    /**
     * Builds a name-based UUID from the device info string plus the telephony ID, Android ID and
     * Wi-Fi MAC address. A random UUID is used only when all three of those are empty or null.
     */
    private static UUID generateFallbackUuid(Context context) {
        String value = getDeviceInfo(false, context);

        TelephonyManager telephoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephoneManager.getDeviceId();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wm.getConnectionInfo().getMacAddress();

        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(androidId)
                && TextUtils.isEmpty(macAddress)) {
            return UUID.randomUUID();

        } else {
            // String concatenation writes a null ID as the text "null", so a missing value still
            // yields a stable input.
            return UUID.nameUUIDFromBytes((value.toString() + deviceId + androidId + macAddress)
                    .getBytes());
        }

    }

    private UUID getUuid() {
        return deviceUuid;
    }
}
