/*
 * Gson adapter that turns a Bundle into a JSON object whose values are themselves JSON strings,
 * and back again. For each key it asks ClassMapping for the class, so writer and reader need the
 * same mapping, and a key with no entry fails.
 */
package com.bytedance.creativex.model.mapping

import android.os.Bundle
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.Serializable

class BundleTypeAdapter constructor(
	private val gson: Gson,
	private val classMapping: ClassMapping
): TypeAdapter<Bundle>() {

	override fun read(reader: JsonReader): Bundle {
		return readBundle(reader)
	}

	override fun write(out: JsonWriter, bundle: Bundle) {
		writeBundle(out, bundle)
  }

	/**
	 * Each value is encoded as a string, so an Int 3 under key count becomes "count":"3", and a
	 * null becomes "null".
	 */
	fun writeBundle(out: JsonWriter, bundle: Bundle) {
		out.beginObject()
		// Set before keySet, since reading keys unparcels the bundle and custom Parcelable values
		// need a loader.
		applyClassLoader(this, bundle)
		for (key in bundle.keySet()) {
			val clazz = classMapping.resolve(key)
			val value = bundle[key]
			out.name(key)
			out.value(gson.toJson(value, clazz))
		}
		out.endObject()
	}

	fun readBundle(reader: JsonReader): Bundle {
		val bundle = Bundle(javaClass.classLoader)
		reader.beginObject()

		while (reader.hasNext()) {
			val key = reader.nextName()
			val clazz = classMapping.resolve(key)
			val value = gson.fromJson(reader.nextString(), clazz)
			// Parcelable is tested before Serializable, so a value implementing both goes to
			// putParcelable; a null parse keeps the key with a null value.
			when (value) {
				null -> bundle.putSerializable(key, null)
				is Parcelable -> bundle.putParcelable(key, value)
				is Serializable -> bundle.putSerializable(key, value)
				is Byte -> bundle.putByte(key, value)
				is Char -> bundle.putChar(key, value)
				is Boolean -> bundle.putBoolean(key, value)
				is Int -> bundle.putInt(key, value)
				is Short -> bundle.putShort(key, value)
				is Long -> bundle.putLong(key, value)
				is Float -> bundle.putFloat(key, value)
				is Double -> bundle.putDouble(key, value)
				is String -> bundle.putString(key, value)
				else -> error("type not supported yet")
			}
		}
		reader.endObject()
		return bundle
	}
}
