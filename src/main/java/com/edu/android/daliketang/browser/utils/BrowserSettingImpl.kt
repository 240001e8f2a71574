/*
 * Implements BrowserSetting on top of a settings storage h and an in-memory cache.
 * getEvBrowserSetting serves a BrowserConfig from mCachedSettings; otherwise it parses the JSON
 * held in mStorage, otherwise it falls back to LocalBrowserSettingSource, and it caches what it
 * built. updateSettings applies settings data passed in, or fetches data itself when none is
 * passed and its version or preference checks call for it. It then writes the browser key into
 * mStorage and evicts the cached value, so the next getter call re-reads it. Both methods start
 * with a Robust PatchProxy check that can replace the whole body.
 */
package com.edu.android.daliketang.browser.utils

import com.bytedance.news.common.settings.a.b
import com.bytedance.news.common.settings.a.c
import com.bytedance.news.common.settings.a.g
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class `BrowserSetting$$Impl`(mStorage: h?) : BrowserSetting {

    private val mStickySettings = ConcurrentHashMap<String,Any>()

    private val mTransientSettings = ConcurrentHashMap<String,Any>()

    private val mCachedSettings = ConcurrentHashMap<String, Any>()

    /**
     * Builds the helper instances that b.a requests by class: a new LocalBrowserSettingSource or
     * BrowserSettingParser on each call, and null for any other class.
     */
    private val mInstanceCreator: c = object : c {
        override fun <T : Any?> a(clazz: Class<T>?): T? {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(clazz), this, changeQuickRedirect, false, 3724)
            if (patchResult.isSupported) {
                return patchResult.result as T
            }

            return if (clazz == LocalBrowserSettingSource::class.java) {
                LocalBrowserSettingSource() as T
            } else if (clazz == BrowserSettingParser::class.java) {
                BrowserSettingParser() as T
            } else null
        }
    }

    /**
     * Assigned from the constructor argument in init. When it is null, updateSettings writes
     * nothing into storage, and the getter uses the local source on every cache miss.
     */
    private var mStorage: h? = null

    private var mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())

    /**
     * Looked up once in init; when non-null it receives reports of unexpected states and caught
     * exceptions.
     */
    private var iEnsure : IEnsure? = null

    override fun getEvBrowserSetting(): BrowserConfig {
        val patchResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3722)
        if (patchResult.isSupported) {
            return patchResult.result as BrowserConfig
        }else {
            // The key is passed to mExposedManager before any lookup, on cache hits as well as
            // misses.
            mExposedManager.a("ev_android_browser_setting")
            var result: BrowserConfig? = null
            val key = "ev_android_browser_setting"
            // A cache hit returns the same BrowserConfig instance to every caller until
            // updateSettings removes it, so changing its sets changes what later callers see.
            if (mCachedSettings.containsKey(key)) {
                result = mCachedSettings[key] as BrowserConfig?
                if (result == null) {
                    //cache置为null，说明getter返回null。此时用本地兜底，并上报local pattern
                    result = b.a(LocalBrowserSettingSource::class.java, mInstanceCreator).load()
                    if (iEnsure != null) {
                        iEnsure?.ensureNotReachHere("value == null ev_android_browser_setting")
                    }
                }
            } else {
                // Stored JSON takes priority over the local preferences; e(key) gates the read,
                // and BrowserSettingParser turns the string into a config, leaving defaults for
                // keys it cannot find.
                if (mStorage != null &&
                    mStorage!!.e(key)
                ) {
                    val json = mStorage!!.a(key)
                    result = b.a(BrowserSettingParser::class.java, mInstanceCreator).parse(json)
                } else {
                    result = b.a(LocalBrowserSettingSource::class.java, mInstanceCreator).load()
                }
                // Only non-null results are cached.
                if (result != null) {
                    mCachedSettings.put(key, result)
                }
            }
            return result
        }
    }

    override fun updateSettings(settingsData: e?) {
        if (PatchProxy.proxy(arrayOf<Any?>(settingsData), this, changeQuickRedirect, false, 3723).isSupported) {
            return
        }else {
            // When the caller supplies settings data, the version and preference checks below are
            // skipped and the data is applied directly.
            var sponsor: e? = settingsData
            val sharedPrefHelper: g = g.a(com.bytedance.news.common.settings.a.a_2.b())
            if (sponsor == null) {
                // The value stored under the per-interface key is compared with VERSION. On a
                // mismatch, new data is fetched from e.a(...).a("") and VERSION is recorded, so a
                // later call with the same VERSION takes the other branch.
                if (VERSION != sharedPrefHelper.c("ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting")) {
                    sponsor = com.bytedance.news.common.settings.a.e.a(
                        com.bytedance.news.common.settings.a.a_2.b()
                    ).a("")
                    try {
                        // When mExposedManager.b() is true, VERSION is recorded only if data was
                        // actually obtained; otherwise it is recorded unconditionally.
                        if (mExposedManager.b()) {
                            if (sponsor != null) {
                                sharedPrefHelper.a(
                                    "ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting",
                                    VERSION
                                )
                            }
                        } else {
                            sharedPrefHelper.a(
                                "ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting",
                                VERSION
                            )
                        }
                    } catch (throwable: Throwable) {
                        // If the check itself throws, VERSION is still recorded when data was
                        // obtained, and the throwable is reported.
                        if (sponsor != null) {
                            sharedPrefHelper.a(
                                "ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting",
                                VERSION
                            )
                        }
                        if (iEnsure != null) {
                            iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                        }
                    }
                } else {
                    // With VERSION unchanged, data is fetched when c(key, "") is true. Otherwise
                    // it is fetched only if mExposedManager.b() is true and e(key) is false, and
                    // d(key) is called right after that fetch.
                    if (sharedPrefHelper.c(
                            "ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting",
                            ""
                        )
                    ) {
                        sponsor = com.bytedance.news.common.settings.a.e.a(
                            com.bytedance.news.common.settings.a.a_2.b()
                        ).a("")
                    } else {
                        try {
                            if (sponsor == null && mExposedManager.b()) {
                                if (!sharedPrefHelper.e("ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting")) {
                                    sponsor = com.bytedance.news.common.settings.a.e.a(
                                        com.bytedance.news.common.settings.a.a_2.b()
                                    ).a("")
                                    sharedPrefHelper.d("ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting")
                                }
                            }
                        } catch (throwable: Throwable) {
                            if (iEnsure != null) {
                                iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                            }
                        }
                    }
                }
            }
            // Applying needs both data and storage; with no storage the data is dropped.
            if (sponsor != null && mStorage != null) {
                val settingsJson: JSONObject? = sponsor.a()
                val key = "ev_android_browser_setting"
                // Only the browser key is copied out of the JSON. Removing the cache entry makes
                // the next getEvBrowserSetting call reparse from mStorage instead of returning the
                // old config.
                if (settingsJson != null && settingsJson.has(key)) {
                    mStorage!!.a(key, settingsJson.optString(key))
                    mCachedSettings.remove(key)
                }
                // mStorage.a() and the b(...) call, which stores sponsor.c() under the
                // per-interface key, run whenever data was applied, even when the JSON lacked the
                // browser key.
                mStorage!!.a()
                sharedPrefHelper.b(
                    "ev_browser_settings_com.edu.android.daliketang.browser.utils.BrowserSetting",
                    sponsor!!.c()
                )
            } else if (sponsor != null && mStorage == null) {
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Compared in updateSettings with the value stored under the per-interface key to decide
         * whether to fetch new data.
         */
        private const val VERSION = 1948144859

        private val GSON: Gson  = Gson()
    }

    /**
     * Runs after every property initializer above, so mExposedManager and mInstanceCreator already
     * exist; the storage argument is copied into the field here.
     */
    init {
        this.mStorage = mStorage
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }
}
