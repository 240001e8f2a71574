/*
 * Describes one answer image. Key, URI and size map to JSON fields, while the local file, upload
 * status and first-upload flag are transient and stay on the device.
 */
package com.edu.android.exam.api

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.File

class UploadImage(
    @SerializedName("image_key")
    var imageKey: String,
    @SerializedName("image_url")
    val imageUri: String,
    @SerializedName("width")
    var width: Int,
    @SerializedName("height")
    var height: Int,
    @Transient
    var imgFile: File? = null,
    @Transient
    @Volatile
    @AnswerState
    var status: Int = 0,
    @Transient
    var firstUpload: Boolean = true
) {
    /**
     * Builds an image not yet uploaded: empty key, zero size and status -1.
     */
    constructor(uri: Uri, file: File) : this("", uri.toString(), 0, 0, file, -1)

    /**
     * Identity rests on the URI alone, so copies differing in key or status compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UploadImage) {
            other.imageUri == imageUri
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return imageUri.hashCode()
    }
}
