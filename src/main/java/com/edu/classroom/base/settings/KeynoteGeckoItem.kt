package com.edu.classroom.base.settings

import com.google.gson.annotations.SerializedName

/**
 * ppt 课件信息
 */
data class KeynoteGeckoItem(
        /**
         * ppt html文件路径
         */
        @SerializedName("html_path")
        val htmlPath: String?,
        /**
         * ppt 课件url的标识列表，用于匹配url
         */
        @SerializedName("prefix_list")
        val urlPrefixList: List<String>?
)
