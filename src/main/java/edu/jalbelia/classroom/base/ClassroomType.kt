/*
 * Enumerates five classroom kinds; the companion's null-by-default field is the Robust patch hook.
 */
package edu.jalbelia.classroom.base

import com.meituan.robust.ChangeQuickRedirect

/**
 * 教室类型
 */
enum class ClassroomType {
    OneToOne, Mini, Large,TriSplit,Half;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
