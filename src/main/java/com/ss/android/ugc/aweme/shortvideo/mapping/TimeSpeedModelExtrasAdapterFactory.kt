/*
 * Supplies Gson with a Bundle adapter that is backed by the shared default class registry, so
 * Bundle-typed fields go through that mapping.
 */
package com.ss.android.ugc.aweme.shortvideo.mapping

import android.os.Bundle
import com.bytedance.creativex.model.mapping.BundleTypeAdapter
import com.bytedance.creativex.model.mapping.ClassMapping
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

internal class TimeSpeedModelExtrasAdapterFactory: TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType: Class<*> = type.rawType
        // For any type that is neither Bundle nor a subclass of it, this returns null, which makes
        // Gson fall through to its other factories.
        return if (!Bundle::class.java.isAssignableFrom(rawType)) {
            null
        } else BundleTypeAdapter(gson, getDefaultMapping() as ClassMapping) as? TypeAdapter<T>
    }
}
