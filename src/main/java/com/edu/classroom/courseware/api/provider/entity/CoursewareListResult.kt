package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/** The answer of the older courseware list: the room's coursewares asked for. */
class CoursewareListResult(
    @SerializedName("courseware_list")
    val coursewareList: List<CourseWare>?
)
