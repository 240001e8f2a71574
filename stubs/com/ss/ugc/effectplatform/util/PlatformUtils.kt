// Stand-in for the effect platform's utilities (com.ss.ugc.effectplatform.util: EffectListStore, StorageUtils,
// UrlBuilder, CacheKeyHelper), outside code that can't be had: the effects the platform has answered, kept per region
// by id; the common query parameters a request carries from the config; a URL with its query appended (encoded); a
// cache key for the config's environment.
package com.ss.ugc.effectplatform.util

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.model.Effect
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

object EffectListStore {
    private val effects = ConcurrentHashMap<String, ConcurrentHashMap<String, Effect>>()

    fun save(region: String?, list: List<Effect>?) = storeEffects(region, list)

    fun storeEffects(region: String?, list: List<Effect>?) {
        val store = effects.getOrPut(region.orEmpty()) { ConcurrentHashMap() }
        list?.forEach { store[it.effectId] = it }
    }
}

object StorageUtils {
    fun commonParams(config: EffectConfig): HashMap<String, String> {
        val params = HashMap<String, String>()
        config.accessKey?.let { params["access_key"] = it }
        config.sdkVersion?.let { params["sdk_version"] = it }
        config.appVersion?.let { params["app_version"] = it }
        config.deviceId?.let { params["device_id"] = it }
        config.platform?.let { params["device_platform"] = it }
        config.deviceType?.let { params["device_type"] = it }
        config.region?.let { params["region"] = it }
        config.appId?.let { params["aid"] = it }
        config.appLanguage?.let { params["language"] = it }
        return params
    }
}

object UrlBuilder {
    fun appendParams(params: Map<String, String>, url: String): String {
        if (params.isEmpty()) return url
        val query = params.entries.joinToString("&") { "${enc(it.key)}=${enc(it.value)}" }
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")
}

object CacheKeyHelper {
    fun getCacheKeyWithEnv(env: String?, key: String) = if (env.isNullOrEmpty()) key else "${key}_$env"
}
