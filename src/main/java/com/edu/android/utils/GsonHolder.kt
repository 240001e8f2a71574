/*
 * Holds one shared Gson instance, created when the object first loads.
 */
package com.edu.android.utils

import com.google.gson.Gson

/**
 * Gson singleton.
 */
object GsonHolder {
    val gson = Gson()
}
