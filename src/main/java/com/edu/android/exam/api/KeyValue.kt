/*
 * One string key-value pair; OptionValues searches lists of these.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class KeyValue {
    @SerializedName("key")
    lateinit var key: String
    @SerializedName("value")
    lateinit var value: String
}
