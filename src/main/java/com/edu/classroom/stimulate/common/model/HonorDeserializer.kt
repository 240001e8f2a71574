/*
 * Gson adapter that converts between a JSON array and a List<Honor>, using an honor_type field to
 * pick the concrete class. Serializing lets Gson write each honor and then tags the resulting
 * object with honor_type. Deserializing reads that tag and maps only the continuous type back to a
 * class, so other honors are lost on a round trip.
 */
package com.edu.classroom.stimulate.common.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class HonorDeserializer : JsonDeserializer<Any>, JsonSerializer<Any> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any {
        return deserializeHonors(json, typeOfT, context)
    }

    override fun serialize(src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // Treats src as a List<Honor>; a null src serializes to an empty array.
        return serializeHonors(src as List<Honor>?, typeOfSrc, context)
    }

    fun serializeHonors(src: List<Honor>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonArray()
        // Example: a list holding one ContinuousHonor with count 3 becomes
        // [{"continuous_right_cnt":3,"honor_type":1}].
        src?.asSequence()
                ?.map { honor ->
                    (context!!.serialize(honor) as JsonObject).apply {
                        // honor_type: 1 for continuous honors, 0 otherwise
                        add("honor_type", JsonPrimitive(
                                when (honor) {
                                    is ContinuousHonor -> 1
                                    else -> 0
                                }))
                    }
                }
                ?.forEach {
                    result.add(it)
                }
        return result
    }

    fun deserializeHonors(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<Honor> {
        // A null element gives an empty list; each array element must be a JSON object, and
        // elements whose honor_type is not 1 are dropped by filterNotNull.
        return json?.asJsonArray?.asSequence()
                ?.map { it.asJsonObject }
                ?.map { parseHonorObject(it, context) }
                ?.filterNotNull()
                ?.toList() ?: emptyList()
    }

    private fun parseHonorObject(json: JsonObject?, context: JsonDeserializationContext?): Honor? {
        val type: JsonPrimitive = json!!.getAsJsonPrimitive("honor_type")
        return when (type.asInt) {
            1 -> context!!.deserialize<ContinuousHonor>(json, ContinuousHonor::class.java)
            else -> null
        }
    }
}
