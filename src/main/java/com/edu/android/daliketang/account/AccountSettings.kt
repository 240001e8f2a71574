/*
 * Declares the settings group registered under ev_account_settings with one annotated getter for
 * the one-key login configuration. AccountSettings$$Impl implements it.
 */
package com.edu.android.daliketang.account

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(a = "ev_account_settings")
interface AccountSettings : ISettings {

    @AppSettingGetter
    @DefaultValueProvider
    @TypeConverter
    fun getEvAccountSettings(): OneKeyLoginSettings
}
