/*
 * Builds a BrowserAllowlist from the string set stored under "customer_service_jumpout_white_list"
 * in the settings preferences, on top of the default domains; the settings impl falls back to it.
 */
package com.edu.android.daliketang.mine.servicecenter

import android.content.SharedPreferences
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class BrowserAllowlistPrefs {

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  private val sharedPreferences: SharedPreferences = PreferenceStore.getSettingPrefs(
      BaseApplication.getInstance())

  fun loadAllowlist(): BrowserAllowlist {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10149)
    if (proxyResult.isSupported) {
      return proxyResult.result as BrowserAllowlist
    }

    val allowlist = BrowserAllowlist()
    // A missing key gives null and leaves only the defaults; the stored set's order is not
    // guaranteed.
    val set = sharedPreferences.getStringSet("customer_service_jumpout_white_list", null)
    if (set != null) {
      allowlist.domains.addAll(set)
    }
    return allowlist
  }
}
