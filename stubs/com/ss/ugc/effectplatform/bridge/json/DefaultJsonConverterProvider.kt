// Stand-in for the effect platform's default JSON bridge (com.ss.ugc.effectplatform.bridge.json), outside code that
// can't be had: a converter over the served Gson.
package com.ss.ugc.effectplatform.bridge.json

import com.google.gson.Gson

object DefaultJsonConverterProvider {
    fun create() = JsonConverterProvider(object : JsonConverterProvider.JsonConverter {
        private val gson = Gson()

        override fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

        override fun toJson(value: Any): String = gson.toJson(value)
    })
}
