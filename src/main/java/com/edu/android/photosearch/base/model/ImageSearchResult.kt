/*
 * Holds one image search record, filled by Gson from the JSON keys named in @SerializedName and
 * passed between Android components as a Parcelable generated by @Parcelize. Outside code can read
 * only the public fields: search_id, status, pages, item_count, wrong_item_count, right_item_count
 * and display_quiz. Every other field is private, so it is reached only through the generated
 * equals, hashCode, toString, copy and parceling. pages and i_products may be null, so callers
 * must check them.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageSearchResult(
    /**
     * 搜题 ID
     */
    @SerializedName("search_id")
    val search_id: Long,

    /**
     * 搜题类型
     */
    @SearchType
    @SerializedName("search_type")
    private val search_type: Int,

    /**
     * 拍搜状态
     */
    @ImageSearchStatus
    @SerializedName("status")
    val status: Int,

    /**
     * App ID
     */
    @SerializedName("app_id")
    private val app_id: Int,

    /**
     * 创建者 ID
     */
    @SerializedName("creator_id")
    private val creator_id: Long,

    /**
     * 业务 ID
     */
    @SerializedName("biz_id")
    private val biz_id: Int,

    /**
     * 搜索页
     */
    @SerializedName("pages")
    val pages: List<ImageSearchPage>?,

    /**
     * 拍搜扩展信息
     */
    @SerializedName("extra")
    private val extra: Map<String, String>,

    /**
     * 提交搜题时间
     */
    @SerializedName("submit_time")
    private val submit_time: Long,

    /**
     * 纠错完成时间
     */
    @SerializedName("corrected_time")
    private val corrected_time: Long,

    /**
     * 搜题项数量
     */
    @SerializedName("item_count")
    val item_count: Int,

    /**
     * 搜题页数量
     */
    @SerializedName("page_count")
    private val page_count: Int,

    /**
     * 封面图
     */
    @SerializedName("cover_image")
    private val cover_image: String,

    /**
     * 审核人
     */
    @SerializedName("reviewer")
    private val reviewer: Long,

    /**
     * 错误项数量
     */
    @SerializedName("wrong_item_count")
    val wrong_item_count: Int,

    /**
     * 正确项数量
     */
    @SerializedName("right_item_count")
    val right_item_count: Int,

    /**
     * 最后更新时间
     */
    @SerializedName("update_time")
    private val update_time: Long,

    /**
     * 学科类型
     */
    @SerializedName("subject")
    private val subject: Int,

    /**
     * 设备 ID
     */
    @SerializedName("device_id")
    private val device_id: Long,

    @SerializedName("i_products")
    private val i_products: List<IntermediateProduct>?,

    /**
     * 是否展示题目
     */
    @SerializedName("display_quiz")
    val display_quiz: Boolean,

    @SerializedName("big_extra_id")
    private val big_extra_id: String,

    @SerializedName("big_extra")
    private val big_extra: Map<String, String>
) : Parcelable
