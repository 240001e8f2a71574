/*
 * Reads typed values by key from the private "app_setting" shared preferences, for callers that
 * use it as a BaseQuizManager; every getter falls back to a fixed default when the key is absent.
 */
package com.bytedance.article.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.frameworks.service.ServiceLocator;
import com.bytedance.news.common.settings.api.BaseQuizManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public class AppSettingStorage implements BaseQuizManager {

    /**
     * Opened once in the constructor, so the context service must already be resolvable when an
     * instance is built.
     */
    private SharedPreferences preferences;

    public AppSettingStorage() {
        preferences = ServiceLocator.get(AppCommonContext.class)
                .getContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    @Override
    public int getInt(String s) {
        // A missing key and a stored 0 look the same here; contains tells them apart.
        return preferences.getInt(s, 0);
    }

    @Override
    public long getLong(String s) {
        return preferences.getLong(s, 0);
    }

    @Override
    public boolean getBoolean(String s) {
        return preferences.getBoolean(s, false);
    }

    @Override
    public String getString(String s) {
        // A missing key yields the empty string, never null.
        return preferences.getString(s, "");
    }

    @Override
    public boolean contains(String s) {
        return preferences.contains(s);
    }
}
