/*
 * Fetches an effect list with an HTTP GET and parses the JSON body into an EffectListResponse. The
 * parsed effect list is saved per region before the result goes on to the parent. The network
 * client, JSON converter and callback cache all come from the config and are passed to the
 * BaseEffectTask parent. The request combines the common params, any extra params and, if given,
 * the effect ids encoded as JSON.
 */
package com.ss.ugc.effectplatform.task

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.bridge.json.JsonConverterProvider
import com.ss.ugc.effectplatform.bridge.network.HTTPMethod
import com.ss.ugc.effectplatform.bridge.network.INetworkClient
import com.ss.ugc.effectplatform.bridge.network.NetworkRequest
import com.ss.ugc.effectplatform.model.net.EffectListResponse
import com.ss.ugc.effectplatform.util.EffectListStore
import com.ss.ugc.effectplatform.util.StorageUtils
import com.ss.ugc.effectplatform.util.UrlBuilder

internal class EffectListTask(
        private val config: EffectConfig,
        private val mEffectIds: List<String>?,
        taskFlag: String,
        private val extraParams: Map<String, String>?
) : BaseEffectTask<EffectListResponse>(
        config.networkClients.get() as INetworkClient,
        config.jsonConverter,
        config.algorithmCache,
        taskFlag) {


    override fun parseResponse(jsonConverter: JsonConverterProvider, responseString: String): EffectListResponse? {
        return jsonConverter.converter.fromJson(responseString, EffectListResponse::class.java)
    }

    override fun onParsed(requestTime: Long, responseTime: Long, parseTime: Long, result: EffectListResponse) {
        // The list is saved before super.onParsed, so the store already holds it when the parent's
        // handling runs.
        EffectListStore.save(config.region, result.effect_list)
        super.onParsed(requestTime, responseTime, parseTime, result)
    }

    override fun buildRequest(): NetworkRequest {
        val paramMap = StorageUtils.commonParams(config)
        extraParams?.let {
            // Extra params are added after the common ones, so a duplicate key replaces the common
            // value.
            paramMap.putAll(extraParams)
        }

        mEffectIds?.let {
            // With no converter set, ids is null and effect_ids is left out of the query.
            val ids = config.jsonConverter?.converter?.toJson(it)
            ids?.let {
                paramMap["effect_ids"] = ids
            }
        }
        val builder = UrlBuilder
        // Hosts, base URL and path are joined with no separator added, so the config values must
        // already carry any slashes they need.
        val urlWithParams = builder.appendParams(paramMap, config.hosts + config.baseUrl + "/v3/effect/list")
        return NetworkRequest(urlWithParams, HTTPMethod.GET)
    }

}
