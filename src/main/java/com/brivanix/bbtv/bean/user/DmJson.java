/*
 * Wraps JSONObject so that put and the typed getters never throw JSONException: a failed put
 * returns null, a failed getString returns null, and a failed number getter returns 0. DmUser
 * builds and reads its stored form through it.
 */
package com.brivanix.bbtv.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class DmJson extends JSONObject {
	
	/**
	 * Unlike the other members, parsing here still throws JSONException on malformed text.
	 */
	public DmJson(String json) throws JSONException {
		super(json);
	}
	public DmJson() {}
	
	/**
	 * Returns this object on success, and null when the library rejects the pair, such as a
	 * non-finite double.
	 */
	@Override
	public JSONObject put(String key, Object value) {
		JSONObject ret = null;
		try {
			ret = super.put(key, value);
		} catch (JSONException e) {}
		return ret;
	}
	@Override
	public JSONObject put(String key, int value) {
		JSONObject ret = null;
		try {
			ret = super.put(key, value);
		} catch (JSONException e) {}
		return ret;
	}
	@Override
	public JSONObject put(String key, double value) {
		JSONObject ret = null;
		try {
			ret = super.put(key, value);
		} catch (JSONException e) {}
		return ret;
	}
	@Override
	public JSONObject put(String key, long value) {
		JSONObject ret = null;
		try {
			ret = super.put(key, value);
		} catch (JSONException e) {}
		return ret;
	}
	
	/* getters */
	@Override
	public String getString(String key) {
		String ret = null;
		try {
			ret = super.getString(key);
		} catch (JSONException e) {}
		return ret;
	}
	/**
	 * A missing key and a stored 0 both give 0.
	 */
	@Override
	public double getDouble(String key) {
		double ret = 0;
		try {
			ret = super.getDouble(key);
		} catch (JSONException e) {}
		return ret;
	}
	@Override
	public long getLong(String key) {
		long ret = 0;
		try {
			ret = super.getLong(key);
		} catch (JSONException e) {}
		return ret;
	}
	@Override
	public int getInt(String key) {
		int ret = 0;
		try {
			ret = super.getInt(key);
		} catch (JSONException e) {}
		return ret;
	}
}
