/*
 * A Parcelable record, filled by Gson, that holds a page id, a type code and a string value.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Its fields are all private, so only the generated members read them.
 */
@Parcelize
data class IntermediateProduct(
    @SerializedName("page_id")
    private val page_id: Long,

    @IntermediateProductType
    @SerializedName("intermediate_product_type")
    private val intermediate_product_type: Int,

    @SerializedName("value")
    private val value: String
) : Parcelable
