/*
 * Builds one shared Gson lazily and installs a lenient Int adapter. The adapter writes ints and
 * nulls unchanged, and reads by switching on the peeked token kind.
 */
package com.edu.android.daliketang.videohomework.record

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class GsonProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getGson still share one
     * instance.
     */
    private val gsonLazy by lazy {
        GsonBuilder()
            .enableComplexMapKeySerialization()
            .registerTypeAdapter(Int::class.java, LenientIntAdapter())
            .create()
    }

    fun getGson(): Gson = gsonLazy

    /**
     * Reads numbers as ints and maps booleans (or boolean strings) to 1 / 0.
     */
    class LenientIntAdapter : TypeAdapter<Int>() {
        override fun write(writer: JsonWriter, value: Int?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.value(value)
        }

        override fun read(reader: JsonReader): Int? {
            when (reader.peek()) {
                // nextInt fails on values like 3.5 or ones beyond Int range, and that error is
                // rethrown as Gson's syntax exception.
                JsonToken.NUMBER -> try {
                    return reader.nextInt()
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
                JsonToken.BOOLEAN -> return if (reader.nextBoolean()) 1 else 0
                // parseBoolean ignores case, so "TRUE" gives 1, while any other text, including
                // "5", gives 0.
                JsonToken.STRING -> return if (java.lang.Boolean.parseBoolean(reader.nextString())) 1 else 0
                JsonToken.NULL -> {
                    reader.nextNull()
                    return null
                }
                else -> throw IllegalStateException("Expected BOOLEAN or NUMBER but was " + reader.peek())
            }
        }
    }

}
