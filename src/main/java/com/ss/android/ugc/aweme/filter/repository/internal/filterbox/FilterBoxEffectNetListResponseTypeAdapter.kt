/*
 * A Gson factory that handles only FilterBoxEffectNetListResponse. It parses and writes that type
 * as a FilterBoxResponse, using a separate Gson instance in which FilterEffectTypeAdapterFactory
 * is registered. The caller's gson argument is not used, so adapters registered there do not take
 * part.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class FilterBoxEffectNetListResponseTypeAdapter : TypeAdapterFactory {

    override fun <T: Any> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson hand every other type to its remaining factories.
        if (type.rawType != FilterBoxEffectNetListResponse::class.java) {
            return null
        }

        // 走泛型的parse，但不会启动新的typeadapter
        val delegateTypeAdapter = GsonBuilder()
            .registerTypeAdapterFactory(FilterEffectTypeAdapterFactory())
            .create()
            .getAdapter(FilterBoxResponse::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T?) {
                // Only FilterBoxResponse values can be written; any other instance fails this cast
                // with ClassCastException.
                delegateTypeAdapter.write(out, value as FilterBoxResponse)
            }

            override fun read(`in`: JsonReader?): T? {
                // The delegate yields a FilterBoxResponse, which is a
                // FilterBoxEffectNetListResponse, so it satisfies the requested type.
                return delegateTypeAdapter.read(`in`) as T?
            }
        }
    }

}
