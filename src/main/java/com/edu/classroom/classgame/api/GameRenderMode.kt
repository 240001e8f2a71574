/*
 * Four render modes whose toString gives lowercase labels. The empty companion allows extension
 * functions on the enum type itself.
 */
package com.edu.classroom.classgame.api

enum class GameRenderMode {
    NATIVE,
    WEB,
    NOT_SUPPORT,
    UNKNOWN;

    override fun toString(): String {
        return when(this) {
            NATIVE -> "native"
            WEB -> "web"
            NOT_SUPPORT -> "not_support"
            UNKNOWN -> "unknown"
        }
    }

    companion object
}
