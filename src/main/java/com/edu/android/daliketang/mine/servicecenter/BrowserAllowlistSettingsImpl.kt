/*
 * Serves the customer-service browser allowlist: getEvBrowserAllowlistSettings returns a cached
 * BrowserAllowlist, else parses the string kept in mStorage under "ev_customer_service_settings",
 * else loads the prefs copy, caching what it builds. updateSettings writes that entry from new
 * settings data into mStorage and evicts the cache; given null data, a stored VERSION marker
 * decides whether a replacement is used. mInstanceCreator supplies the Prefs and Parser objects.
 */
package com.edu.android.daliketang.mine.servicecenter

import com.bytedance.news.common.settings.a.g
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

open class `BrowserAllowlistSettings$$Impl`(private var mStorage: h?) : BrowserAllowlistSettings {

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * updateSettings compares this with the number stored under the per-class key and records it
     * after handling a mismatch.
     */
    private const val VERSION = 698562208

    private val GSON = Gson()
  }

  private val mStickySettings: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
  private val mTransientSettings: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
  /**
   * Holds the built allowlist by key; updateSettings evicts the entry after writing new data so
   * the getter rebuilds it.
   */
  private val mCachedSettings: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
  private val mInstanceCreator: com.bytedance.news.common.settings.a.c = object: com.bytedance.news.common.settings.a.c {
    var patchRedirect: ChangeQuickRedirect? = null
    override fun <T : Any?> a(clazz: Class<T>): T? {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(clazz), this, patchRedirect, false, 10144)
      if (proxyResult.isSupported) {
        return proxyResult.result as T
      }

      // Only the two allowlist sources can be created; any other class yields null.
      if (clazz == BrowserAllowlistPrefs::class.java) {
        return BrowserAllowlistPrefs() as T
      }else if (clazz == BrowserAllowlistParser::class.java) {
        return BrowserAllowlistParser() as T
      }
      return null
    }
  };
  private var mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(
      com.bytedance.news.common.settings.a.a_2.b())
  private var iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

  override fun getEvBrowserAllowlistSettings(): BrowserAllowlist {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10142)
    if (proxyResult.isSupported) {
      return proxyResult.result as BrowserAllowlist
    }

    mExposedManager.a("ev_customer_service_settings")

    val fileName:String = "ev_customer_service_settings"
    var obj: BrowserAllowlist?

    if (mCachedSettings.containsKey(fileName)) {
      // A cached allowlist is returned unchanged, so new stored data is seen only after
      // updateSettings evicts it.
      obj = mCachedSettings[fileName] as BrowserAllowlist?
      if (obj == null) {
        obj = com.bytedance.news.common.settings.a.b.a(BrowserAllowlistPrefs::class.java, mInstanceCreator)
            .loadAllowlist()
        iEnsure?.ensureNotReachHere("value == null $fileName")
      }
    } else {
      val storage: h? = mStorage
      // When storage exists and storage.e(fileName) is true, the string from storage.a(fileName)
      // is parsed; otherwise the prefs copy is loaded.
      obj = if (storage != null && storage.e(fileName)) {
        val json: String? = storage.a(fileName)
        com.bytedance.news.common.settings.a.b.a(BrowserAllowlistParser::class.java, mInstanceCreator)
            .parseAllowlist(json)
      } else {
        com.bytedance.news.common.settings.a.b.a(BrowserAllowlistPrefs::class.java, mInstanceCreator)
            .loadAllowlist()
      }
      // ConcurrentHashMap rejects null values, hence the check.
      if (obj != null) mCachedSettings[fileName] = obj
    }
    return obj!!
  }

  override fun updateSettings(settingsData: com.bytedance.news.common.settings.api.e?) {
    if (PatchProxy.proxy(arrayOf<Any?>(settingsData), this, changeQuickRedirect, false, 10143).isSupported) {
      return
    }

    var localSettings = g.a(com.bytedance.news.common.settings.a.a_2.b())

    var result: com.bytedance.news.common.settings.api.e? = settingsData
    if (result == null) {
      val str = "ev_browser_allow_list_settings_com.edu.android.daliketang.mine.servicecenter.BrowserAllowlistSettings"
      // On a version mismatch a replacement is taken; VERSION is then recorded, though, when
      // mExposedManager.b() is true, only once a replacement exists.
      if (VERSION != localSettings.c(str)) {
        result = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
        try {
            if (mExposedManager.b()) {
              if (result != null) {
                localSettings.a(str, VERSION)
              }
            } else {
              localSettings.a(str, VERSION)
            }
        } catch (ex:Throwable) {
          if (result != null) {
            localSettings.a(str, VERSION)
          }
          iEnsure?.ensureNotReachHere(ex, "isUseOneSpForAppSettings error")
        }
      } else if (localSettings.c(str, "")) {
        result = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a(
            "")
      } else {
        try {
          // Here a replacement is taken only if mExposedManager.b() is true and
          // localSettings.e(str) is false, after which localSettings.d(str) is called.
          if (result == null && (mExposedManager).b() && !localSettings.e(str)) {
            result = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
            localSettings.d(str)
          }
        } catch (ex:Throwable) {
            iEnsure?.ensureNotReachHere(ex, "isUseOneSpForAppSettings error")
        }
      }
    }
    // Nothing is written unless both a result and mStorage exist.
    if (result == null || mStorage == null) {
      if (result != null) {
        val storage = mStorage
      }
    } else {
      var jSONObject: JSONObject? = result.a()
      // Only the customer-service entry is copied into storage, and its cache entry is dropped at
      // once so the next getter call parses the new string rather than returning the old
      // allowlist.
      if (jSONObject != null && jSONObject.has("ev_customer_service_settings")) {
        mStorage!!.a("ev_customer_service_settings",
            jSONObject.optString(
            "ev_customer_service_settings"))
        mCachedSettings.remove("ev_customer_service_settings")
      }
      mStorage!!.a()
      localSettings.b("ev_browser_allow_list_settings_com.edu.android.daliketang.mine.servicecenter.BrowserAllowlistSettings",
          result.c())
    }
  }
}
