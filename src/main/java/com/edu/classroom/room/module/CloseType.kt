/*
 * Lists the five reasons that a Close status can carry.
 */
package com.edu.classroom.room.module

enum class CloseType {

    Normal,
    ForceClose,
    Fallback,
    KickOut,
    Illegal
}
