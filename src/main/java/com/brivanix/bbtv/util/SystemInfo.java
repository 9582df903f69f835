/*
 * Static helpers that read device, network, locale, contact and package information through the
 * application context or a passed Context. The network checks share getActiveNetworkInfo, which
 * turns a missing context, a missing service or a failed lookup into null, so each check returns
 * false or "NONE". Device identity comes from the telephony id when the platform supplies one and
 * otherwise from a generated string. The Wi-Fi MAC is normalised to upper-case hex without
 * separators. The contact queries return cursors that the caller owns.
 */
package com.brivanix.bbtv.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brivanix.bbtv.application.BBTVApplication;

import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class SystemInfo {
	private static final String TAG = SystemInfo.class.getSimpleName();

    public static final String SEPARATOR = "/";

    public static int getSimState() {
        return ((TelephonyManager) BBTVApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getSimState();
    }

    public static String getDeviceId() {
        try {
            return ((TelephonyManager)BBTVApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
        } catch (SecurityException e) {
            // From API 29 on, apps are given no IMEI; the request then goes without one.
            return null;
        }
    }

    public static String getMacAddress() {
    	return readWifiMacAddress();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getDeviceUniqueId() {
        // imei starts empty, so the telephony lookup below always runs first.
        String imei = "";
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager telephonyManager = 
            		(TelephonyManager) BBTVApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String telephonyDeviceId = telephonyManager.getDeviceId();
            readWifiMacAddress();
            if (telephonyDeviceId != null) {
                imei = telephonyDeviceId.toUpperCase();
            }
        }

        if (TextUtils.isEmpty(imei)) {
            // Fallback id: "KY" + model + serial (API 9 and later) + a random hex long, with
            // spaces turned into 'z'. Model "Nexus 5", serial "ABC" and random part "1f" give
            // "KYNexusz5ABC1f". The random part differs on every call, so a caller that needs a
            // stable id has to keep the first result.
            String os = "KY";
            os += Build.MODEL;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) { // 2.3 or later
                os += Build.SERIAL;
            }
            os += Long.toHexString(new Random(System.currentTimeMillis()).nextLong());
            os = os.replace(" ", "z");
            imei = os;
        }
        return imei;
    }

    public static String readWifiMacAddress() {
    	String mac = null;
        if (mac == null) {
            // Normalises "aa:bb:cc:dd:ee:ff" to "AABBCCDDEEFF". A missing Wi-Fi service,
            // connection info or address gives the empty string, while an exception leaves null.
            try {
				WifiManager wifiService = (WifiManager) BBTVApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
				if (null != wifiService && null != wifiService.getConnectionInfo()) {
					mac = wifiService.getConnectionInfo().getMacAddress();
					if (mac != null) {
						mac = mac.toUpperCase().replaceAll(":", "");
						mac = mac.replaceAll("\\.", "");
					} else {
						mac = "";
					}				
				} else {
					mac = "";
				}
			} catch (Exception e) {
				// ignore the exception
			}
        }
        return mac;
    }

    public static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo = null;
        // Returns null when the app context or ConnectivityManager is unavailable or the lookup
        // throws; the is*Connected checks read that as not connected.
        if (BBTVApplication.getAppContext() == null) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) BBTVApplication.getAppContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            // ignore the exception
        }
        return networkInfo;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only the active network is inspected, and it must be both connected and of the Wi-Fi
        // type.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetworkTypeName() {
        NetworkInfo info = getActiveNetworkInfo();
        // Gives "NONE" when nothing is connected, otherwise the platform type name such as "WIFI"
        // or "MOBILE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }


    public static DisplayMetrics getDisplayMetrics() {
        final WindowManager wm = (WindowManager) BBTVApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        // Metrics are read from the default display at call time, not cached.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void setLocale(final Context context, final String languageCode) {
        // Changes both the process-wide default Locale and the resources of the given context.
        final Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        final Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static String getLanguage() {
        final Locale locale = getDefaultLocale();
        // Returns the language code of the default locale, for example "en".
        return locale != null ? locale.getLanguage() : null;
    }

    public static Bitmap getContactPhoto(final Context context, final String contactId) {
        // contactId must be numeric, or Integer.valueOf throws NumberFormatException. When the
        // contact has no photo the stream is null and decodeStream returns null.
        final Uri contact_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Integer.valueOf(contactId).intValue());
        final InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(
                context.getContentResolver(), contact_uri);
        return BitmapFactory.decodeStream(photoDataStream);
    }

    public static Cursor queryPhoneByContactId(final Context context, final String contactId) {
        // Returns every phone row of the contact, in a cursor the caller must close.
        return context.getContentResolver().query(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, "contact_id = ?",
                new String[]{ contactId }, null);
    }

    public static Cursor queryContactsByName(final Context context, final String name) {
        // Matches names that contain the text anywhere ("an" becomes "%an%"), keeps only contacts
        // with a phone number, and sorts by sort_key.
        return context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
            null,
			ContactsContract.Data.DISPLAY_NAME + " like ? AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER
					+ " = ?",
			new String[]{ "%" + name + "%", "1" },
            "sort_key ASC");
    }

    public static void savePreference(final Context context, final String storeName,
            final String key, final String value) {
        // Writes one string into the named private preference file and passes the editor to
        // EditorHelper.apply to persist it.
        final SharedPreferences settings = context.getSharedPreferences(
                storeName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        EditorHelper.apply(editor);
    }


    public static PackageInfo getPackageInfo(final Context context, final String packageName) {
        PackageInfo pi = null;
        try {
            // Flag 0 fetches only basic package info; a package that is not installed yields null.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // nothing would be done.
        }
        return pi;
    }

    public static boolean isHtcDevice() {
        // Case-sensitive substring test on the model name.
        return Build.MODEL.contains("HTC");
    }

}
