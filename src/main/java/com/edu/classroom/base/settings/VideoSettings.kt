package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

/**
 * Player and video switches read from a JSON settings string. Each field starts at the same
 * default that parse uses, so a key missing from the JSON resets that field to its starting value.
 */
class VideoSettings {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * https开关
     */
    var videoHttpsEnable: Boolean = true
        private set
    /**
     * 清晰度降级开关
     */
    var classVideoResolutionDowngrade: Boolean = true
        private set
    /**
     * dash播放开关
     */
    var dashEnable: Boolean = false
        private set
    /**
     * 抗劫持开关
     */
    var ttPlayerAntiHijacking: Boolean = true
        private set
    /**
     * DNS缓存策略
     */
    var ttPlayerDnsCache: Int = 1
        private set
    /**
     * 主DNS类型
     */
    var ttPlayerMainDns: Int = 2
        private set
    /**
     * 备用DNS类型
     */
    var ttPlayerBackupDns: Int = 0
        private set
    /**
     * 播放器日志
     */
    var openLog: Boolean = false
        private set
    /** the player's decode type (engine option 18) */
    var decodeType: Int = 0
        private set
    /** whether the player fetches over HTTP/2 */
    var isEnableHttp2: Boolean = false
        private set
    /**
     * 播放器分辨率策略
     */
    private var ttPlayerResolutionLevel: Int = 0

    /**
     * Fills this instance in place and returns it. The opt* calls never throw, so only building
     * the JSONObject can fail; on malformed JSON every field keeps its earlier value.
     */
    fun parse(json: String?): VideoSettings {
        // When PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(json), this, changeQuickRedirect, false, 24323)
        if (proxyResult.isSupported) {
            return proxyResult.result as VideoSettings
        }
        try {
            val jsonObject = JSONObject(json)
            videoHttpsEnable = jsonObject.optBoolean("video_https_enable", true)
            classVideoResolutionDowngrade =
                jsonObject.optBoolean("class_video_resolution_downgrade", true)

            dashEnable = jsonObject.optBoolean("dash_enable", false)
            ttPlayerAntiHijacking = jsonObject.optBoolean("ttPlayer_anti_hijacking", true)
            ttPlayerDnsCache = jsonObject.optInt("ttPlayer_dns_cache", 1)
            ttPlayerMainDns = jsonObject.optInt("ttPlayer_main_dns", 2)
            ttPlayerBackupDns = jsonObject.optInt("ttPlayer_backup_dns", 0)
            ttPlayerResolutionLevel = jsonObject.optInt("ttPlayer_resolution_level", 0)
            openLog = jsonObject.optBoolean("open_log", false)
            decodeType = jsonObject.optInt("ttPlayer_decode_type", 0)
            isEnableHttp2 = jsonObject.optBoolean("ttPlayer_enable_http2", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

}
