/*
 * Gson model of one Cocos courseware resource. Every field is bound to the JSON key that matches
 * its name.
 */
package com.edu.android.cocosinteractive.core

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * The fields cover catalogue data such as grade, subject, season and level, the game and manifest
 * URLs with game_md5, image and preview URLs, and a list of AllPageInfo with each page's step
 * indices. inter_items is typed List<Any>, so Gson leaves its elements in generic form. All fields
 * are mutable and non-null in Kotlin.
 */
data class CocosRes(
    @SerializedName("all_page_info")
    var all_page_info: List<AllPageInfo>,
    @SerializedName("business_id")
    var business_id: Int,
    @SerializedName("chinese_name")
    var chinese_name: String,
    @SerializedName("class_type")
    var class_type: Int,
    @SerializedName("desc_info")
    var desc_info: String,
    @SerializedName("game_md5")
    var game_md5: String,
    @SerializedName("game_url")
    var game_url: String,
    @SerializedName("grade")
    var grade: Int,
    @SerializedName("image_url")
    var image_url: String,
    @SerializedName("inter_items")
    var inter_items: List<Any>,
    @SerializedName("level")
    var level: Int,
    @SerializedName("manifest_url")
    var manifest_url: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("orientation")
    var orientation: Int,
    @SerializedName("preview_url")
    var preview_url: String,
    @SerializedName("resource_id")
    var resource_id: Long,
    @SerializedName("season")
    var season: Int,
    @SerializedName("seq")
    var seq: Int,
    @SerializedName("stage")
    var stage: Int,
    @SerializedName("subject")
    var subject: Int,
    @SerializedName("version")
    var version: String,
    @SerializedName("year")
    var year: Int
) {
    /**
     * Patch redirect field used by PatchProxy.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
