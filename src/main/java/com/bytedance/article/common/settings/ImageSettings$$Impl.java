/*
 * Serves three remotely updated image configurations from a storage object, with an in-memory
 * cache in front. Each getter first reports its key to mExposedManager. It then returns the cached
 * object, or else parses the stored string, or else builds a default from a provider made by
 * mInstanceCreator, and caches any non-null result. updateSettings writes new raw strings into the
 * storage and evicts the matching cache entries, so the next get parses them afresh. When called
 * with null data, it may first load saved data from the local repository.
 */
package com.bytedance.article.common.settings;

import com.bytedance.article.common.settings.model.AppContextHolder;
import com.bytedance.article.common.settings.model.AwebpConfig;
import com.bytedance.article.common.settings.model.ClassroomConfig;
import com.bytedance.article.common.settings.model.FrescoConfigProvider;
import com.bytedance.news.common.settings.a.b;
import com.bytedance.news.common.settings.a.c;
import com.bytedance.news.common.settings.a.g;
import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.api.h;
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
     * Compared with the number the repository records for this settings group; on a mismatch,
     * updateSettings stores this value and reloads.
     */
    private static final int VERSION = -1256581018;
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    /**
     * Holds parsed objects per key; updateSettings removes an entry whenever a fresh raw value for
     * it arrives.
     */
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private h mStorage;

    /**
     * Maps each provider or converter class to a new instance, and yields null for unknown types.
     */
    private final c mInstanceCreator = new c() {
        @Override
        public <T> T a(Class<T> type) {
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

    private com.bytedance.news.common.settings.api.b.a_2 mExposedManager;

    public ImageSettings$$Impl(h storage) {
        mStorage = storage;
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b());
    }

    @Override
    public AwebpConfig getAwebpConfig() {
        mExposedManager.a("tt_awebp_config");

        AwebpConfig value = null;

        if (mCachedSettings.containsKey("tt_awebp_config")) {
            value = (AwebpConfig) mCachedSettings.get("tt_awebp_config");
            // ConcurrentHashMap holds no null values, so null here means the entry was removed
            // between containsKey and get, for example by updateSettings; the default is used
            // then.
            if (value == null) {
                value = b.a(AppContextHolder.class, mInstanceCreator).create();
            }

        } else {
            if (mStorage != null && mStorage.e("tt_awebp_config")) {
                String rawValue = mStorage.a("tt_awebp_config");

                try {
                    // A parse exception is replaced by the default instead of reaching the caller.
                    // A null parse result is returned uncached, so the next call reads the storage
                    // again.
                    value = GSON.fromJson(rawValue,
                            new TypeToken<AwebpConfig>() {
                            }.getType());

                } catch (Exception e) {
                    value = b.a(AppContextHolder.class, mInstanceCreator).create();
                    e.printStackTrace();
                }

            } else {
                // The default AwebpConfig comes from AppContextHolder.
                value = b.a(AppContextHolder.class, mInstanceCreator).create();
            }

            if (value != null) {
                mCachedSettings.put("tt_awebp_config", value);
            }
        }
        return value;
    }

    @Override
    public RetrySettingModel getRetrySettingModel() {
        mExposedManager.a("tt_image_retry_strategy");

        RetrySettingModel value = null;

        if (mCachedSettings.containsKey("tt_image_retry_strategy")) {
            value = (RetrySettingModel) mCachedSettings.get("tt_image_retry_strategy");
            if (value == null) {
                value = b.a(RetrySettingModelProvider.class, mInstanceCreator).create();
            }

        } else {
            if (mStorage != null && mStorage.e("tt_image_retry_strategy")) {
                String rawValue = mStorage.a("tt_image_retry_strategy");
                // Unlike the other two getters, this one goes through RetrySettingModelConverter
                // with no try/catch around it, so anything the converter throws reaches the caller
                // and nothing is cached.
                value = b.a(RetrySettingModelConverter.class, mInstanceCreator).convert(rawValue);

            } else {
                value = b.a(RetrySettingModelProvider.class, mInstanceCreator).create();
            }

            if (value != null) {
                mCachedSettings.put("tt_image_retry_strategy", value);
            }
        }
        return value;
    }

    @Override
    public ClassroomConfig getTTFrescoConfig() {
        mExposedManager.a("tt_fresco_config");

        ClassroomConfig value = null;

        if (mCachedSettings.containsKey("tt_fresco_config")) {
            value = (ClassroomConfig) mCachedSettings.get("tt_fresco_config");
            if (value == null) {
                value = b.a(FrescoConfigProvider.class, mInstanceCreator).create();
            }

        } else {
            if (mStorage != null && mStorage.e("tt_fresco_config")) {
                String rawValue = mStorage.a("tt_fresco_config");

                try {
                    value = GSON.fromJson(rawValue,
                            new TypeToken<ClassroomConfig>() {
                            }.getType());

                } catch (Exception e) {
                    value = b.a(FrescoConfigProvider.class, mInstanceCreator).create();
                    e.printStackTrace();
                }

            } else {
                value = b.a(FrescoConfigProvider.class, mInstanceCreator).create();
            }

            if (value != null) {
                mCachedSettings.put("tt_fresco_config", value);
            }
        }
        return value;
    }

    @Override
    public void updateSettings(e data) {
        // One repository instance serves both the version check and the bookkeeping call at the
        // end.
        g repo = g.a(com.bytedance.news.common.settings.a.a_2.b());

        // Without new data, reload the locally cached settings when the version changed or an update is pending
        if (data == null) {
            int version = repo.c("module_image_settings_com.bytedance.article.common.settings.ImageSettings");
            if (VERSION != version) {
                // VERSION is stored before reloading, so a second call with null data skips this
                // branch and goes on to the else-if check.
                repo.a("module_image_settings_com.bytedance.article.common.settings.ImageSettings", VERSION);
                data = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("");
            } else if (repo.c("module_image_settings_com.bytedance.article.common.settings.ImageSettings", "")) {
                data = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("");
            }
        }

        // Returns early when nothing was supplied or loaded, or when there is no storage; the
        // cache then stays as it is.
        if (data == null || mStorage == null) {
            return;
        }

        JSONObject json = data.a();

        if (json != null) {
            // Only keys present in the payload are overwritten, and the rest keep their stored
            // value and cached object. optString stores a nested object as its text form, which
            // the getters parse back.
            if (json.has("tt_awebp_config")) {
                mStorage.a("tt_awebp_config", json.optString("tt_awebp_config"));
                mCachedSettings.remove("tt_awebp_config");
            }
            if (json.has("tt_image_retry_strategy")) {
                mStorage.a("tt_image_retry_strategy", json.optString("tt_image_retry_strategy"));
                mCachedSettings.remove("tt_image_retry_strategy");
            }
            if (json.has("tt_fresco_config")) {
                mStorage.a("tt_fresco_config", json.optString("tt_fresco_config"));
                mCachedSettings.remove("tt_fresco_config");
            }
        }


        // Runs once after all the writes, even when json is null, and is followed by recording
        // data.c() under the group key.
        mStorage.a();
        repo.b("module_image_settings_com.bytedance.article.common.settings.ImageSettings", data.c());
    }

}
