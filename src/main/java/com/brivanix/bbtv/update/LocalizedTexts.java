/*
 * Parses a JSON object with an optional language tag and an array of texts, returns one text at
 * random when the tag fits the device locale, and writes both fields back out as JSON.
 */
package com.brivanix.bbtv.update;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedTexts {
    public String lang;
    public JSONArray texts;

    public LocalizedTexts(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // optString leaves lang empty when the key is absent, and matchesLocale treats that as
        // matching every locale; a missing texts array instead makes getJSONArray throw out of the
        // constructor.
        lang = object.optString("lang");
        texts = object.getJSONArray("texts");
    }

    public boolean matchesLocale() {
        return TextUtils.isEmpty(lang) || lang.contains("DEFAULT") || lang.contains(Locale.getDefault().toString());
    }

    public String randomText() {
        if (texts == null || texts.length() == 0) {
            return null;
        }

        if (!matchesLocale()) {
            return null;
        }

        int index = new Random(System.currentTimeMillis()).nextInt(texts.length());
        try {
            return texts.getString(index);
        } catch (JSONException e) {
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lang", lang);
            json.put("texts", texts);
        } catch (JSONException e) {
        }
        return json;
    }
}
