/*
 * Holds one channel app's values as a data class implementing ChannelApp, plus ip, env and userId,
 * which ChannelApp does not declare. WsAppInfoBuilder gathers values through setters, and build
 * passes them to the constructor by position.
 */
package com.edu.classroom.wschannel.model

import com.edu.classroom.wschannel.listener.ChannelApp

/** The [ChannelApp] built from a ConnectInfo. Two are equal when all their values are. */
data class WsAppInfo(
    override val channelId: Int,
    override val aid: Int,
    override val fpid: Int,
    override val appKey: String?,
    override val deviceId: String?,
    override val installId: String?,
    override val appVersion: Int,
    val ip: String?,
    val env: Int,
    val userId: String?,
    override val extra: String?,
    override val headerExtra: Map<String, String>,
    override val urls: List<String>
) : ChannelApp {

    /**
     * Unset values stay 0, null or empty. For example, calling only setChannelId(3) builds
     * channelId 3, aid 0, no appKey, and empty headers and urls.
     */
    class WsAppInfoBuilder {
        private var appId = 0
        private var deviceId: String? = null
        private var installId: String? = null
        private var fpid = 0
        private var appKey: String? = null
        private var ip: String? = null
        private var appVersion = 0
        private var env = 0
        private var channelId = 0
        private var userId: String? = null
        private var extraParams: String? = null
        private var headers: Map<String, String> = emptyMap()
        private var urls: List<String> = emptyList()

        fun setAppId(appId: Int) = apply { this.appId = appId }
        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId }
        fun setInstallId(installId: String?) = apply { this.installId = installId }
        fun setFpid(fpid: Int) = apply { this.fpid = fpid }
        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }
        fun setIp(ip: String?) = apply { this.ip = ip }
        fun setAppVersion(appVersion: Int) = apply { this.appVersion = appVersion }
        fun setEnv(env: Int) = apply { this.env = env }
        fun setChannelId(channelId: Int) = apply { this.channelId = channelId }
        fun setUserId(userId: String?) = apply { this.userId = userId }
        fun setExtraParams(extraParams: String?) = apply { this.extraParams = extraParams }
        /**
         * setHeaders and setUrls keep the caller's collection itself, not a copy. Changing it
         * later changes the built info, including its equals and hashCode.
         */
        fun setHeaders(headers: Map<String, String>) = apply { this.headers = headers }
        fun setUrls(urls: List<String>) = apply { this.urls = urls }

        /**
         * By position: appId becomes aid, extraParams becomes extra and headers becomes
         * headerExtra.
         */
        fun build() = WsAppInfo(
            channelId, appId, fpid, appKey, deviceId, installId, appVersion, ip, env, userId, extraParams, headers, urls
        )
    }
}
