/*
 * Declares three locally kept image preferences as getter and setter pairs grouped under the
 * storage key "module_image_local_settings"; ImageLocalSettings$$Impl supplies the behaviour.
 */
package com.bytedance.article.common.settings;

import com.bytedance.news.common.settings.api.annotation.ILocalSettings;
import com.bytedance.news.common.settings.api.annotation.LocalSettingGetter;
import com.bytedance.news.common.settings.api.annotation.LocalSettingSetter;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(storageKey = "module_image_local_settings")
public interface ImageLocalSettings extends ILocalSettings {

    @LocalSettingGetter
    int getLoadImagePref();

    @LocalSettingSetter
    void setLoadImagepref(int imagePref);

    @LocalSettingGetter
    boolean getIsImageDisplayModeChangedByUser();

    @LocalSettingSetter
    void setIsImageDisplayModeChangedByUser(boolean isImageDisplayModeChangedByUser);

    @LocalSettingGetter
    long getClearCacheTime();

    @LocalSettingSetter
    void setClearCacheTime(long clearCacheTime);
}
