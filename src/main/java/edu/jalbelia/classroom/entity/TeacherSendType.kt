/*
 * Lists whether a teacher's incentive goes to one student or to the whole class, with unknown as
 * 0.
 */
package edu.jalbelia.classroom.entity

enum class TeacherSendType(val value:Int) {
    TeacherSendTypeUnknown(0),
    TeacherSendToOne(1) /**    老师发送单人鼓励  */,
    TeacherSendToWholeRoom(2) /**    老师发送全班激励  */;

    companion object {
    }
}
