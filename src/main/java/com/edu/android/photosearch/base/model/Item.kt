/*
 * Holds one question item as Gson reads it from JSON, with each property filled from the key in
 * its SerializedName annotation, and passes it between Android components as a Parcelable. Nested
 * nullable objects carry the bundled answer data, the AI solution, the question structure and the
 * videos, so callers must allow for any of them being absent.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel writing and CREATOR from the constructor properties, so a new
 * constructor property is parcelled with no extra code. JSON keys come only from the annotations,
 * as with belongedCatalogId reading "belonged_catalogId".
 */
@Parcelize
data class Item(
    @SerializedName("item_id")
    val item_id: Long,

    @SerializedName("book_id")
    val book_id: Long,

    @SerializedName("subject")
    val subject: Int,// 学科信息

    @SerializedName("grade")
    val grade: Int,

    @SerializedName("version")
    val version: Int,

    @SerializedName("item_bundler")
    val item_bundler: ItemBundler?,

    @SerializedName("videos")
    val videos: List<ItemVideo>?,

    @SerializedName("subject_name")
    val subject_name: String,

    // 题目内容
    @SerializedName("question")
    val question: StructQuestion?,

    @SerializedName("struct_question_model")
    val struct_question_model: String,

    @SerializedName("belonged_catalogId")
    val belongedCatalogId: Long,

    @SerializedName("no")
    val no: Int,

    @SerializedName("item_type")
    val item_type: Int,

    @SerializedName("wrong_item_id")
    val wrong_item_id: Long,

    @SerializedName("ai_solve")
    val ai_solve: ItemAISolve?,

    @SerializedName("in_source")
    val in_source: Int,

    @SerializedName("belonged_catalog_name")
    val belonged_catalog_name: String,

    @SerializedName("chapter_catalog_id")
    val chapter_catalog_id: Long,

    @SerializedName("chapter_catalog_name")
    val chapter_catalog_name: String,

    @SerializedName("book_name")
    val book_name: String,

    @SerializedName("point_video")
    val point_video: ItemVideo?,

    @SerializedName("key_token")
    val key_token: String,

    @SerializedName("play_authToken")
    val play_authToken: String,

    @SerializedName("item_title")
    val item_title: String,

    @SerializedName("item_description")
    val item_description: String
) : Parcelable {

    // Returns 0, meaning the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }
}
