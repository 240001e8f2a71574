/*
 * Mirrors the Bundle adapter for HashMap, keeping null values and rejecting values that parse to a
 * non-Serializable object.
 */
package com.bytedance.creativex.model.mapping

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.Serializable

/**
 * 按 key 从 ClassMapping 取得类型，将 HashMap 的每个值读写为 JSON 字符串
 */
class HashMapTypeAdapter constructor(
	private val gson: Gson,
	private val classMapping: ClassMapping
): TypeAdapter<HashMap<String, Serializable?>>() {

	override fun read(reader: JsonReader): HashMap<String, Serializable?> {
		return readMap(reader)
	}

	override fun write(writer: JsonWriter, value: HashMap<String, Serializable?>) {
		writeMap(writer, value)
  }

	/**
	 * Entries are written in the map's iteration order; a null value is written as the string
	 * "null".
	 */
	fun writeMap(out: JsonWriter, map: HashMap<String, Serializable?>) {
		out.beginObject()

		for ((key, value) in map) {
			val clazz = classMapping.resolve(key)
			out.name(key)
			out.value(gson.toJson(value, clazz))
		}
		out.endObject()
	}

	fun readMap(reader: JsonReader): HashMap<String, Serializable?> {
		val map = hashMapOf<String, Serializable?>()
		reader.beginObject()

		while (reader.hasNext()) {
			val key = reader.nextName()
			val clazz = classMapping.resolve(key)
			// Gson turns "null" back into null, so such keys come back present with a null value.
			val value = gson.fromJson(reader.nextString(), clazz)
			
			if (value == null) {
        map[key] = null
        continue
      }
			// error() throws IllegalStateException, which abandons the partial map and leaves the
			// reader mid-object.
			if (value !is Serializable) {
        error("type not supported yet")
      }
			map[key] = value
		}
		reader.endObject()
		return map
	}
}
