package com.bytedance.article.common.settings;

import com.bytedance.article.common.settings.model.AppContextHolder;
import com.bytedance.article.common.settings.model.AwebpConfig;
import com.bytedance.article.common.settings.model.ClassroomConfig;
import com.bytedance.article.common.settings.model.FrescoConfigProvider;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.InstanceCache;
import com.bytedance.news.common.settings.internal.InstanceCreator;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.bytedance.news.common.settings.internal.MetaInfo;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.exposed.ExposedManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.android.image.model.RetrySettingModel;
import com.ss.android.image.model.RetrySettingModelConverter;
import com.ss.android.image.model.RetrySettingModelProvider;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ImageSettings$$Impl implements ImageSettings {
    private static final Gson GSON = new Gson();
    /**
     * Compared with the version recorded in MetaInfo. A mismatch makes updateSettings reload the
     * locally cached settings even without new data.
     */
    private static final int VERSION = -1256581018;
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private Storage mStorage;

    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> type) {
            if (type == AppContextHolder.class) {
                return (T) new AppContextHolder();
            }
            if (type == RetrySettingModelProvider.class) {
                return (T) new RetrySettingModelProvider();
            }
            if (type == RetrySettingModelConverter.class) {
                return (T) new RetrySettingModelConverter();
            }
            if (type == FrescoConfigProvider.class) {
                return (T) new FrescoConfigProvider();
            }
            return null;
        }
    };

    private ExposedManager mExposedManager;

    public ImageSettings$$Impl(Storage storage) {
        mStorage = storage;
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext());
    }

    @Override
    public AwebpConfig getAwebpConfig() {
        // Marked as exposed on every call, cache hits included, before the value is resolved.
        mExposedManager.markExposed("tt_awebp_config");

        AwebpConfig value = null;

        // ConcurrentHashMap holds no null values. So get returns null here only if updateSettings
        // removed the entry after containsKey, and the default is used instead.
        if (mCachedSettings.containsKey("tt_awebp_config")) {
            value = (AwebpConfig) mCachedSettings.get("tt_awebp_config");
            if (value == null) {
                value = InstanceCache.obtain(AppContextHolder.class, mInstanceCreator).create();
            }

        } else {
            if (mStorage != null && mStorage.contains("tt_awebp_config")) {
                String rawValue = mStorage.getString("tt_awebp_config");

                try {
                    // A malformed stored string falls back to the default instead of failing the
                    // call.
                    value = GSON.fromJson(rawValue,
                            new TypeToken<AwebpConfig>() {
                            }.getType());

                } catch (Exception e) {
                    value = InstanceCache.obtain(AppContextHolder.class, mInstanceCreator).create();
                    e.printStackTrace();
                }

            } else {
                value = InstanceCache.obtain(AppContextHolder.class, mInstanceCreator).create();
            }

            // Null is never cached because ConcurrentHashMap rejects null values. A null result is
            // recomputed on the next call.
            if (value != null) {
                mCachedSettings.put("tt_awebp_config", value);
            }
        }
        return value;
    }

    @Override
    public RetrySettingModel getRetrySettingModel() {
        mExposedManager.markExposed("tt_image_retry_strategy");

        RetrySettingModel value = null;

        if (mCachedSettings.containsKey("tt_image_retry_strategy")) {
            value = (RetrySettingModel) mCachedSettings.get("tt_image_retry_strategy");
            if (value == null) {
                value = InstanceCache.obtain(RetrySettingModelProvider.class, mInstanceCreator).create();
            }

        } else {
            // Parsing is done by the converter. The parsed object is cached until updateSettings
            // replaces the raw string.
            if (mStorage != null && mStorage.contains("tt_image_retry_strategy")) {
                String rawValue = mStorage.getString("tt_image_retry_strategy");
                value = InstanceCache.obtain(RetrySettingModelConverter.class, mInstanceCreator).convert(rawValue);

            } else {
                value = InstanceCache.obtain(RetrySettingModelProvider.class, mInstanceCreator).create();
            }

            if (value != null) {
                mCachedSettings.put("tt_image_retry_strategy", value);
            }
        }
        return value;
    }

    @Override
    public ClassroomConfig getTTFrescoConfig() {
        mExposedManager.markExposed("tt_fresco_config");

        ClassroomConfig value = null;

        if (mCachedSettings.containsKey("tt_fresco_config")) {
            value = (ClassroomConfig) mCachedSettings.get("tt_fresco_config");
            if (value == null) {
                value = InstanceCache.obtain(FrescoConfigProvider.class, mInstanceCreator).create();
            }

        } else {
            // Same lookup order as the other getters: cached object, then stored string parsed by
            // Gson, then the provider's default.
            if (mStorage != null && mStorage.contains("tt_fresco_config")) {
                String rawValue = mStorage.getString("tt_fresco_config");

                try {
                    value = GSON.fromJson(rawValue,
                            new TypeToken<ClassroomConfig>() {
                            }.getType());

                } catch (Exception e) {
                    value = InstanceCache.obtain(FrescoConfigProvider.class, mInstanceCreator).create();
                    e.printStackTrace();
                }

            } else {
                value = InstanceCache.obtain(FrescoConfigProvider.class, mInstanceCreator).create();
            }

            if (value != null) {
                mCachedSettings.put("tt_fresco_config", value);
            }
        }
        return value;
    }

    /**
     * Copies server values into storage. Null data means no fresh response. Locally cached data is
     * then reloaded only when VERSION differs from the recorded one or MetaInfo reports a pending
     * update; otherwise nothing changes.
     */
    @Override
    public void updateSettings(SettingsData data) {
        MetaInfo repo = MetaInfo.getInstance(GlobalConfig.getContext());

        // Without new data, reload the locally cached settings when the version changed or an update is pending
        if (data == null) {
            int version = repo.getSettingsVersion("module_image_settings_com.bytedance.article.common.settings.ImageSettings");
            if (VERSION != version) {
                // The new version is recorded before the reload, so the next null-data call with
                // the same VERSION skips this branch.
                repo.setSettingsVersion("module_image_settings_com.bytedance.article.common.settings.ImageSettings", VERSION);
                data = LocalCache.getInstance(GlobalConfig.getContext()).getSettingsData("");
            } else if (repo.needsUpdate("module_image_settings_com.bytedance.article.common.settings.ImageSettings", "")) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getSettingsData("");
            }
        }

        // Without data or storage nothing is written and the token stays as it was.
        if (data == null || mStorage == null) {
            return;
        }

        JSONObject json = data.getAppSettings();

        // Only keys present in the response are overwritten; absent keys keep their stored values.
        // Values are kept as raw strings and parsed lazily by the getters.
        if (json != null) {
            if (json.has("tt_awebp_config")) {
                // Storage is written before the cached object is dropped. A getter that then
                // misses the cache reads the new string rather than re-caching the old one.
                mStorage.putString("tt_awebp_config", json.optString("tt_awebp_config"));
                mCachedSettings.remove("tt_awebp_config");
            }
            if (json.has("tt_image_retry_strategy")) {
                mStorage.putString("tt_image_retry_strategy", json.optString("tt_image_retry_strategy"));
                mCachedSettings.remove("tt_image_retry_strategy");
            }
            if (json.has("tt_fresco_config")) {
                mStorage.putString("tt_fresco_config", json.optString("tt_fresco_config"));
                mCachedSettings.remove("tt_fresco_config");
            }
        }


        // Applied, and the token recorded, even when the response carries no app settings.
        mStorage.apply();
        repo.setToken("module_image_settings_com.bytedance.article.common.settings.ImageSettings", data.getToken());
    }

}
