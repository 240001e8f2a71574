/*
 * Two-level task priority, LOW for ordinary tasks and HIGH for urgent ones, with a patch-redirect
 * hook on the companion.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

import com.meituan.robust.ChangeQuickRedirect

/** 任务优先级 */
enum class Priority {
    LOW, // 普通任务
    HIGH; // 高优任务

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
