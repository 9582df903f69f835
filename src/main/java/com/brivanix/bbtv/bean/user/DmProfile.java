/*
 * Holds a user's public profile: name, signature, gender, avatar URLs, device name and three
 * counters. It reads and writes two JSON shapes. The local form (constructor and toJson) keeps the
 * nickname in custom Base64. The server form (fromServerJson and toServerJson) uses short keys and
 * a numeric gender. remarkName is set only through its setter and takes precedence in the display
 * getters.
 */
package com.brivanix.bbtv.bean.user;

import android.os.Build;
import android.text.TextUtils;

import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.EncodingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DmProfile {
	private final String tag = DmProfile.class.getName();

	public static final String MALE = "m";
	public static final String FEMALE = "f";
	public static final String DEFAULT_GENDER = MALE;

	private String nickName;// 昵称:-｜
	private String signature;// 签名:-｜
	private String gender;// 性别:-｜
	private String avatar;// 头像地址:-｜
	private String remarkName;// 好友的昵称
	private String deviceName;

	private long trans;		//传输的字节数总数
	private int actn;		//点对点连接的总次数
	private int connc;		//连接到点对点的人数
	private String bigAvatar;

	private long profileVersion; // 用户资料版本，不存储

	public DmProfile() {

	}

	/**
	 * Takes the device name from Build.MODEL, the phone's model string.
	 */
	public DmProfile(String nickName) {
		this.nickName = nickName;
		deviceName = Build.MODEL;
	}

	/**
	 * A null json leaves every field null or zero.
	 */
	public DmProfile(JSONObject json) {
		initJSON(json);
	}

	private void initJSON(JSONObject json) {

		if (json == null) {
			return;
		}
		gender = json.optString("gender");
		signature = json.optString("signature");
		nickName = json.optString("displayName");
		deviceName = json.optString("deviceName");

		// The decoded bytes become a String in the platform charset, mirroring getBytes() in
		// toJson.
		if(nickName != null) {
			char[] buffer = nickName.toCharArray();
			byte [] result = EncodingUtils.decodeBase64Custom(buffer);
			nickName = new String(result);
		}

		avatar = json.optString("avatar");
		bigAvatar = json.optString("bigAvatar");

		this.actn = json.optInt("actn", 0);
		this.trans = json.optLong("trans", 0);
		this.connc = json.optInt("connc", 0);
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * A non-empty remark wins; with the remark empty and the nickname "Ann", the result is "Ann".
	 */
	public String getDisplayName() {
		return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String s) {
		signature = s;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Only "f" counts as female. Since DEFAULT_GENDER is MALE the fallback is false, so null,
	 * empty or any other value reads as male.
	 */
	public boolean isFemale() {
		if (FEMALE.equals(gender)) {
			return true;
		}
		return DEFAULT_GENDER.equals(FEMALE);
	}

	public boolean isMale() {
		return !isFemale();
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGender(boolean isMale) {
		setGender(isMale ? MALE : FEMALE);
	}

	public String getAvatar() {
		if (!TextUtils.isEmpty(avatar)) {
			avatar = avatar.replaceAll("\\\\", "");
		}
		return avatar;
	}

	public void setAvatar(String s) {
		avatar = s;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public long getVersion() {
		return this.profileVersion;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	/**
	 * Writes the local form that the JSON constructor reads back. nickName must be non-null, and
	 * org.json drops keys whose value is null.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("gender", gender);
			json.put("signature", signature);
			json.put("displayName", EncodingUtils.encodeBase64Custom(nickName.getBytes()));
			json.put("avatar", avatar);
			json.put("deviceName", deviceName);
			json.put("bigAvatar", bigAvatar);

			json.put("actn", actn);
			json.put("trans", trans);
			json.put("connc", connc);
		} catch (JSONException e) {
			AppLog.info(tag, e.getMessage());
		}
		return json;
	}

	public static DmProfile fromJson(JSONObject json) {
		return new DmProfile(json);
	}

	public static DmProfile fromServer(JSONObject json) {
		DmProfile p = new DmProfile();
		p.fromServerJson(json);
		return p;
	}

	/**
	 * In the server form the nickname arrives plain, not Base64. A gd of 0, or a missing gd, gives
	 * "f", and any other number gives "m". This is the only place profileVersion is set.
	 */
	public void fromServerJson(JSONObject json) {
		nickName = json.optString("nick");
		signature = json.optString("sg");
		avatar = json.optString("avurl");
		gender = json.optInt("gd") == 0 ? FEMALE : MALE;
		profileVersion = json.optLong("pver");

		bigAvatar = json.optString("avurl_big");
		actn = json.optInt("actn");
		trans = json.optLong("trans");
		connc = json.optInt("connc");
	}

	/**
	 * 转换成服务器JSON
	 * 
	 */
	public JSONObject toServerJson() {
		// Reverses the gender mapping ("f" to 0, anything else to 1) and sends only the editable
		// fields, leaving out the counters, version and device name.
		JSONObject json = new JSONObject();
		try {
			json.put("gd", FEMALE.equals(gender) ? 0 : 1);
			json.put("nick", nickName);
			json.put("sg", signature);
			json.put("avurl", avatar);
			json.put("avurl_big", bigAvatar);
		} catch (Exception e) {
		}
		return json;
	}

	public String getBigAvatar() {
		if (!TextUtils.isEmpty(bigAvatar)) {
			bigAvatar = bigAvatar.replaceAll("\\\\", "");
		}
		
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public int getExchangeTimes() {
		return actn;
	}

	public long getTranserSize() {
		return trans;
	}

	public int getConnectPeopleTimes() {
		return connc;
	}

	/**
	 * Falls back from remark name to nickname to device name, skipping empty values.
	 */
	public String getName() {
		return !TextUtils.isEmpty(remarkName) ? remarkName : (!TextUtils.isEmpty(nickName) ? nickName : deviceName);
	}
}
