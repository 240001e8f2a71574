/*
 * Carries one search page read from JSON. It ties search_id and search_page_id to the page's
 * image, status, page info, item results and string maps, and @Parcelize makes it Parcelable.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * item_result is the only var, so its list can be replaced after parsing. The generated equals and
 * hashCode include it, so replacing the list changes equality.
 */
@Parcelize
data class ImageSearchPage(
        @SerializedName("search_id") val search_id: Long,
        @SerializedName("search_page_id") val search_page_id: Long,
        @SerializedName("image") val image: ImageResource?,
        @SerializedName("status") @ImageSearchStatus val status: Int,
        @SerializedName("page_info") val page_info: PageResult?,
        @SerializedName("item_result") var item_result: List<ItemResult>,
        @SerializedName("extra") val extra: Map<String,String>,
        @SerializedName("big_extra_id") val big_extra_id: String,
        @SerializedName("big_extra") val big_extra: Map<String,String>
) : Parcelable
