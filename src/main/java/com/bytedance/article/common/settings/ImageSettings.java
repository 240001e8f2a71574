/*
 * Declares three image configurations stored under "module_image_settings". Each getter carries
 * conversion, A/B and default-value annotations, which ImageSettings$$Impl matches with a parser
 * or converter, an mExposedManager call and a default provider class.
 */
package com.bytedance.article.common.settings;

import com.bytedance.article.common.settings.model.AwebpConfig;
import com.bytedance.article.common.settings.model.ClassroomConfig;
import com.bytedance.news.common.settings.api.annotation.AbSettingGetter;
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.annotation.TypeConverter;
import com.ss.android.image.model.RetrySettingModel;

@Settings(storageKey = "module_image_settings")
public interface ImageSettings extends ISettings {

    @TypeConverter
    @AbSettingGetter
    @DefaultValueProvider
    AwebpConfig getAwebpConfig();

    @TypeConverter
    @AbSettingGetter
    @DefaultValueProvider
    RetrySettingModel getRetrySettingModel();

    /**
     * Returns a ClassroomConfig, whose default in the implementation comes from
     * FrescoConfigProvider and whose key is tt_fresco_config.
     */
    @TypeConverter
    @AbSettingGetter
    @DefaultValueProvider
    ClassroomConfig getTTFrescoConfig();
}
