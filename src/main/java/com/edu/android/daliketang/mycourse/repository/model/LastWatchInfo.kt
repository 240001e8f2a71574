/*
 * Holds a lesson id and its offset, both read by Gson from the JSON keys keshi_id and offset.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class LastWatchInfo(@SerializedName("keshi_id")
                         val keshiId: String,
                         @SerializedName("offset")
                         val offset: Int)
