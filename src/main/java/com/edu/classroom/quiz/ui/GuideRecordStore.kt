/*
 * Remembers which dynamic quiz guide items were shown, storing their ids as strings in one
 * preference string set; markShown adds an id and isShown then reads true for it.
 */
package com.edu.classroom.quiz.ui

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.ClassroomPreferences

/**
 * 管理动态答题新手引导的显示记录。
 */
class GuideRecordStore {
    companion object {
        private const val GUIDE_DYNAMIC_QUIZ_RECORD = "guide_dynamic_quiz_record"

        @JvmStatic
        fun isShown(itemId: Int): Boolean {
            val context = ClassroomConfig2.get().context
            val prefs = ClassroomPreferences.getClassroomPreferences(context)
            val set = prefs.getStringSet(GUIDE_DYNAMIC_QUIZ_RECORD, null)
            // A missing set means nothing was marked yet, so any id, such as 42 checked as "42",
            // reads false.
            return set?.contains(itemId.toString()) ?: false
        }

        @JvmStatic
        fun markShown(itemId: Int) {
            val context = ClassroomConfig2.get().context
            val prefs = ClassroomPreferences.getClassroomPreferences(context)
            // 复制一份再修改，避免直接改动 SharedPreferences 返回的集合导致无法持久化
            val set = prefs.getStringSet(GUIDE_DYNAMIC_QUIZ_RECORD, null)?.toMutableSet() ?: mutableSetOf<String>()
            set.add(itemId.toString())
            prefs.edit().putStringSet(GUIDE_DYNAMIC_QUIZ_RECORD, set).apply()
        }
    }
}
