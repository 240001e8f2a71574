package com.edu.classroom.compat.oner

/**
 * @Desc Oner Resolution策略
 */
enum class ClassroomOnerResolutionStrategy {
    // 优先保证画质
    MAINTAIN_QUALITY, //保持帧率
    /**
     * The trailing comment on the line above, keeping frame rate, describes this entry.
     */
    MAINTAIN_FRAMERATE
}
