/*
 * A Gson factory that matches both Effect classes and serializes them with the adapter Gson would
 * otherwise pick for FilterEffect, so parsed lists hold FilterEffect objects. getDelegateAdapter
 * skips this factory when it looks up that adapter, which keeps the lookup from returning to
 * create again.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.ss.android.ugc.aweme.effectplatform.FilterEffect
import com.ss.android.ugc.effectmanager.effect.model.Effect

// Reads and writes both Effect models as FilterEffect.
class FilterEffectTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // For any other type this returns null, so the next registered factory handles it.
        if (type.rawType != Effect::class.java && type.rawType != com.ss.ugc.effectplatform.model.Effect::class.java) {
            return null
        }

        // 走泛型的parse，但不会启动新的typeadapter
        val delegateTypeAdapter = gson.getDelegateAdapter(this, TypeToken.get(FilterEffect::class.java))

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T?) {
                // Only FilterEffect instances can be written; a plain Effect fails this cast with
                // ClassCastException.
                delegateTypeAdapter.write(out, value as FilterEffect)
            }

            override fun read(`in`: JsonReader?): T? {
                // The cast to T is unchecked, so the FilterEffect read by the delegate is returned
                // unchanged.
                return delegateTypeAdapter.read(`in`) as T?
            }
        }
    }

}
