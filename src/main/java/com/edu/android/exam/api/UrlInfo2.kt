/*
 * Holds PDF and image URL lists read from JSON; toString prints both, including the private PDF
 * list.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class UrlInfo2(
    @SerializedName("pdf_urls")
    private var pdfUrls: List<String>,

    @SerializedName("img_urls")
    var imgUrls: List<String>
) {
    override fun toString(): String {
        return "UrlInfo(pdfUrls=$pdfUrls, imgUrls=$imgUrls)"
    }
}
