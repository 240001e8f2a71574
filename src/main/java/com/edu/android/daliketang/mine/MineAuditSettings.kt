/*
 * Declares the audit settings contract whose single getter returns EVAuditSettingData;
 * MineAuditSettings$$Impl implements it, serving the ev_audit_settings value from its cache, from
 * stored JSON, or from AuditSettingDefaults.
 */
package com.edu.android.daliketang.mine

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

/**
 *  审核业务的settings
 */
@Settings(a = "ev_audit_settings")
interface MineAuditSettings : ISettings {
    @AppSettingGetter
    @DefaultValueProvider
    @TypeConverter
    fun getSettingsData(): EVAuditSettingData
}
