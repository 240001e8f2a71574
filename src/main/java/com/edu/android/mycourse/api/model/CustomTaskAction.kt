/*
 * Gson-mapped task action saying whether text should be copied, the copy text and its
 * notification, and a typed link target.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class CustomTaskAction(
        @SerializedName("need_copy") val needCopy: Boolean,
        @SerializedName("copy_text") val copyText: String,
        @SerializedName("copy_notification") val copyNotification: String,
        @LinkType @SerializedName("link_type") val linkType: Int,
        @SerializedName("link_url") val linkUrl: String)
