/*
 * Implements the image local settings over a storage object, covering three keys: the load-image
 * preference, a user-changed display flag and a clear-cache time. Each getter first reads the
 * storage; if the key is not there, it walks the legacy sources in mMigrations, copies the first
 * hit into the storage with a follow-up mStorage.a() call, and returns it, so later reads take the
 * storage branch. Setters write straight to the storage the same way. With a null storage, setters
 * do nothing and getters return their defaults.
 */
package com.bytedance.article.common.settings;

import com.bytedance.news.common.settings.a.b;
import com.bytedance.news.common.settings.a.c;
import com.bytedance.news.common.settings.internal.MigrationUtils;
import com.bytedance.news.common.settings.api.BaseQuizManager;
import com.bytedance.news.common.settings.api.h;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLocalSettings$$Impl implements ImageLocalSettings {
    private static final Gson GSON = new Gson();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private h mStorage;
    private final ArrayList<BaseQuizManager> mMigrations = new ArrayList<>();
    /**
     * Builds legacy sources by class; AppSettingStorage is the only type it knows, and any other
     * type yields null.
     */
    private final c mInstanceCreator = new c() {
        @Override
        public <T> T a(Class<T> type) {
            if (type == AppSettingStorage.class) {
                return (T) new AppSettingStorage();
            }
            return null;
        }
    };

    public ImageLocalSettings$$Impl(h storage) {
        mStorage = storage;

        // Legacy preferences that values are migrated from when the storage lacks them
        mMigrations.add(b.a(AppSettingStorage.class, mInstanceCreator));
    }

    @Override
    public int getLoadImagePref() {
        // Stays 0 when neither the storage nor any legacy source has the key.
        int value = 0;

        if (mStorage != null && mStorage.e("load_image_pref")) {
            value = mStorage.b("load_image_pref");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                // The storage check sits inside the loop, so without a storage no legacy value is
                // read and the default is returned.
                if (migration.contains("load_image_pref") && mStorage != null) {
                    value = migration.getInt("load_image_pref");
                    // Writing the legacy value back means the next call reads it from the storage,
                    // and break keeps the first matching source's value.
                    mStorage.a("load_image_pref", value);
                    mStorage.a();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setLoadImagepref(int imagePref) {
        if (mStorage != null) {
            mStorage.a("load_image_pref", imagePref);
            mStorage.a();
        }
    }

    @Override
    public boolean getIsImageDisplayModeChangedByUser() {
        boolean value = false;

        if (mStorage != null && mStorage.e("is_image_display_mode_changed_by_user")) {
            value = mStorage.d("is_image_display_mode_changed_by_user");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                if (migration.contains("is_image_display_mode_changed_by_user") && mStorage != null) {
                    // Booleans are read through MigrationUtils rather than by calling
                    // migration.getBoolean directly.
                    value = MigrationUtils.getBoolean(migration, "is_image_display_mode_changed_by_user");
                    mStorage.a("is_image_display_mode_changed_by_user", value);
                    mStorage.a();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setIsImageDisplayModeChangedByUser(boolean isImageDisplayModeChangedByUser) {
        if (mStorage != null) {
            mStorage.a("is_image_display_mode_changed_by_user", isImageDisplayModeChangedByUser);
            mStorage.a();
        }
    }

    @Override
    public long getClearCacheTime() {
        long value = 0;

        if (mStorage != null && mStorage.e("clear_cache_time")) {
            value = mStorage.c("clear_cache_time");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                if (migration.contains("clear_cache_time") && mStorage != null) {
                    // Example: the storage lacks clear_cache_time and AppSettingStorage holds
                    // 5000. Then 5000 is copied into the storage and returned, and the next call
                    // reads 5000 from the storage.
                    value = migration.getLong("clear_cache_time");
                    mStorage.a("clear_cache_time", value);
                    mStorage.a();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setClearCacheTime(long clearCacheTime) {
        // A call made without a storage is dropped silently.
        if (mStorage != null) {
            mStorage.a("clear_cache_time", clearCacheTime);
            mStorage.a();
        }
    }

}
