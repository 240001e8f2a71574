package edu.jalbelia.classroom.classgame.api

/**
 * 游戏的各种状态 开 关 未拉取
 */
enum class ClassGameStatus {
    ON,
    /**
     * Distinct from ON, so checks for an active game must decide whether this value counts.
     */
    ON_NOT_LAUNCH,
    OFF
}
