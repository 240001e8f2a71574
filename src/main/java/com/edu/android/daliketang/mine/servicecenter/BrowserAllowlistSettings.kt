/*
 * Declares the settings getter that yields the customer-service browser allowlist, implemented by
 * BrowserAllowlistSettings$$Impl.
 */
package com.edu.android.daliketang.mine.servicecenter

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

/**
 * This key also starts the version key that the impl's updateSettings reads and writes.
 */
@Settings(a = "ev_browser_allow_list_settings")
interface BrowserAllowlistSettings: ISettings {

  /**
   * Hosts the customer service browser may open, stored under "ev_customer_service_settings".
   */
  @AppSettingGetter
  @DefaultValueProvider
  @TypeConverter
  fun getEvBrowserAllowlistSettings(): BrowserAllowlist
}
