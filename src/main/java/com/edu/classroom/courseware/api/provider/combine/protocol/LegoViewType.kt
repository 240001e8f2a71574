/*
 * Courseware or quiz view, mapped to protocol strings by getTypeString.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

enum class LegoViewType {
    CourseWare, //课件
    Quiz,       //答题卡
}
