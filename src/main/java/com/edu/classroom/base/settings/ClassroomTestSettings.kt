/*
 * Declares two settings getters, a TestConfig and an integer. ClassroomTestSettings$$Impl
 * implements them, reusing the "classroom_core_settings" id and a "classroom_test_settings" key
 * prefix.
 */
package com.edu.classroom.base.settings

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(
    a = "classroom_test_settings",
    b = "classroom_core_settings"
)
interface ClassroomTestSettings : ISettings {

    @DefaultValueProvider
    @TypeConverter
    @AppSettingGetter
    fun getTestSettings(): TestConfig

    @AppSettingGetter
    fun getTestIntSettings(): Int

}
