/*
 * Keeps a private preferences file of vid values copied from the vid info that SettingsDAO stores.
 * saveVidInfo stores new vid info and prunes cached keys it no longer holds. cacheVidField copies
 * one named value from the stored info into the preferences. refreshVid hands an empty VidResult
 * to a callback from DialogFactory, or returns when there is none.
 */
package com.tt.xs.miniapp.settings.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.dialog.DialogFactory;

import org.json.JSONObject;

public class ExposedVidStore {

    private ExposedVidStore() {

    }

    public static ExposedVidStore getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * When no vid info is stored, or the named field is missing or empty, nothing is written and
     * any earlier cached value stays; synchronized on the single instance.
     */
    synchronized void cacheVidField(String vidName) {
        Application context = MiniAppManager.getInst().getApplicationContext();
        JSONObject vidInfo = SettingsDAO.getVidInfo(context);

        if (vidInfo == null) {
            return;
        }

        String vidVal = vidInfo.optString(vidName);
        if (!TextUtils.isEmpty(vidVal)) {
            getPreferences(context).edit().putString(vidName, vidVal).apply();
        }
    }

    /**
     * Only removes keys; new values reach the preferences through cacheVidField. Example: cached a
     * and b, new info holding only a, leaves just a.
     */
    void saveVidInfo(Context context, @NonNull JSONObject vidInfo) {
        SettingsDAO.setVidInfo(context, vidInfo);

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // Drop cached keys that are no longer present in the new vid info
        for (String oldKey : preferences.getAll().keySet()) {
            if (!vidInfo.has(oldKey)) {
                editor.remove(oldKey);
            }
        }

        editor.apply();
    }

    private static class InstanceHolder {
        private static ExposedVidStore instance = new ExposedVidStore();
    }

    public static void refreshVid(Context context) {
        Callback2 callback = DialogFactory.getInst().getExposedVidCallback();
        if (callback == null) {
            return;
        }
        callback.onResult(new VidResult() {

        });
    }

    private SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("appbrand_exposed_vid_list", Context.MODE_PRIVATE);
    }

    public interface Callback2 {
        void onResult(VidResult vidResult);
    }
}
