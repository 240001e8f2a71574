/*
 * Supplies Gson with a HashMap adapter that is backed by the Serializable class registry, so
 * map-typed fields use that mapping.
 */
package com.ss.android.ugc.aweme.shortvideo.mapping

import com.bytedance.creativex.model.mapping.ClassMapping
import com.bytedance.creativex.model.mapping.HashMapTypeAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import java.util.HashMap

internal class AVChallengeExtrasAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType: Class<*> = type.rawType
        // Returning null for every other type lets Gson go on to its other factories, while
        // HashMap and its subclasses both match here.
        return if (!HashMap::class.java.isAssignableFrom(rawType)) {
            null
        } else HashMapTypeAdapter(gson, getSerializableMapping() as ClassMapping) as? TypeAdapter<T>
    }
}
