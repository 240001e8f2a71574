/*
 * Shares one Gson instance, reachable both as a property and through getGson().
 */
package com.edu.classroom.base.utils

import com.google.gson.Gson

object GsonProvider {
    /**
     * Renaming the property getter to gsonInstance keeps it from clashing with getGson() on the
     * JVM.
     */
    @get:JvmName("gsonInstance")
    val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
