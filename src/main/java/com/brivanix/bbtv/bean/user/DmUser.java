/*
 * Holds login credentials and session data, converting them between a local DmJson form and the
 * server's login response. The local form stores the XMPP password encrypted with CryptoUtil under
 * "xp", while the server sends it plain. fromServer also saves a profile embedded under "p" into
 * UserProfileStore. Equality depends on username alone.
 */
package com.brivanix.bbtv.bean.user;

import com.brivanix.bbtv.biz.UserProfileStore;
import com.brivanix.bbtv.util.CryptoUtil;
import com.brivanix.bbtv.util.SystemInfo;

import org.json.JSONObject;

public class DmUser {

	public static final String emailRegex = ".+@.+";
	/**
	 * The password pattern accepts any 6 to 16 characters. The phone pattern allows an optional
	 * leading plus followed by digits, like "+123".
	 */
	public static final String pwdRegex = ".{6,16}";
	public static final String phoneNumRegex = "\\+?\\d+";
	
	public static final int TYPE_SINA = 2;
	public static final int TYPE_IMEI = 6;
	public static final int TYPE_MOBILE = 4;
	public static final int TYPE_RR = 5;
	public static final int TYPE_QQ = 7;
	public static final int TYPE_WEIXIN = 8;

	/**
	 * 登录或注册的用户名 手机号码，email，新浪微博，人人网，腾讯QQ,微信
	 */
	public String username;
	/**
	 * 用户密码
	 */
	public String password;

	/**
	 * 手机的国际移动设备识别码
	 */
	public String imei;

	/**
	 * 用户ID
	 */
	public String userId;

	/**
	 * 登录类型，见TYPE_*常量
	 */
	public int type;

	public String token;
	public int isNew;

	public String cookie;
	/**
	 * 用于xmpp登录的密码
	 */
	public String xmppPass;

	public DmUser() {
	}

	public DmJson toJson() {
		DmJson json = new DmJson();
		json.put("username", username);
		json.put("password", password);
		// The current device id is stored here, not the imei field.
		json.put("imei", SystemInfo.getDeviceUniqueId());
		json.put("token", token);
		json.put("type", type);
		
		// The key "usreId" must stay identical to the one fromJson reads.
		json.put("usreId", userId);
		json.put("cookie", cookie);
		if (xmppPass != null && xmppPass.length() > 0) {
			json.put("xp", CryptoUtil.encryptToBase64(xmppPass));
		}
		return json;
	}

	public DmUser(DmJson json) {
		fromJson(json);
	}

	public DmUser fromJson(DmJson json) {
		if (json != null) {
			username = json.optString("username");
			password = json.optString("password");
			imei = json.optString("imei");
			token = json.optString("token");
			type = json.optInt("type");
			userId = json.optString("usreId");
			cookie = json.optString("cookie");
			String xp = json.optString("xp");
			if (xp != null && xp.length() > 0) {
				xmppPass = CryptoUtil.decryptFromBase64(xp);
			}
		}
		return this;
	}

	public static DmUser fromServer(JSONObject json) {
		DmUser u = newFromServer(json);

		// The profile under "p" is parsed with server keys and saved to the store. The returned
		// user holds only uid, cookie, xp and n.
		if (json.has("p")) {
			JSONObject profileJson = json.optJSONObject("p");
			if (profileJson != null) {
				DmProfile.fromServer(profileJson);
				UserProfileStore.getInstance().saveProfile(DmProfile.fromServer(profileJson));
			}
		}
		return u;
	}

	public static DmUser newFromServer(JSONObject json) {
		DmUser u = new DmUser();
		u.userId = json.optString("uid");
		u.cookie = json.optString("cookie");
		u.xmppPass = json.optString("xp");
		u.isNew = json.optInt("n");
		return u;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DmUser) {
			DmUser u = (DmUser) o;
			// A null username never equals anything, not even the same object.
			return username != null && username.equals(u.username);
		}
		return false;
	}
}
