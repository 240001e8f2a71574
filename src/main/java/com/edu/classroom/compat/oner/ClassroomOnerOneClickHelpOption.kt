/*
 * Question types for one-click help, whose values start at 1, not 0 like ordinals.
 */
package com.edu.classroom.compat.oner

class ClassroomOnerOneClickHelpOption {
    enum class QuesionType(val value: Int) {
        TYPE_SWITCH_CALSS(1), //切班
        TYPE_HELP(2),  //救场
        TYPE_COMPLAINT(3),  //投诉
        TYPE_FEEDBACK(4)  //反馈
    }
}
