package com.tt.xs.miniapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.MiniAppManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's own key-value storage (what its setStorage and removeStorage calls keep): each value is
 * kept with its data type, in the host's preferences of the game.
 */
public class Storage {
    private final MiniAppContext mMiniAppContext;

    public Storage(MiniAppContext miniAppContext) {
        mMiniAppContext = miniAppContext;
    }

    /**
     * The name prefix of the game's storage; the game's app id follows it.
     */
    public String getStorageKeyPrefix() {
        return "tma_storage_";
    }

    /**
     * Throws IOException when the value could not be written.
     */
    public void setStorage(String key, String data, String dataType) throws IOException {
        JSONObject value = new JSONObject();
        try {
            value.put("data", data);
            value.put("dataType", dataType);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (!prefs().edit().putString(key, value.toString()).commit()) {
            throw new IOException("storage write failed, key == " + key);
        }
    }

    public boolean remove(String key) {
        return prefs().edit().remove(key).commit();
    }

    private SharedPreferences prefs() {
        String appId = mMiniAppContext.getAppInfo() == null ? "" : mMiniAppContext.getAppInfo().appId;
        return MiniAppManager.getInst().getApplicationContext()
                .getSharedPreferences(getStorageKeyPrefix() + appId, Context.MODE_PRIVATE);
    }
}
