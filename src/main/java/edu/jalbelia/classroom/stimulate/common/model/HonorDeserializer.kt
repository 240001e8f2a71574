/*
 * Gson adapter that converts a mixed honor list to and from a JSON array, using an honor_type tag
 * on each object to choose the concrete class. Serialization tags StimulateHonor objects with 1
 * and all others with 0; deserialization keeps only entries tagged 1, so other kinds are dropped
 * on a round trip.
 */
package edu.jalbelia.classroom.stimulate.common.model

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
    override fun serialize(src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The unchecked cast expects a List of Honor2; a null src yields an empty JSON array.
        return serializeHonors(src as List<Honor2>?, typeOfSrc, context)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any {
        return deserializeHonors(json, typeOfT, context)
    }

    // honor_type 1 is a StimulateHonor; other types are skipped
    private fun parseHonor(json: JsonObject?, context: JsonDeserializationContext?): Honor2? {
        // Each array element must be an object carrying a numeric honor_type.
        val type = json!!.getAsJsonPrimitive("honor_type").asInt

        return if (type == 1) {
            context!!.deserialize(json, StimulateHonor::class.java)
        } else {
            null
        }
    }

    fun serializeHonors(src: List<Honor2>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonArray()

        src?.asSequence()?.map {
            (context!!.serialize(it) as JsonObject).also { json ->
                json.add("honor_type", JsonPrimitive(if (it is StimulateHonor) 1 else 0))
            }
        }
                ?.forEach { result.add(it) }

        return result
    }

    fun deserializeHonors(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<Honor2> {
        // Null json gives an empty list; for example, types [1, 2, 1] yield two StimulateHonor
        // entries.
        return json?.asJsonArray?.asSequence()
                ?.map { it.asJsonObject }
                ?.let { sequence ->
                    sequence.map { parseHonor(it, context) }
                            .filterNotNull()
                            .toList()
                } ?: emptyList()
    }
}
