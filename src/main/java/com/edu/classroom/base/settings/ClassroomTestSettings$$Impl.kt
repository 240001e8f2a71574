/*
 * Implements ClassroomTestSettings over the optional mStorage. The getters read values by key, and
 * updateSettings writes in values taken from a settings object's JSON. getTestSettings caches its
 * parsed TestConfig in mCachedSettings. When updateSettings writes a new string, it removes that
 * entry so the next read parses again. When given null, updateSettings may load settings for
 * "classroom_core_settings" itself, choosing the path by a number kept in localStorage.
 */
package com.edu.classroom.base.settings

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `ClassroomTestSettings$$Impl`(private val mStorage: com.bytedance.news.common.settings.api.h?) :
    ClassroomTestSettings {

    private val mStickySettings = ConcurrentHashMap<String, Any>()

    private val mTransientSettings = ConcurrentHashMap<String, Any>()

    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Yields new instances for exactly DefaultSettingsProvider and TestConfigParser, and null for
     * any other class. It is passed, with the wanted class, to the calls whose results
     * getTestSettings uses.
     */
    private val mInstanceCreator =
            object : com.bytedance.news.common.settings.a.c {
                override fun <T> a(clazz: Class<T>): T? {
                    if (clazz == DefaultSettingsProvider::class.java) {
                        return DefaultSettingsProvider() as T
                    }
                    return if (clazz == TestConfigParser::class.java) {
                        TestConfigParser() as T
                    } else null
                }
            }

    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 = com.bytedance.news.common.settings.api.b.a_2.a(
        com.bytedance.news.common.settings.a.a_2.b()
    )
    private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    override fun getTestSettings(): TestConfig {
        var value: TestConfig?
        if (mCachedSettings.containsKey("settings_for_test")) {
            value = mCachedSettings["settings_for_test"] as TestConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(
                    DefaultSettingsProvider::class.java,
                    mInstanceCreator
                ).newDefaultConfig()
                iEnsure?.ensureNotReachHere("value == null settings_for_test")
            }
        } else {
            // With no cache entry, the stored string is parsed when mStorage exists and its e call
            // returns true for the key; otherwise a default config is built.
            if (mStorage != null && mStorage!!.e("settings_for_test")) {
                val localValue = mStorage!!.a("settings_for_test")
                value = com.bytedance.news.common.settings.a.b.a(TestConfigParser::class.java, mInstanceCreator).parseTestConfig(localValue)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(DefaultSettingsProvider::class.java, mInstanceCreator).newDefaultConfig()
            }
            // Null results are left out because ConcurrentHashMap rejects null values.
            if (value != null) {
                mCachedSettings["settings_for_test"] = value
            }
        }
        return value as TestConfig
    }

    override fun getTestIntSettings(): Int {
        // Nothing is cached, so each call reads mStorage; -1 comes back when mStorage is null or
        // its e call returns false.
        return if (mStorage != null && mStorage!!.e("settings_for_int_test")) mStorage!!.b("settings_for_int_test") else -1
    }


    override fun updateSettings(settings: com.bytedance.news.common.settings.api.e?) {
        var settings = settings
        // Same value as VERSION. It is compared with, and written to, the localStorage entry keyed
        // by the interface's class name.
        val lastVer = 894627804
        val settingId = "classroom_core_settings"
        val localStorage = com.bytedance.news.common.settings.a.g.a(com.bytedance.news.common.settings.a.a_2.b())
        // Without new settings, fall back to the shared settings store
        if (settings == null) {
            // When the stored number differs, settings are loaded and lastVer is written. This
            // happens only if something loaded when mExposedManager.b() is true or throws, and
            // always when it is false.
            if (lastVer != localStorage.c("classroom_test_settings_${ClassroomTestSettings::class.java.name}")) {
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a(settingId)
                try {
                    if (mExposedManager.b()) {
                        if (settings != null) {
                            localStorage.a("classroom_test_settings_${ClassroomTestSettings::class.java.name}", lastVer)
                        }
                    } else {
                        localStorage.a("classroom_test_settings_${ClassroomTestSettings::class.java.name}", lastVer)
                    }
                } catch (t: Throwable) {
                    if (settings != null) {
                        localStorage.a("classroom_test_settings_${ClassroomTestSettings::class.java.name}", lastVer)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else if (localStorage.c("classroom_test_settings_${ClassroomTestSettings::class.java.name}", settingId)) {
                // Reached when the stored number equals lastVer and localStorage's two-argument c
                // call returns true.
                settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a(settingId)
            } else {
                try {
                    // Last case: load only when mExposedManager.b() is true and localStorage's e
                    // call returns false for the key, then call d on that key.
                    if (settings == null && mExposedManager.b()) {
                        if (!localStorage.e("classroom_test_settings_${ClassroomTestSettings::class.java.name}")) {
                            settings = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a(settingId)
                            localStorage.d("classroom_test_settings_${ClassroomTestSettings::class.java.name}")
                        }
                    }
                } catch (t: Throwable) {
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            }
        }
        // Each key is written only if present in the JSON, so absent keys keep their stored
        // values.
        if (settings != null && mStorage != null) {
            val json = settings.a()
            if (json != null) {
                if (json.has("settings_for_test")) {
                    mStorage!!.a("settings_for_test", json.optString("settings_for_test"))
                    // Drops the cached TestConfig so the next getTestSettings parses the string
                    // just written.
                    mCachedSettings.remove("settings_for_test")
                }
                if (json.has("settings_for_int_test")) {
                    mStorage!!.a("settings_for_int_test", json.optInt("settings_for_int_test"))
                }
            }
            mStorage!!.a()
            localStorage.b("classroom_test_settings_${ClassroomTestSettings::class.java.name}", settings.c())
        } else if (settings != null) {
            mStorage
        }
    }
    companion object {
        private const val VERSION = 894627804
        private val GSON = Gson()
    }
}
