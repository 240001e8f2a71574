package com.bytedance.article.common.settings;

import com.bytedance.news.common.settings.internal.InstanceCache;
import com.bytedance.news.common.settings.internal.InstanceCreator;
import com.bytedance.news.common.settings.internal.MigrationUtils;
import com.bytedance.news.common.settings.api.BaseQuizManager;
import com.bytedance.news.common.settings.api.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLocalSettings$$Impl implements ImageLocalSettings {
    private static final Gson GSON = new Gson();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private Storage mStorage;
    private final ArrayList<BaseQuizManager> mMigrations = new ArrayList<>();
    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> type) {
            if (type == AppSettingStorage.class) {
                return (T) new AppSettingStorage();
            }
            return null;
        }
    };

    /**
     * Storage may be null. Then every getter returns its zero value and every setter drops the
     * write.
     */
    public ImageLocalSettings$$Impl(Storage storage) {
        mStorage = storage;

        // Legacy preferences that values are migrated from when the storage lacks them
        mMigrations.add(InstanceCache.obtain(AppSettingStorage.class, mInstanceCreator));
    }

    @Override
    public int getLoadImagePref() {
        // Returned when neither storage nor any legacy source holds the key.
        int value = 0;

        // A stored value always wins. Legacy sources are consulted only while the key is absent
        // from storage.
        if (mStorage != null && mStorage.contains("load_image_pref")) {
            value = mStorage.getInt("load_image_pref");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                // The first legacy source holding the key wins. Its value is copied into storage
                // and applied, so later reads take the branch above and migration runs at most
                // once per key. Without storage nothing is copied and zero is returned.
                if (migration.contains("load_image_pref") && mStorage != null) {
                    value = migration.getInt("load_image_pref");
                    mStorage.putInt("load_image_pref", value);
                    mStorage.apply();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setLoadImagepref(int imagePref) {
        if (mStorage != null) {
            mStorage.putInt("load_image_pref", imagePref);
            mStorage.apply();
        }
    }

    @Override
    public boolean getIsImageDisplayModeChangedByUser() {
        boolean value = false;

        if (mStorage != null && mStorage.contains("is_image_display_mode_changed_by_user")) {
            value = mStorage.getBoolean("is_image_display_mode_changed_by_user");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                // Same migration rule as the int getter: copied once into storage, false if no
                // source has it.
                if (migration.contains("is_image_display_mode_changed_by_user") && mStorage != null) {
                    value = MigrationUtils.getBoolean(migration, "is_image_display_mode_changed_by_user");
                    mStorage.putBoolean("is_image_display_mode_changed_by_user", value);
                    mStorage.apply();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setIsImageDisplayModeChangedByUser(boolean isImageDisplayModeChangedByUser) {
        if (mStorage != null) {
            mStorage.putBoolean("is_image_display_mode_changed_by_user", isImageDisplayModeChangedByUser);
            mStorage.apply();
        }
    }

    @Override
    public long getClearCacheTime() {
        long value = 0;

        if (mStorage != null && mStorage.contains("clear_cache_time")) {
            value = mStorage.getLong("clear_cache_time");
        } else {
            for (BaseQuizManager migration : mMigrations) {
                // Same rule again: the legacy value is copied on first read, otherwise 0 is
                // returned.
                if (migration.contains("clear_cache_time") && mStorage != null) {
                    value = migration.getLong("clear_cache_time");
                    mStorage.putLong("clear_cache_time", value);
                    mStorage.apply();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void setClearCacheTime(long clearCacheTime) {
        if (mStorage != null) {
            mStorage.putLong("clear_cache_time", clearCacheTime);
            mStorage.apply();
        }
    }

}
