/*
 * Implements MineAuditSettings by resolving the ev_audit_settings value in a fixed order. It first
 * uses the object cached in mCachedSettings, then the string held in mStorage parsed by
 * AuditSettingParser, and finally a new object from AuditSettingDefaults; both helpers come from
 * b.a with mInstanceCreator. updateSettings is the write side: it may fetch a payload, copies that
 * payload's ev_audit_settings string into mStorage and evicts the cached object, so the next read
 * reparses it. Each method returns a supported PatchProxy result instead of running its body.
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

class `MineAuditSettings$$Impl`(mStorage: h?) :
    MineAuditSettings {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val GSON: Gson = Gson()
        private const val VERSION = -621166251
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
        // Builds only the two helper classes, using their no-argument constructors; any other
        // class, or null, yields null, and this file passes only those two.
        override fun <T> a(clazz: Class<T>?): T? {
            val proxy = PatchProxy.proxy(
                arrayOf(clazz),
                this,
                changeQuickRedirect,
                false,
                9514
            )
            if (proxy.isSupported) {
                return proxy.result as T
            }
            if (clazz == AuditSettingDefaults::class.java) {
                return AuditSettingDefaults() as T
            } else if (clazz == AuditSettingParser::class.java) {
                return AuditSettingParser() as T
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
    fun getSettingsData(): EVAuditSettingData {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9512)
        if (proxy.isSupported) {
            return proxy.result as EVAuditSettingData
        }
        // Runs with the key on every call that is not redirected and before the cache check, so
        // cache hits reach it too.
        mExposedManager.a("ev_audit_settings")
        var value: EVAuditSettingData? = null
        // ConcurrentHashMap holds no null values, so a null read after containsKey means the entry
        // was removed in between, as updateSettings does; defaults are then returned uncached and
        // iEnsure is told.
        if (mCachedSettings.containsKey("ev_audit_settings")) {
            value = mCachedSettings["ev_audit_settings"] as EVAuditSettingData?
            if (value == null) {
                value = b.a(
                    AuditSettingDefaults::class.java,
                    mInstanceCreator
                ).createDefaultAuditSettings()
                iEnsure?.ensureNotReachHere("value == null ev_audit_settings")
            }
        } else {
            // Storage is read only when mStorage exists and its e check passes for the key; the
            // string from its a call goes to AuditSettingParser, and a null parse is not cached,
            // so the next call reads storage again.
            if (mStorage != null && mStorage!!.e("ev_audit_settings")) {
                val localSettings: String? = mStorage!!.a("ev_audit_settings")
                value = b.a(
                    AuditSettingParser::class.java,
                    mInstanceCreator
                ).parseAuditSettings(localSettings)
            } else {
                value = b.a(
                    AuditSettingDefaults::class.java,
                    mInstanceCreator
                ).createDefaultAuditSettings()
            }
            if (value != null) {
                mCachedSettings["ev_audit_settings"] = value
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
                arrayOf(settingsData), this, changeQuickRedirect, false, 9513
            ).isSupported
        ) {
            return
        }
        val storageImpl: g =
            g.a(com.bytedance.news.common.settings.a.a_2.b())
        val storeName = "ev_audit_settings_com.edu.android.daliketang.mine.MineAuditSettings"
        var settings = settingsData
        if (settings == null) {
            // With a null settingsData, a stored number different from VERSION forces a fetch
            // through e.a(...).a(""); VERSION is then recorded unless mExposedManager.b() is true
            // and the fetch gave null, and after a throwable it is recorded only for a non-null
            // payload.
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
                // The stored number equals VERSION and storageImpl.c(storeName, "") is true, so
                // the payload is fetched without rewriting VERSION.
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                    .a("")
            } else {
                try {
                    // In the remaining case a fetch happens only when mExposedManager.b() is true
                    // and storageImpl.e(storeName) is false, followed by storageImpl.d(storeName);
                    // otherwise settings stays null and no storage writes follow.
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
            // Only payload JSON containing ev_audit_settings replaces the stored string; dropping
            // the cached object is what makes getSettingsData reparse it, since it otherwise keeps
            // returning the cached one.
            if (data != null && data.has("ev_audit_settings")) {
                mStorage!!
                    .a("ev_audit_settings", data.optString("ev_audit_settings"))
                mCachedSettings.remove("ev_audit_settings")
            }
            // These two calls run for every non-null payload while mStorage exists, even when the
            // payload's JSON lacked the key.
            mStorage?.a()
            storageImpl.b(storeName, settings.c())
        } else if (settings != null) {
            val storage = mStorage
        }
    }
}
