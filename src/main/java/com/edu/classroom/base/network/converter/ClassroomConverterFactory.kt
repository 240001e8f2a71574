/*
 * Supplies request and response converters that pass every body through one Gson instance.
 * create() builds that Gson with WireTypeAdapterFactory registered, so Wire messages, Wire enums
 * and okio ByteStrings get the adapters below ahead of Gson's reflective and enum adapters.
 * MessageAdapter goes back through the same gson for each field, so nested messages, their lists
 * and their enums come through this factory too.
 */
package com.edu.classroom.base.network.converter

import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.r
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.squareup.wire.Message
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import java.io.InputStreamReader
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Converts the classroom's request and response bodies as JSON: the protocol messages by their proto field names
 * (built through their Builder), their enums by name (a number is read as the enum's value), bytes as base64, and
 * any other type as Gson does.
 */
class ClassroomConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: r): Converter<g, *> {
        // The adapter is looked up once, when the converter is made, and reused for each value;
        // use closes the reader after each read.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<g, Any?> { value ->
            InputStreamReader(value.i_(), Charsets.UTF_8).use { adapter.fromJson(it) }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: r
    ): Converter<*, h> {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return Converter<Any?, h> { value ->
            val out = StringWriter()
            adapter.toJson(out, value)
            // The value is written to a string first, then handed to e as UTF-8 bytes together
            // with the JSON content type.
            e("application/json; charset=UTF-8", out.toString().toByteArray(Charsets.UTF_8))
        }
    }

    private class WireTypeAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val raw = type.rawType
            @Suppress("UNCHECKED_CAST")
            return when {
                Message::class.java.isAssignableFrom(raw) -> MessageAdapter(gson, raw) as TypeAdapter<T>
                raw.isEnum && WireEnum::class.java.isAssignableFrom(raw) -> EnumAdapter(raw) as TypeAdapter<T>
                ByteString::class.java.isAssignableFrom(raw) -> ByteStringAdapter as TypeAdapter<T>
                else -> null
            }
        }
    }

    private class MessageAdapter(private val gson: Gson, private val messageType: Class<*>) : TypeAdapter<Any>() {
        /**
         * Only public instance fields that carry WireField are converted; a message with none of
         * them writes {}.
         */
        private val fields: List<Field> = messageType.fields.filter {
            it.isAnnotationPresent(WireField::class.java) && !Modifier.isStatic(it.modifiers)
        }
        /**
         * first throws NoSuchElementException when the message has no nested Builder, so creating
         * the adapter for such a type fails.
         */
        private val builderType: Class<*> = messageType.declaredClasses.first { it.simpleName == "Builder" }

        override fun write(out: JsonWriter, value: Any?) {
            if (value == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            for (field in fields) {
                val fieldValue = field.get(value) ?: continue
                // Null fields and empty lists or maps are left out: a message with name "a" and an
                // empty tags list writes {"name":"a"}.
                if (fieldValue is Collection<*> && fieldValue.isEmpty() || fieldValue is Map<*, *> && fieldValue.isEmpty()) {
                    continue
                }
                out.name(field.name)
                gson.toJson(fieldValue, field.genericType, out)
            }
            out.endObject()
        }

        override fun read(input: JsonReader): Any? {
            if (input.peek() == JsonToken.NULL) {
                input.nextNull()
                return null
            }
            // The whole object is read first, so keys may come in any order, and keys with no
            // matching field are ignored.
            val json: JsonObject = gson.fromJson(input, JsonObject::class.java)
            val builder = builderType.getDeclaredConstructor().newInstance()
            for (field in fields) {
                // A missing key or a JSON null leaves the builder's field at its default; for
                // example, {"name":null} sets nothing.
                val element: JsonElement = json.get(field.name) ?: continue
                if (element.isJsonNull) {
                    continue
                }
                // Each value goes to the builder's public field of the same name, and then build()
                // is called through reflection.
                builderType.getField(field.name).set(builder, gson.fromJson<Any>(element, field.genericType))
            }
            return builderType.getMethod("build").invoke(builder)
        }
    }

    private class EnumAdapter(private val enumType: Class<*>) : TypeAdapter<Any>() {
        override fun write(out: JsonWriter, value: Any?) {
            if (value == null) out.nullValue() else out.value((value as Enum<*>).name)
        }

        override fun read(input: JsonReader): Any? {
            return when (input.peek()) {
                JsonToken.NULL -> {
                    input.nextNull()
                    null
                }
                JsonToken.NUMBER -> {
                    // A number is matched against the WireEnum value, so 2 reads as the constant
                    // whose value is 2. A number or name with no matching constant reads as null.
                    val number = input.nextInt()
                    enumType.enumConstants.firstOrNull { (it as WireEnum).value == number }
                }
                else -> {
                    val name = input.nextString()
                    enumType.enumConstants.firstOrNull { (it as Enum<*>).name == name }
                }
            }
        }
    }

    private object ByteStringAdapter : TypeAdapter<ByteString>() {
        override fun write(out: JsonWriter, value: ByteString?) {
            if (value == null) out.nullValue() else out.value(value.base64())
        }

        override fun read(input: JsonReader): ByteString? {
            if (input.peek() == JsonToken.NULL) {
                input.nextNull()
                return null
            }
            // okio's decodeBase64 returns null for text that is not base64, so such a value reads
            // as null instead of failing.
            return input.nextString().decodeBase64()
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get the factory, and each call
         * builds a new Gson.
         */
        @JvmStatic
        fun create(): ClassroomConverterFactory =
            ClassroomConverterFactory(GsonBuilder().registerTypeAdapterFactory(WireTypeAdapterFactory()).create())
    }
}
