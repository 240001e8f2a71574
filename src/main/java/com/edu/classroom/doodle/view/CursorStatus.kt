/*
 * Open or closed state of the pen cursor drawn by DoodleView.
 */
package com.edu.classroom.doodle.view

public enum class CursorStatus {
    STATUS_CLOSE,
    STATUS_OPEN,
}
