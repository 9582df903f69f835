/*
 * Holds one update's metadata and works out whether the installed build is deprecated. Instances
 * come from a server XML stream, from a stored file of JSON that is either plain or encrypted and
 * wrapped, or from a Parcel. toJson is the single serialized form, used by both writeToParcel and
 * saveToFile, and parseJson reads it back. The deprecation checks compare the installed package
 * version code with abolishCode. They also count how often a warning was shown, in a preference
 * string shared by getShownCount and recordShown.
 */
package com.brivanix.bbtv.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.util.CryptoUtil;
import com.brivanix.bbtv.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class UpdateVersionInfo implements Parcelable {
    public long versionCode;
    public String versionName;
    public String downloadUrl;
    public String desc;
    public long abolishCode; // 废止版本号 <= abolishCode 时算作废止
    public int abolishTimes; // 废止警告次数
    /**
     * Not written by toJson, so writeToParcel stores it separately and a saved file reloads it as
     * false.
     */
    public boolean applicable; // 是否可用
    public boolean showNotice; // 为false且不可见时不进行静默下载
    public LocalizedTexts warnText; // 废止警告文案
    public int warnTextVer; // 警告文案版本
    public String warnTextUrl; // 警告文案下载地址

    public final static String ABOLISH_VERSION_KEY = "abolish_version";

    public static final Parcelable.Creator<UpdateVersionInfo> CREATOR = new UpdateVersionInfoCreator();

    /**
     * Every constructor defaults showNotice to true, so it becomes false only when the source says
     * so.
     */
    public UpdateVersionInfo() {
        showNotice = true;
    }

    /**
     * Reads elements by tag: the first five names match regardless of case and the rest exactly,
     * unknown tags are skipped, and a number that fails to parse throws out of the constructor.
     */
    public UpdateVersionInfo(InputStream is) throws Exception {
        showNotice = true;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("VERNAME".equalsIgnoreCase(parser.getName())) {
                        versionName = parser.nextText();
                    } else if ("VERCODE".equalsIgnoreCase(parser.getName())) {
                        versionCode = Long.parseLong(parser.nextText());
                    } else if ("URL".equalsIgnoreCase(parser.getName())) {
                        downloadUrl = parser.nextText();
                    } else if ("DESC".equalsIgnoreCase(parser.getName())) {
                        desc = parser.nextText();
                    } else if ("V-".equalsIgnoreCase(parser.getName())) {
                        abolishCode = Long.parseLong(parser.nextText());
                    } else if ("A".equals(parser.getName())) {
                        // A value of 0 turns notices on; any other number turns them off.
                        showNotice = Integer.parseInt(parser.nextText()) == 0;
                    } else if ("N".equals(parser.getName())) {
                        abolishTimes = Integer.parseInt(parser.nextText());
                    } else if ("TV".equals(parser.getName())) {
                        warnTextVer = Integer.parseInt(parser.nextText());
                    } else if ("TU".equals(parser.getName())) {
                        warnTextUrl = parser.nextText();
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset before
     * parsing it as JSON.
     */
    public UpdateVersionInfo(File file) throws Exception {
        showNotice = true;
        FileInputStream fis = null;
        try {
            ByteArrayOutputStream total = new ByteArrayOutputStream(1024);
            fis = new FileInputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = fis.read(buffer)) != -1) {
                total.write(buffer, 0, len);
            }
            byte[] totalBytes = total.toByteArray();
            JSONObject jsonObject = new JSONObject(new String(totalBytes));
            int fileVer = jsonObject.optInt("fv");
            // A missing fv reads as 0, so only files written by saveToFile, which sets fv to 1, go
            // through decryption.
            if (fileVer >= 1) {
                String data = CryptoUtil.decryptFromBase64(jsonObject.optString("data"));
                parseJson(new JSONObject(data));
            } else {
                parseJson(jsonObject);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * optString yields an empty string, not null, for absent keys, except url, whose default is
     * null; a missing warn_text leaves warnText unchanged.
     */
    private void parseJson(JSONObject json) {
        versionCode = json.optLong("vc");
        versionName = json.optString("vn");
        desc = json.optString("desc");
        downloadUrl = json.optString("url", null);
        showNotice = json.optBoolean("show_notice", true);
        abolishCode = json.optInt("abolish");
        abolishTimes = json.optInt("abolish_times");
        warnTextVer = json.optInt("warn_text_ver");
        warnTextUrl = json.optString("warn_text_url");
        try {
            warnText = new LocalizedTexts(json.getString("warn_text"));
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * The preference holds code:count; e.g. 120:2 gives 2 for installed code 120 and 0 for any
     * other code, as does a missing or malformed value.
     */
    private int getShownCount(int versionCode) {
        String json = PreferenceUtil.get(BBTVApplication.getAppContext(), null, ABOLISH_VERSION_KEY, null);
        if (!TextUtils.isEmpty(json)) {
            String[] items = json.split(":");
            if (items != null && items.length >= 2) {
                try {
                    int code = Integer.valueOf(items[0]);
                    int shown = Integer.valueOf(items[1]);
                    if (code == versionCode) {
                        return shown;
                    }
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    /**
     * With Integer.MAX_VALUE returned, hasNewVersion is false for any server code up to that
     * value, and the deprecation checks fail for any abolishCode below it.
     */
    private int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 包不存在时返回最大值
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Reads in the order writeToParcel writes: the JSON string, then applicable as 1 or 0; JSON
     * that fails to parse leaves the fields at their defaults.
     */
    protected UpdateVersionInfo(Parcel in) {
        showNotice = true;
        try {
            parseJson(new JSONObject(in.readString()));
        } catch (JSONException e) {
        }
        applicable = in.readInt() == 1;
    }

    /**
     * True only when applicable, the installed code is at most abolishCode, and the warning was
     * shown at least abolishTimes times; e.g. abolishCode 120, abolishTimes 2 and installed 118
     * with 118:2 stored gives true.
     */
    public boolean shouldShowUpdate(Context context) {
        int versionCode = getVersionCode(context);
        final int shownCount = getShownCount(versionCode);
        return (applicable && versionCode <= abolishCode && shownCount >= abolishTimes);
    }

    public String getWarnText(Context context) {
        int versionCode = getVersionCode(context);
        // Picks a text through LocalizedTexts.randomText only when the installed build is at or
        // below abolishCode.
        if (warnText != null && versionCode <= abolishCode) {
            return warnText.randomText();
        }
        return null;
    }

    /**
     * Increments the count for the installed code, starting again at 1 when the stored entry
     * belongs to another code; e.g. 118:2 becomes 118:3.
     */
    public void recordShown(Context context) {
        int versionCode = getVersionCode(context);
        if (applicable && versionCode <= abolishCode) {
            final int shownCount = getShownCount(versionCode);
            PreferenceUtil.put(BBTVApplication.getAppContext(), null, ABOLISH_VERSION_KEY, versionCode + ":" + (shownCount + 1));
        }
    }

    public boolean hasNewVersion(Context context) {
        // Needs a description as well as a higher code; from JSON, desc is at least an empty
        // string, and from XML it is null without a DESC tag.
        return getVersionCode(context) < versionCode && desc != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toJson().toString());
        out.writeInt(applicable ? 1 : 0);
    }

    /**
     * Writes {fv:1, data:<encrypted JSON>} so the File constructor takes its decryption branch;
     * every failure is ignored and nothing reports it to the caller.
     */
    public void saveToFile(File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            String content = CryptoUtil.encryptToBase64(toJson().toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fv", 1);
            jsonObject.put("data", content);
            byte[] bytes = jsonObject.toString().getBytes();
            fos.write(bytes, 0, bytes.length);
        } catch (FileNotFoundException e) {
            // ignore
        } catch (Exception e) {
            // ignore
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Uses the same keys that parseJson reads; applicable is not written.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("vn", versionName);
            json.put("vc", versionCode);
            json.put("desc", desc);
            json.put("url", downloadUrl);
            json.put("show_notice", showNotice);
            json.put("abolish", abolishCode);
            json.put("abolish_times", abolishTimes);
            json.put("warn_text_ver", warnTextVer);
            json.put("warn_text_url", warnTextUrl);
            if (warnText != null) {
                json.put("warn_text", warnText.toJson());
            }
        } catch (JSONException e) {
            // ignore
        }
        return json;
    }
}
