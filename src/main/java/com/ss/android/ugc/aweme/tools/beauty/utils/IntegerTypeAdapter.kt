/*
 * Lets Gson fill int fields from JSON numbers, booleans or boolean-like strings, mapping true to 1
 * and false to 0, and writes values back as plain numbers.
 */
package com.ss.android.ugc.aweme.tools.beauty.utils

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Gson int类型转换兼容int和布尔类型
 */
class IntegerTypeAdapter : TypeAdapter<Int>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Int? {
        val peek = reader.peek()
        when (peek) {
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            // A non-integral number such as 1.5 makes nextInt throw, and that error is rethrown as
            // a Gson syntax error.
            JsonToken.NUMBER -> try {
                return reader.nextInt()
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }

            // Only "true", in any letter case, gives 1. Any other string, including "5", gives 0.
            JsonToken.STRING -> return if (reader.nextString().toBoolean()) 1 else 0
            JsonToken.BOOLEAN -> return if (reader.nextBoolean()) 1 else 0
            else -> throw IllegalStateException("Expected BOOLEAN or NUMBER but was $peek")
        }
    }
}
