/*
 * Stores the local user, profile, avatar and a hint value in the "localUser" SharedPreferences,
 * reached through one lazily created instance. getInstance runs init first, because every reader
 * uses prefs and every writer uses the single editor that init creates. Each save puts one key and
 * applies it through EditorHelper. The user is also cached in memory after a save or the first
 * read. When no profile is stored, getProfile builds one from a name guessed from the device's
 * accounts and saves it.
 */
package com.brivanix.bbtv.biz;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.user.DmJson;
import com.brivanix.bbtv.bean.user.DmProfile;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.EditorHelper;
import com.brivanix.bbtv.util.ImageCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileStore {
	
	private static final String PROFILE_KEY = "profile";
	private static final String AVATAR_KEY = "avatar";
	private static final String USER_KEY = "user";
	private static final String HINT_KEY = "hint";
	private static final String LOCATION_KEY = "loc";
	/**
	 * Width and height in pixels of the square avatar thumbnail.
	 */
	private static final int AVATAR_SIZE = 100;
	private static final String AVATAR_RES_NAME_KEY = "avatar__res_name";

	private static final String TAG = UserProfileStore.class.getSimpleName();
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private DmUser user = null;
	
	private static UserProfileStore instance;
	
	public static synchronized UserProfileStore getInstance() {
		if (instance == null) {
			instance = new UserProfileStore();
			instance.init(BBTVApplication.getAppContext());
		}
		return instance;
	}
	
	public synchronized void init(Context context) {
        // MODE_MULTI_PROCESS exists only from API 11, so older versions open the file in private
        // mode alone; MODE_PRIVATE is 0, so the sum equals the multi-process flag.
        if(Build.VERSION.SDK_INT>10){
    		prefs = context.getSharedPreferences("localUser",
    				Context.MODE_PRIVATE+Context.MODE_MULTI_PROCESS);
        }else{
        	prefs = context.getSharedPreferences("localUser",
    				Context.MODE_PRIVATE);
        }
        
        // This one editor is reused by every save method for the life of the instance.
        editor = prefs.edit();
	}
	
	public void saveUser(DmUser user) {
		this.user = user;
		// The whole user is stored in its string form, which getUser later reads back as JSON
		// through DmJson.
		editor.putString(USER_KEY, user.toString());
		EditorHelper.apply(editor);
	}
	
	public synchronized boolean saveProfile(DmProfile profile) {
		
		String s=null;
		if(profile!=null){
			s=profile.toString();
		}
		// A null profile stores null under the key, so getProfile will then build a default; the
		// method returns true in every case.
		editor.putString(PROFILE_KEY, s);
		EditorHelper.apply(editor);
		return true;
	}

	public void saveAvatar(Bitmap avatar) {
		ByteArrayOutputStream bos = null;
		
		try {
			bos = new ByteArrayOutputStream();
			if (avatar != null) {
				// Encoded as JPEG at quality 75, then stored Base64-encoded under the avatar key.
				avatar.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				this.saveAvatarBytes(bos.toByteArray());
				
				Bitmap thumbnail = Bitmap.createScaledBitmap(avatar, AVATAR_SIZE, AVATAR_SIZE, true);
				// An avatar already 100x100 comes back as itself and stays the caller's.
				if (thumbnail != avatar) {
					thumbnail.recycle();
				}
			}
		} catch (Exception e) {
			AppLog.info(TAG, e.getMessage());
			
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					AppLog.info(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Save resource name of the avatar
	 * @param resName resource name
	 */
	public void saveAvatarResName(String resName) {
		editor.putString(AVATAR_RES_NAME_KEY, resName);
		EditorHelper.apply(editor);
	}

	/**
	 * Clear local avatar
	 */
	public void clearAvatar() {
		editor.putString(AVATAR_KEY, null);
		EditorHelper.apply(editor);
	}
	
	/**
	 * get resource name of the avatar
	 * @return resource name, or null if none was saved
	 */
	public String getAvatarResName() {
		return prefs.getString(AVATAR_RES_NAME_KEY, null);
	}
	
	private void saveAvatarBytes(byte[] bytes) {
		// NO_WRAP keeps the Base64 text on a single line, with no line breaks.
		String base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
		editor.putString(AVATAR_KEY, base64Str);
		EditorHelper.apply(editor);
	}
	
	private boolean saveUserIfValid(DmUser user) {
		// Only a user with a userId is saved; the cached copy is then cleared, so the next getUser
		// parses it again from preferences.
		if (user != null && user.userId != null) {
			saveUser(user);
			setUser(null);
			return true;
		}
		return false;
	}
	
	public void setUser(DmUser user) {
		this.user = user;
	}
	
	public DmUser getUser() {
		DmUser oUser = null;
		// The in-memory copy takes priority; preferences are read only when nothing is cached, and
		// a successful parse is cached for later calls.
		if (user != null) 
			oUser = user;
		else {
			String userString = prefs.getString(USER_KEY, null);
	
			if (userString != null) {
				if (userString.length() > 0) {
					try {
						DmJson userJson = new DmJson(userString);
						oUser = new DmUser(userJson);
						setUser(oUser);
					} catch (JSONException e) {
						AppLog.info(TAG, e.getMessage());
					}
				} else {
					// An empty stored string yields null, as does unparsable JSON, which is only
					// logged.
					oUser = null;
				}
			}
		}
		return oUser;
	}
	
	public int getHint() {
		// Returns 0 when no hint was ever saved.
		return prefs.getInt(HINT_KEY, 0);
	}
	
	public void saveHint(int hint) {
		editor.putInt(HINT_KEY, hint);
		EditorHelper.apply(editor);
	}

	public String getAvatar() {
		return getAvatarData();
	}
	
	public Bitmap loadAvatarBitmap() {
		String dataString = getAvatarData();
		Bitmap bitmap = null;
		// Returns null when no avatar is stored; otherwise ImageCodec decodes the stored string.
		if (dataString != null) {
			bitmap = ImageCodec.decodeBitmap(dataString);
		}
		return bitmap;
	}
	
	public Bitmap getAvatarBitmap() {
		return loadAvatarBitmap();
	}

	public String getAvatarData() {
		return prefs.getString(AVATAR_KEY, null);
	}
	
	public String guessDeviceName() {
		try {
			String deviceName = null;
			Account wechatAccount=null;
			Account qqAccount=null;
			Account[] accounts = AccountManager.get(BBTVApplication
					.getAppContext()).getAccounts();
			// The first pass remembers the last account found of each of the two preferred types.
			for (Account a : accounts) {
				if (a.type.contains("com.tencent.mm.account")) {
					wechatAccount=a;
				}else if(a.type.contains("com.tencent.mobileqq.account")){
					qqAccount=a;
				}
			}
			if(wechatAccount!=null){
				return wechatAccount.name;
			}else if(qqAccount!=null){
				// For the second type, the text from the last "(" onward is dropped, so
				// "name(123)" becomes "name"; a "(" at index 0 keeps the full name.
				int index=qqAccount.name.lastIndexOf("(");
				if(index>0 ){
					return qqAccount.name.substring(0, index);
				}
				return qqAccount.name;
			}
			for (Account a : accounts) {
				deviceName = a.name;
				// The fallback pass skips the listed account types and any name whose first
				// character falls in the checked digit range.
				if(a.type.contains("com.taobao")||a.type.contains("com.tencent.mm.account")
						||a.type.contains("com.tencent.mobileqq.account")
						||a.type.contains("com.eg.android.AlipayGphone")
						||(deviceName.charAt(0)>='0'&&deviceName.charAt(0)<'9')){
					continue;
				}
				// Returns the part before the last "@" of the first remaining name that contains
				// one, so "name@host" gives "name".
				if (deviceName.contains("@")) {// 过滤电子邮箱作为昵称
					int index = deviceName.lastIndexOf("@");
					deviceName = a.name.substring(0, index);
					return deviceName;
				}
			}
		} catch (Exception e) {
		}
		// Reached when no account qualifies, or when any step throws, such as charAt(0) on an
		// empty account name.
		return Build.MODEL;
	}
	
	public String getEmailAccount() {
		try {
			Account[] accounts = AccountManager.get(BBTVApplication
					.getAppContext()).getAccounts();
			for (Account a : accounts) {
				// Returns the first account name that matches the email pattern, with surrounding
				// whitespace allowed; the result is null if none matches or the lookup throws.
				if (a.name.contains("@")) {
					if (a.name
							.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
						return a.name;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	public DmProfile getProfile() {
		String profileJsonString = prefs.getString(PROFILE_KEY, null);
		
		DmProfile profile = null;
		if (profileJsonString != null) {
			try {
				JSONObject profileJsonObject = new JSONObject(profileJsonString);
				profile = new DmProfile(profileJsonObject);
			} catch (JSONException e) {
				// ignore
			}
		}
		
		// create a default one
		if (profile == null) {
			String deviceName = guessDeviceName();
            if(TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            }
			profile = new DmProfile(deviceName);
			// The default is saved, so later calls parse it instead of scanning the accounts
			// again.
			saveProfile(profile);
		} else {
			if (TextUtils.isEmpty(profile.getDeviceName())) {
				// Only the returned object gets the model name; the stored JSON is not rewritten.
				profile.setDeviceName(Build.MODEL);
			}
		}
		return profile;
	}
	
	public boolean hasProfile() {
		String profileJsonString = prefs.getString(PROFILE_KEY, null);
		
		DmProfile profile = null;
		if (profileJsonString != null) {
			try {
				JSONObject profileJsonObject = new JSONObject(profileJsonString);
				profile = new DmProfile(profileJsonObject);
			} catch (JSONException e) {
				// ignore
			}
		}
		// True only when the stored string parses into a DmProfile; unparsable JSON counts as no
		// profile.
		if (profile == null) {
			return false;
		}
		return true;
	}

	/**
	 * The full-size bitmap is recycled after scaling (unless it already was 100x100), so only the
	 * 100x100 thumbnail reaches the caller.
	 */
	public Bitmap getAvatarThumbnail() {
		Bitmap avatarBitmap = getAvatarBitmap();
		Bitmap thumbnail = null;
		// With no stored avatar, the thumbnail stays null.
		if (avatarBitmap != null) {
			thumbnail = Bitmap.createScaledBitmap(avatarBitmap, AVATAR_SIZE, AVATAR_SIZE, true);
			if (thumbnail != avatarBitmap) {
				avatarBitmap.recycle();
			}
		}
		return thumbnail;
	}
	
}
