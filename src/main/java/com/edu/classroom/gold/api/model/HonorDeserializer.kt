/*
 * Converts lists of Honor to and from Gson JSON arrays. Serialization hands each honor to the Gson
 * context and adds a numeric tag to the resulting object. Deserialization reads that tag back from
 * each object, passes tagged objects to the context as ContinuousHonor and drops the rest. Both
 * overrides use Any but treat the value as a list of Honor.
 */
package com.edu.classroom.gold.api.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.edu.classroom.stimulate.common.model.ContinuousHonor
import com.edu.classroom.stimulate.common.model.Honor
import java.lang.reflect.Type

class HonorDeserializer : JsonDeserializer<Any>, JsonSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The unchecked cast assumes Gson hands this adapter a List<Honor> or null; a null list
        // yields an empty array.
        return serializeHonors(src as List<Honor>?, typeOfSrc, context)
    }

    fun serializeHonors(
        src: List<Honor>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Each serialized honor carries an "honor_type" tag: 1 for continuous (personal) honors, 0 otherwise
        val array = JsonArray()
        src?.asSequence()?.map {
            // Each honor must serialize to a JSON object for the cast and tag to work, and the
            // context must be non-null.
            val ele = context!!.serialize(it) as JsonObject
            ele.add(
                "honor_type",
                JsonPrimitive(
                    when (it) {
                        is ContinuousHonor -> 1
                        else -> 0
                    }
                )
            )
            ele
        }?.forEach { array.add(it) }
        return array
    }

    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        c: JsonDeserializationContext?
    ): Any? {
        return deserializeHonors(jsonElement, type, c)
    }

    fun deserializeHonors(
        jsonElement: JsonElement?,
        type: Type?,
        c: JsonDeserializationContext?
    ): List<Honor> {
        // A null element gives an empty list, while a non-array element makes asJsonArray throw.
        // Every array entry must be an object.
        return jsonElement
            ?.asJsonArray
            ?.asSequence()
            ?.map { it.asJsonObject }
            ?.map { parseHonor(it, c) }
            ?.filterNotNull()
            ?.toList()
            ?: emptyList()
    }

    private fun parseHonor(obj: JsonObject?, context: JsonDeserializationContext?): Honor? {
        val honorType = obj!!.getAsJsonPrimitive("honor_type")
        // Only honor_type 1 becomes a ContinuousHonor; any other value yields null, so an honor
        // written with tag 0 is dropped when read back.
        return when (honorType.asInt) {
            // The tagged object, which still holds honor_type, is bound to ContinuousHonor by the
            // context.
            1 -> context!!.deserialize(obj, ContinuousHonor::class.java)
            else -> null
        }
    }
}
