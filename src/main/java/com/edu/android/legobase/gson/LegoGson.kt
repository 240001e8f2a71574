/*
 * One shared default Gson instance, handed out for the package's JSON mapping.
 */
package com.edu.android.legobase.gson

import com.google.gson.Gson

object LegoGson {

    private var gson: Gson = Gson()

    fun getGson(): Gson {
        return gson
    }
}
