/*
 * Gson-mapped item preview holding its id, preview URL and template URL, all lateinit.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class ItemPreview{
    @SerializedName("item_id")
    lateinit var itemId: String
    @SerializedName("preview_url")
    lateinit var previewUrl: String
    @SerializedName("lego_template_url")
    lateinit var legoTemplateUrl: String
}
