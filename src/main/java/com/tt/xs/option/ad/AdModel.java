package com.tt.xs.option.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad slot listed in a game's meta: its id and type, with the slot's JSON as the meta gave it.
 */
public class AdModel {
    public String adId;
    public int type;
    public String json;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static AdModel fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AdModel model = new AdModel();
        model.adId = object.optString("ad_id");
        model.type = object.optInt("type");
        model.json = json;
        return model;
    }
}
