/*
 * Implements AccountSettings by serving the ev_business_setting value through three sources in
 * order: mCachedSettings, then a JSON string from mStorage parsed by LoginSettingsParser, then
 * defaults built by LoginSettingsLoader from preferences. updateSettings hands new JSON for that
 * key to mStorage and drops the cached entry, so the next getter call rebuilds the object. When
 * updateSettings gets no bundle, an integer recorded under the ev_account_settings key decides
 * whether one is fetched locally. Parser and loader instances come through mInstanceCreator.
 */
package com.edu.android.daliketang.account

import com.bytedance.news.common.service.manager.d
import com.bytedance.news.common.settings.a.b
import com.bytedance.news.common.settings.a.c
import com.bytedance.news.common.settings.a.g
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class `AccountSettings$$Impl`(private val mStorage: h?) : AccountSettings {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Compared with the integer recorded under the settings key; a mismatch makes
         * updateSettings fetch a bundle locally when none is passed in.
         */
        private const val VERSION = -885529953
        private val GSON = Gson()
    }

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds the parsed OneKeyLoginSettings under ev_business_setting. Only non-null values are put
     * in, and updateSettings removes the entry whenever new JSON for that key arrives.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Returns a new LoginSettingsLoader or LoginSettingsParser for exactly those classes and null
     * for any other class, unless the patch proxy answers first.
     */
    private val mInstanceCreator: c = object : c {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun <T> a(clazz: Class<T>): T? {
            val result = PatchProxy.proxy(arrayOf<Any?>(clazz), this, changeQuickRedirect, false, 2699)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as T
            }
            @Suppress("UNCHECKED_CAST")
            return when(clazz) {
                LoginSettingsLoader::class.java -> LoginSettingsLoader() as T
                LoginSettingsParser::class.java -> LoginSettingsParser() as T
                else -> null
            }
        }
    }
    private val mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(
        com.bytedance.news.common.settings.a.a_2.b()
    )
    /**
     * May be null, so every report below uses ?. and is skipped in that case.
     */
    private val iEnsure = d.a(IEnsure::class.java)

    override fun getEvAccountSettings(): OneKeyLoginSettings {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2697)
        if (result.isSupported) {
            return result.result as OneKeyLoginSettings
        }
        mExposedManager.a("ev_business_setting")
        // On a cache hit the stored object is returned without touching mStorage.
        if (mCachedSettings.containsKey("ev_business_setting")) {
            var tmpValue = mCachedSettings["ev_business_setting"] as OneKeyLoginSettings?
            if (tmpValue == null) {
                val loader = b.a(LoginSettingsLoader::class.java, mInstanceCreator)
                tmpValue = loader.load()
                iEnsure?.ensureNotReachHere("value == null ev_business_setting")
            }
            return tmpValue as OneKeyLoginSettings
        }
        // On a cache miss the string from mStorage.a is parsed when mStorage.e accepts the key;
        // otherwise defaults are read from preferences.
        var value: OneKeyLoginSettings?
        if (mStorage != null && mStorage.e(("ev_business_setting"))) {
            val json = mStorage.a(("ev_business_setting"))
            val parser = b.a(
                LoginSettingsParser::class.java,
                mInstanceCreator
            )
            value = parser.parse(json)
        } else {
            val loader = b.a(
                LoginSettingsLoader::class.java,
                mInstanceCreator
            )
            value = loader.load()
        }

        // Caching the result means the stored JSON is parsed once per update rather than on every
        // call.
        if (value != null) {
            mCachedSettings["ev_business_setting"] = value
        }

        return value as OneKeyLoginSettings
    }

    /**
     * Applies a settings bundle. With a null argument it may fetch one locally, depending on the
     * recorded version, and then writes ev_business_setting through mStorage.
     */
    override fun updateSettings(settings: e?) {
        if (PatchProxy.proxy(arrayOf<Any?>(settings), this, changeQuickRedirect, false, 2698).isSupported) {
            return
        }
        var newSettings = settings
        val sp = g.a(com.bytedance.news.common.settings.a.a_2.b())
        // The version logic runs only when no bundle is passed in; a passed-in bundle goes
        // straight to the write step below.
        if (newSettings == null) {
            // 版本号变化时重新读取本地配置并记录当前版本
            if (VERSION != sp.c(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"))) {
                newSettings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // The version is recorded when mExposedManager.b() is false, or when it is
                    // true and a bundle was obtained. On a throw it is recorded only if a bundle
                    // was obtained, so a failed fetch is tried again on the next call.
                    if (mExposedManager.b()) {
                        if (newSettings != null) {
                            sp.a(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"), VERSION)
                        }
                    } else {
                        sp.a(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"), VERSION)
                    }
                } catch (ignore: Throwable) {
                    if (newSettings != null) {
                        sp.a(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"), VERSION)
                    }
                    iEnsure?.ensureNotReachHere(ignore, "isUseOneSpForAppSettings error")
                }
            } else {
                // Same version: the bundle is fetched when sp.c(key, "") holds. Otherwise it is
                // fetched only when mExposedManager.b() is true and sp.e(key) is false, and
                // sp.d(key) is called right after that fetch.
                if (sp.c(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"), "")) {
                    newSettings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (newSettings == null && mExposedManager.b()) {
                            if (!sp.e(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"))) {
                                newSettings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                sp.d(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"))
                            }
                        }
                    } catch (t: Throwable) {
                        iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }
        // The ev_business_setting entry is passed to mStorage as its JSON string and evicted from
        // mCachedSettings. After that, mStorage.a() and sp.b(key, newSettings.c()) run whether or
        // not the key was present.
        if (newSettings != null && mStorage != null) {
            val json:JSONObject? = newSettings.a()
            if (json != null) {
                if (json.has(("ev_business_setting"))) {
                    mStorage.a(("ev_business_setting"), json.optString(("ev_business_setting")))
                    mCachedSettings.remove("ev_business_setting")
                }
            }
            mStorage.a()
            sp.b(("ev_account_settings_com.edu.android.daliketang.account.AccountSettings"), newSettings.c())
        } else if (newSettings != null) {
            val storage = mStorage
        }
    }
}
