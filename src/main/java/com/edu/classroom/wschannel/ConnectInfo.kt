/*
 * Values are fixed once built. headers and params are copied into new maps, so later builder calls
 * do not change an info already built.
 */
package com.edu.classroom.wschannel

/**
 * What one channel connects with: the app's ids, the socket urls, the headers of the upgrade request and the
 * extra query parameters. Built with [Builder.create] for a channel id.
 */
class ConnectInfo private constructor(builder: Builder) {
    val channelId: Int = builder.channelId
    val aid: Int = builder.aid
    val fpid: Int = builder.fpid
    val appKey: String? = builder.appKey
    val deviceId: String? = builder.deviceId
    val installId: String? = builder.installId
    val appVersion: Int = builder.appVersion
    val ip: String? = builder.ip
    val userId: String? = builder.userId
    /**
     * This is the builder's list itself. setUrls always installs a fresh ArrayList instead of
     * changing the old one, so later setUrls calls leave this list alone.
     */
    val urls: List<String> = builder.urls
    /**
     * LinkedHashMap iterates in the order addHeader first saw each key.
     */
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val params: Map<String, String> = LinkedHashMap(builder.params)

    /**
     * Leaves out appKey, deviceId, installId, ip, userId and headers.
     */
    override fun toString(): String =
        "ConnectInfo(channelId=$channelId, aid=$aid, fpid=$fpid, appVersion=$appVersion, urls=$urls, params=$params)"

    /**
     * The private constructor makes create the only entry, so every builder has a channel id; the
     * other values default to 0, null or empty.
     */
    class Builder private constructor(internal val channelId: Int) {
        internal var aid = 0
        internal var fpid = 0
        internal var appKey: String? = null
        internal var deviceId: String? = null
        internal var installId: String? = null
        internal var appVersion = 0
        internal var ip: String? = null
        internal var userId: String? = null
        internal var urls: List<String> = emptyList()
        internal val headers = LinkedHashMap<String, String>()
        internal val params = LinkedHashMap<String, String>()

        fun setPlatformId(fpid: Int) = apply { this.fpid = fpid }
        fun setAid(aid: Int) = apply { this.aid = aid }
        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }
        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId }
        fun setInstallId(installId: String?) = apply { this.installId = installId }
        fun setAppVersion(appVersion: Int) = apply { this.appVersion = appVersion }
        fun setUrls(urls: List<String>) = apply { this.urls = ArrayList(urls) }
        /**
         * A null value is stored as an empty string. A repeated key replaces the value but keeps
         * its first position: addHeader("a","1"), addHeader("b",null), addHeader("a","2") gives
         * {a=2, b=}.
         */
        fun addHeader(key: String, value: String?) = apply { headers[key] = value ?: "" }
        fun addParam(key: String, value: String?) = apply { params[key] = value ?: "" }
        fun build() = ConnectInfo(this)

        companion object {
            @JvmStatic
            fun create(channelId: Int) = Builder(channelId)
        }
    }
}
