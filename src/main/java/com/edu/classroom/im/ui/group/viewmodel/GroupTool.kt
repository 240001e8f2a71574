/*
 * Identifies the group tools, each carrying a fixed integer index from 0 to 2.
 */
package com.edu.classroom.im.ui.group.viewmodel

enum class GroupTool(val index: Int) {
    EMOJI(0),
    ASR(1),
    INPUT(2),
}
