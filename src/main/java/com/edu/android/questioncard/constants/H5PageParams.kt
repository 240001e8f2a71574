/*
 * Builds JSON for opening an H5 page: the type key holds the page string, and the data key appears
 * only once it is set non-null.
 */
package com.edu.android.questioncard.constants

import org.json.JSONObject

class H5PageParams(private val type: H5Page) {

    private var data: JSONObject? = null

    fun setData(data: JSONObject?) {
        this.data = data
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type.toString())
            putOpt("data", data)
        }
    }

}
