/*
 * Carries a third-party login account and converts it to and from JSON. It can also produce the
 * short-key profile shape that DmProfile.fromServerJson reads, with an empty signature.
 */
package com.brivanix.bbtv.bean.user;

import org.json.JSONObject;

public class DmSnsAccount {
	public String nick;
	public String avatar;
	public String openId;
	public int gender;
	public long expires_at = 0;
	public String token;
	public int type;
	
	public String extra_qq = "";
	
	public static JSONObject toJson(DmSnsAccount account) {
		JSONObject json = new JSONObject();
		try {
			json.put("nick", account.nick);
			json.put("avatar", account.avatar);
			json.put("openId", account.openId);
			json.put("token", account.token);
			json.put("gender", account.gender);
			// expires_at is written under "expires_in" and fromJson reads the same key, so the
			// round trip holds. extra_qq is in neither form.
			json.put("expires_in", account.expires_at);
			json.put("type", account.type);
		} catch (Exception e) {}
		return json;
	}
	public static DmSnsAccount fromJson(JSONObject json) {
		DmSnsAccount account = new DmSnsAccount();
		account.nick = json.optString("nick");
		account.avatar = json.optString("avatar");
		account.openId = json.optString("openId");
		account.token = json.optString("token");
		account.gender = json.optInt("gender");
		account.expires_at = json.optLong("expires_in");
		account.type = json.optInt("type");
		
		return account;
	}
	public JSONObject toProfile() {
		JSONObject json = new JSONObject();
		try {
			// gender passes through unchanged, so 0 reads back as female in DmProfile.
			json.put("gd", gender);
			json.put("nick", nick);
			json.put("sg", "");
			json.put("avurl",avatar );
		} catch (Exception e) {}
		return json;
	}
}
