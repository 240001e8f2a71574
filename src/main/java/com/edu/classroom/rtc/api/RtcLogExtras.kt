/*
 * Singleton that adds extra fields to RTC log events by writing into a JSONObject the caller
 * supplies. fillLogExtra runs four helpers in a fixed order: basic app info, user stream types,
 * fallback options, then scene name. The fallback and scene holders are exposed through getters so
 * other code can set values for later fills to pick up. All of this state lives in the singleton
 * and is shared across the process. Each helper writes with put, so a key already present in
 * logExtra is overwritten.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

object RtcLogExtras {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The four holders are created once with the object and reused for every fill. Values set
     * through the getters therefore persist from one log call to the next.
     */
    private val basicExtra = BasicLogExtra()
    private val userInfoExtra = UserInfoOption()
    private val fallbackExtra = FallbackOption()
    private val sceneExtra = SceneOption()

    fun getFallbackOption() = fallbackExtra

    fun getSceneOption() = sceneExtra

    /**
     * Mutates logExtra in place and returns nothing. If PatchProxy reports the call as supported,
     * none of the four helpers run and no fields are added.
     */
    fun fillLogExtra(logExtra: JSONObject) {
        if (PatchProxy.proxy(
                arrayOf(logExtra), this, changeQuickRedirect,
                false, 38309
            ).isSupported
        ) {
            return
        }
        // The four helpers write disjoint key sets, so their order does not change the final
        // content.
        basicExtra.appendBasicInfo(logExtra)
        userInfoExtra.appendUserInfo(logExtra)
        fallbackExtra.appendFallbackOptions(logExtra)
        sceneExtra.appendSceneName(logExtra)
    }

    class SceneOption {
        /**
         * An empty string means no scene has been set.
         */
        private var sceneName = ""

        fun setSceneName(sceneName: String) {
            if (PatchProxy.proxy(
                    arrayOf(sceneName), this, changeQuickRedirect,
                    false, 38312
                ).isSupported
            ) {
                return
            }
            this.sceneName = sceneName
        }

        fun appendSceneName(logExtra: JSONObject) {
            if (PatchProxy.proxy(
                    arrayOf(logExtra), this, changeQuickRedirect,
                    false, 38313
                ).isSupported
            ) {
                return
            }
            // An empty scene name leaves the ex_classroom_scene key out rather than writing an
            // empty value.
            if (sceneName.isNotEmpty()) {
                logExtra.put("ex_classroom_scene", sceneName)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class UserInfoOption {
        // keys: uid, value: stream_type
        private val userStreamTypes = HashMap<String, String>()

        fun appendUserInfo(logExtra: JSONObject) {
            if (PatchProxy.proxy(
                    arrayOf(logExtra), this, changeQuickRedirect,
                    false, 38314
                ).isSupported
            ) {
                return
            }
            // With no entries, ex_userinfo is omitted rather than written as an empty array.
            if (userStreamTypes.size == 0) {
                return
            }
            val jsonArray = JSONArray()
            // Builds one object per map entry, in HashMap iteration order, which is unspecified.
            // For example, a single entry u1 mapped to main becomes an array holding one object
            // with uid u1 and stream_type main.
            for (entry in userStreamTypes) {
                val json = JSONObject()
                json.put("uid", entry.key)
                json.put("stream_type", entry.value)
                jsonArray.put(json)
            }
            logExtra.put("ex_userinfo", jsonArray)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class FallbackOption {
        /**
         * Both options default to 0 and are always written. A log made before either setter is
         * called reports 0 for each.
         */
        private var pullFallback = 0
        private var sendFallback = 0

        /**
         * Unlike the other methods in this file, the two setters have no PatchProxy check.
         */
        fun setPullFallback(option: Int) {
            pullFallback = option
        }

        fun setSendFallback(option: Int) {
            sendFallback = option
        }

        fun appendFallbackOptions(logExtra: JSONObject) {
            if (PatchProxy.proxy(
                    arrayOf(logExtra), this, changeQuickRedirect,
                    false, 38311
                ).isSupported
            ) {
                return
            }
            logExtra.put("ex_send_fallback_option", sendFallback)
            logExtra.put("ex_pull_fallback_option", pullFallback)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class BasicLogExtra {
        /**
         * ClassroomConfig2.get() is called separately for each key, so every value reflects the
         * config at the moment it is read.
         */
        fun appendBasicInfo(logExtra: JSONObject) {
            if (PatchProxy.proxy(
                    arrayOf(logExtra), this, changeQuickRedirect,
                    false, 38310
                ).isSupported
            ) {
                return
            }
            // The role is the fixed string student and is not read from any configuration.
            logExtra.put("ex_app_role", "student")
            logExtra.put(
                "ex_host_id",
                ClassroomConfig2.get().appProperty.aid
            )
            logExtra.put(
                "ex_channel",
                ClassroomConfig2.get().appProperty.channel
            )
            // The SDK version is a literal in code, not a value read from the app properties.
            logExtra.put(
                "ex_sdk_version",
                "3.0.6.1"
            )
            logExtra.put(
                "ex_app_version",
                ClassroomConfig2.get().appProperty.appVersion
            )
            // ex_update_version_code receives the same appVersion value as ex_app_version.
            logExtra.put(
                "ex_update_version_code",
                ClassroomConfig2.get().appProperty.appVersion
            )
            // The NTP time is stored as a string here, whereas TimelineLogger stores it in its
            // Bundle as a long.
            logExtra.put("ntp_time", NtpClock.now().toString())
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
