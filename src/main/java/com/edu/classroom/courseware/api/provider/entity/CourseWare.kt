package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/**
 * A courseware of the older courseware list (/ev/courseware/v1/courseware_list/): its pages, the page shown when no
 * message names one, and, for an interactive deck, the address of its data (the keynote view's interactive pages
 * load it when they name none of their own).
 */
class CourseWare {
    @SerializedName("courseware_id")
    var courseWareId: String = ""

    @JvmField
    @SerializedName("data_url")
    var dataUrl: String? = null

    @SerializedName("page_list")
    var pageList: List<KeynotePage> = emptyList()

    @SerializedName("default_page")
    var defaultPage: KeynotePage? = null
}
