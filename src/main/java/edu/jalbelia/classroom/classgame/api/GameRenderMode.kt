/*
 * Render modes for a game, each printed by toString as a lowercase key such as not_support.
 */
package edu.jalbelia.classroom.classgame.api

/**
 * 游戏渲染模式
 */
enum class GameRenderMode {
    NATIVE,
    WEB,
    NOT_SUPPORT,
    UNKNOWN;

    override fun toString(): String {
        return when (this) {
            NATIVE -> "native"
            WEB -> "web"
            NOT_SUPPORT -> "not_support"
            else -> "unknown"
        }
    }

    companion object
}
