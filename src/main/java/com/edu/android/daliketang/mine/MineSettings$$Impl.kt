/*
 * Implements MineSettings. getExchangeShowSwitch resolves the ev_business_setting value from the
 * object cached in mCachedSettings, then from the mStorage string parsed by MineSettingParser, and
 * finally from MineSettingDefaults, obtaining both helpers through b.a with mInstanceCreator.
 * updateSettings may fetch a payload, writes its ev_business_setting string into mStorage and
 * evicts the cached object, so reads pick up the new value. Its version bookkeeping uses a store
 * name built on ev_mine_settings, not on the data key. A supported PatchProxy result
 * short-circuits each method.
 */
package com.edu.android.daliketang.mine

import com.bytedance.news.common.settings.a.b
import com.bytedance.news.common.settings.a.c
import com.bytedance.news.common.settings.a.g
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

class `MineSettings$$Impl`(mStorage: h?) : MineSettings {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val GSON: Gson = Gson()
        private const val VERSION = -885529953
    }

    /**
     * Sticky Settings
     */
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * transient setting
     *
     */
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * settings deserialize info
     * key is setting key
     * value is deserialized info
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * instance creator
     * to create an object use default null constructor
     */
    private val mInstanceCreator: c = object : c {
        // Returns new instances of MineSettingDefaults or MineSettingParser only; every other
        // class, or null, gives null, and this file requests only those two.
        override fun <T> a(clazz: Class<T>?): T? {
            val proxy = PatchProxy.proxy(
                arrayOf(clazz),
                this,
                changeQuickRedirect,
                false,
                9524
            )
            if (proxy.isSupported) {
                return proxy.result as T
            }
            if (clazz == MineSettingDefaults::class.java) {
                return MineSettingDefaults() as T
            } else if (clazz == MineSettingParser::class.java) {
                return MineSettingParser() as T
            }
            return null
        }
    }

    /**
     * settings storage
     */
    private var mStorage: h? = mStorage

    /**
     *  reporter to monitor settings
     */
    private var mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private var iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    override
    fun getExchangeShowSwitch(): MineSettingData {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9522)
        if (proxy.isSupported) {
            return proxy.result as MineSettingData
        }
        // Called with the key on every call that is not redirected, ahead of the cache lookup, so
        // cached reads still reach it.
        mExposedManager.a("ev_business_setting")
        var value: MineSettingData? = null
        // Because ConcurrentHashMap stores no nulls, a null read here means updateSettings or
        // another thread removed the entry after containsKey; the default is returned without
        // caching and iEnsure is notified.
        if (mCachedSettings.containsKey("ev_business_setting")) {
            value = mCachedSettings["ev_business_setting"] as MineSettingData?
            if (value == null) {
                value = b.a(
                    MineSettingDefaults::class.java,
                    mInstanceCreator
                ).createDefaultMineSettings()
                iEnsure?.ensureNotReachHere("value == null ev_business_setting")
            }
        } else {
            // mStorage is consulted only when present and its e check passes for the key; the
            // string from its a call is parsed, and MineSettingParser always returns an object, so
            // this path always fills the cache.
            if (mStorage != null && mStorage!!.e("ev_business_setting")) {
                val localSettings: String? = mStorage!!.a("ev_business_setting")
                value = b.a(
                    MineSettingParser::class.java,
                    mInstanceCreator
                ).parseMineSettings(localSettings)
            } else {
                value = b.a(
                    MineSettingDefaults::class.java,
                    mInstanceCreator
                ).createDefaultMineSettings()
            }
            if (value != null) {
                mCachedSettings["ev_business_setting"] = value
            }
        }
        return value!!
    }

    /**
     *  update setting when need
     */
    override
    fun updateSettings(
        settingsData: com.bytedance.news.common.settings.api.e?
    ) {
        if (PatchProxy.proxy(
                arrayOf(settingsData), this, changeQuickRedirect, false, 9523
            ).isSupported
        ) {
            return
        }
        val storageImpl: g =
            g.a(com.bytedance.news.common.settings.a.a_2.b())
        val storeName = "ev_mine_settings_com.edu.android.daliketang.mine.MineSettings"
        var settings = settingsData
        if (settings == null) {
            // For a null settingsData, a stored number unlike VERSION triggers a fetch through
            // e.a(...).a(""). VERSION is then written unless mExposedManager.b() is true and the
            // fetch returned null. If a throwable occurs, it is written only when a payload
            // exists.
            if (VERSION != storageImpl.c(storeName)) {
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                    .a("")
                try {
                    if (mExposedManager.b()) {
                        if (settings != null) {
                            storageImpl.a(storeName, VERSION)
                        }
                    } else {
                        storageImpl.a(storeName, VERSION)
                    }
                } catch (throwable: Throwable) {
                    if (settings != null) {
                        storageImpl.a(storeName, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(throwable,
                        "isUseOneSpForAppSettings error")
                }
            } else if (storageImpl.c(storeName, "")) {
                // Here the stored number matches VERSION and storageImpl.c(storeName, "") returned
                // true, so a payload is fetched and VERSION is left as is.
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                    .a("")
            } else {
                try {
                    // Otherwise a fetch occurs only if mExposedManager.b() is true and
                    // storageImpl.e(storeName) is false, and storageImpl.d(storeName) follows it;
                    // in every other case settings remains null and nothing is stored.
                    if (settings == null && mExposedManager.b() && !storageImpl.e(storeName)) {
                        settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                            .a("")
                        storageImpl.d(storeName)
                    }
                } catch (throwable: Throwable) {
                    iEnsure?.ensureNotReachHere(throwable,
                        "isUseOneSpForAppSettings error")
                }
            }
        }
        if (settings != null && mStorage != null) {
            val data: JSONObject? = settings.a()
            // A payload whose JSON has ev_business_setting replaces the stored string, and
            // removing the cached MineSettingData forces the next getExchangeShowSwitch to parse
            // that string instead of returning the old object.
            if (data != null && data.has("ev_business_setting")) {
                mStorage!!
                    .a("ev_business_setting", data.optString("ev_business_setting"))
                mCachedSettings.remove("ev_business_setting")
            }
            // Both calls run whenever a payload exists and mStorage is set, whether or not the
            // payload carried the key.
            mStorage?.a()
            storageImpl.b(storeName, settings.c())
        } else if (settings != null) {
            val storage = mStorage
        }
    }
}
