/*
 * Converts between a JSON array of honor objects and List<Honor> for Gson. On read, each element
 * is turned into an object and passed through HonorParser to parseHonor. On write, each honor goes
 * through HonorTypeSerializer into one output array. Both paths need a non-null Gson context
 * whenever there are elements.
 */
package com.edu.classroom.im.api.entity

import com.edu.classroom.stimulate.common.model.ContinuousHonor
import com.edu.classroom.stimulate.common.model.Honor
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serialize writes honor_type, 1 for ContinuousHonor and 0 otherwise; only type 1 survives a read
 * back, the rest become null and are dropped.
 */
class HonorDeserializer : JsonDeserializer<List<Honor>> , JsonSerializer<List<Honor>> {
    /**
     * Requires a non-null object with a numeric honor_type; if the field is missing,
     * getAsJsonPrimitive returns null and the asInt call throws.
     */
    private fun parseHonor(obj: JsonObject?, context: JsonDeserializationContext?): Honor? {
        // honor_type 为 1 时按 ContinuousHonor 解析，其余返回 null
        val type = obj!!.getAsJsonPrimitive("honor_type").asInt
        return if (type == 1) {
            context!!.deserialize<Honor>(obj, ContinuousHonor::class.java)
        } else null
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<Honor> {
        // A null json yields an empty list, while a non-array value or a non-object element
        // throws. Example: elements with honor_type 1 and 0 give a one-element list.
        return json?.asJsonArray?.asSequence()
            ?.map { it.asJsonObject }
            ?.map(HonorParser(context))
            ?.filterNotNull()
            ?.toList() ?: emptyList()

    }

    override fun serialize(
        src: List<Honor>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val array = JsonArray()
        // A null src leaves the returned array empty.
        src?.asSequence()?.map(HonorTypeSerializer(src,context))
            ?.forEach{array.add(it)}
        return array
    }

    /**
     * As a function type it can be handed straight to map, and being inner gives it access to
     * parseHonor.
     */
    private inner class HonorParser(private val context: JsonDeserializationContext?):(JsonObject) -> Honor? {
        override fun invoke(obj: JsonObject): Honor?
            = toHonor(obj)

        fun toHonor(obj: JsonObject): Honor? {
           return parseHonor(obj, context)
        }
    }

    private class HonorTypeSerializer(private val list: List<Honor>, private val context: JsonSerializationContext?):(Honor)->JsonElement{
        override fun invoke(honor: Honor): JsonElement {
            // Serializes by the runtime class, so ContinuousHonor fields are kept; the result must be
            // a JSON object for the cast.
            val serialize = context!!.serialize(honor as Any)
            (serialize as JsonObject).add("honor_type", JsonPrimitive(if(honor is ContinuousHonor) 1 else 0))
            return serialize
        }
    }

}
