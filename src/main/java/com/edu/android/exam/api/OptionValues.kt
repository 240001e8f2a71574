/*
 * Option id with its key-value pairs, which can be looked up by key.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class OptionValues {
    @SerializedName("option_id")
    var optionId = 0

    @SerializedName("option_values")
    lateinit var optionValues: List<KeyValue>
    /**
     * A null or empty key, or no match, returns ""; when keys repeat, the first match wins.
     */
    fun findValueByKey(key: String?): String {
        if (key == null || key.isEmpty()) {
            return ""
        }
        val firstOrNull = optionValues.firstOrNull { it.key == key }
        return firstOrNull?.value ?: ""
    }
}
