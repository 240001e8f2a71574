/*
 * A Parcelable item of read content whose fields Gson fills from snake_case JSON keys through
 * SerializedName. recordList has no key annotation, so Gson matches it by its field name. The
 * ReadContentType mark on contentType is source-only and is not checked at runtime.
 */
package com.edu.classroom.follow.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReadContent(@SerializedName("read_content_id")
                       val id: String,
                       @ReadContentType
                       @SerializedName("content_type")
                       val contentType: Int,
                       @SerializedName("text")
                       val text: String,
                       @SerializedName("page_id")
                       val pageId: String,
                       val recordList: List<UserFollowRecord>) : Parcelable
