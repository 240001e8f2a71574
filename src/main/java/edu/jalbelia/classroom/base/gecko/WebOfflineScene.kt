package edu.jalbelia.classroom.base.gecko

/**
 * 离线场景, 分别是讲义 & 测试
 *
 */
enum class WebOfflineScene {
    Keynote, Quiz
}
