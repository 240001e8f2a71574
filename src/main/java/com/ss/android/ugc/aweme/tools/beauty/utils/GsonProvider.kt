/*
 * Holds one shared Gson that is built lazily and synchronized on first use, and that reads
 * primitive int fields through IntegerTypeAdapter.
 */
package com.ss.android.ugc.aweme.tools.beauty.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    val gson: Gson
            by lazy<Gson> {
                GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .registerTypeAdapter(Integer.TYPE, IntegerTypeAdapter())
                    .create()
            }
}
