package com.edu.classroom.courseware.api.provider.entity

/**
 * 课件预加载信息。
 */
data class CoursewarePreloadInfo(
    val roomId: String,
    val coursewareIds: List<String>
)
