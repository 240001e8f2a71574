/*
 * Lists teacher send targets by code, and the companion object declares no members.
 */
package com.edu.classroom.entity

enum class TeacherSendType(val value: Int) {
    TeacherSendTypeUnknown(0),
    TeacherSendToOne(1),
    TeacherSendToWholeRoom(2);

    companion object {
    }
}
