/*
 * Holds a title and content pair read from JSON; isEmpty reports true when either string is
 * missing.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.JsonSerializable

import kotlin.jvm.JvmField

class ContentBean : JsonSerializable {
    @JvmField
    var title: String = ""

    @JvmField
    var content = ""

    fun isEmpty():Boolean {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
    }
}
