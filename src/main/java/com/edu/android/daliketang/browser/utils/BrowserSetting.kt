/*
 * Declares the settings contract for the settings group named ev_browser_settings. Its one getter
 * returns a BrowserConfig and is implemented by BrowserSetting$$Impl, which reads the stored value
 * or a local fallback.
 */
package com.edu.android.daliketang.browser.utils

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(a = "ev_browser_settings")
interface BrowserSetting : ISettings {
    @AppSettingGetter
    @DefaultValueProvider
    @TypeConverter
    fun getEvBrowserSetting(): BrowserConfig
}
