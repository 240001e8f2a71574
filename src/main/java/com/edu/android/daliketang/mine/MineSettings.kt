/*
 * Declares the business settings contract named ev_mine_settings; MineSettings$$Impl implements
 * its getter, whose value is stored under the key ev_business_setting.
 */
package com.edu.android.daliketang.mine

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(a = "ev_mine_settings")
interface MineSettings : ISettings {
    @AppSettingGetter
    @DefaultValueProvider
    @TypeConverter
    fun getExchangeShowSwitch(): MineSettingData
}
