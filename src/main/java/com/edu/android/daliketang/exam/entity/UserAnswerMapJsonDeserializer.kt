/*
 * Turns a JSON element into a map of string keys to UserQuestion records by handing it to the
 * shared GsonUtil Gson instance with a HashMap type token.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UserAnswerMapJsonDeserializer : JsonDeserializer<Map<String, UserQuestion>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, UserQuestion> {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // UserQuestion values instead of untyped maps.
        val token = object : TypeToken<HashMap<String, UserQuestion>>() {

        }

        return GsonUtil.gson.fromJson(json, token.type)
    }
}
