/*
 * Holds lists of PDF and image URLs from pdf_urls and img_urls, which QuizRecord uses for question
 * content and explanations.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * pdf 和图片的地址
 */
data class UrlInfo(
    @SerializedName("pdf_urls") val pdfUrls: List<String>,
    @SerializedName("img_urls") val imgUrls: List<String>,
) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
