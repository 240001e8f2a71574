/*
 * Lets Gson read and write a List<Honor2> as a JSON array. Reading turns each element into a JSON
 * object and hands it to parseHonor, and any null it returns is filtered out. Writing serializes
 * each item through the context and stamps it with an honor_type field, so a later read can choose
 * the concrete class.
 */
package edu.jalbelia.classroom.stimulate.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class HonorDeserializer : JsonDeserializer<List<Honor2>>, JsonSerializer<List<Honor2>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<Honor2> {
        // A Kotlin null element yields an empty list, and [{honor_type:1},{honor_type:2}] yields
        // one UserHonor.
        return json?.asJsonArray?.asSequence()
            ?.map { it.asJsonObject }
            ?.map { parseHonor(it, context) }
            ?.filterNotNull()
            ?.toList() ?: emptyList()
    }

    // Only honor_type 1 is understood; other types are skipped
    private fun parseHonor(json: JsonObject, context: JsonDeserializationContext?): Honor2? {
        val type = json.getAsJsonPrimitive("honor_type").asInt

        return if (type == 1) context!!.deserialize(json, UserHonor::class.java) else null
    }

    override fun serialize(
        src: List<Honor2>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonArray = JsonArray()
        src?.asSequence()
            ?.map {
                val jsonElement = context!!.serialize(it)
                jsonElement as JsonObject
                // Items that are not UserHonor get 0, so a round trip through deserialize drops
                // them.
                jsonElement.add("honor_type", JsonPrimitive(if (it is UserHonor) 1 else 0))
                jsonElement
            }?.let {
                it.forEach { jsonArray.add(it) }
            }
        return jsonArray
    }
}
