/*
 * Stores user ids in the app's shared preferences, one string set per quiz and room. Add and
 * remove each read the set, copy it, change it and write it back, while the check only reads it. A
 * null view info makes every call do nothing, and the check then answers false.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.SharedPrefProvider

object GroupQuizUserStore {

    // Keeps the user ids recorded for a quiz in a room
    fun addUserId(viewInfo: TeammateViewInfo?) {
        if (viewInfo == null) return
        val context = ClassroomConfig2.get().context
        val sharedPreferences = SharedPrefProvider.getSharedPreferences(context)
        // The key joins the fixed prefix, quizId and roomId with no separator, so quizId "q1" and
        // roomId "r2" give "group_quiz_user_idq1r2". The set is copied with toMutableSet because a
        // set read from shared preferences must not be changed in place.
        val userIDs = sharedPreferences.getStringSet(
            "group_quiz_user_id"
                .plus(viewInfo.quizId).plus(viewInfo.roomId), null
        )?.toMutableSet()
            ?: mutableSetOf<String>()
        userIDs.add(viewInfo.userId)
        sharedPreferences.edit().putStringSet(
            "group_quiz_user_id"
                .plus(viewInfo.quizId).plus(viewInfo.roomId), userIDs
        ).apply()
    }

    fun removeUserId(viewInfo: TeammateViewInfo?) {
        if (viewInfo == null) return
        val context = ClassroomConfig2.get().context
        val sharedPreferences = SharedPrefProvider.getSharedPreferences(context)
        val userIDs = sharedPreferences.getStringSet(
            "group_quiz_user_id"
                .plus(viewInfo.quizId)
                .plus(viewInfo.roomId), null
        )?.toMutableSet()
            ?: mutableSetOf<String>()
        // Removing an absent id still writes the set back, and removing the last id stores an
        // empty set rather than the key being dropped.
        userIDs.remove(viewInfo.userId)
        sharedPreferences.edit().putStringSet(
            "group_quiz_user_id"
                .plus(viewInfo.quizId).plus(viewInfo.roomId), userIDs
        ).apply()
    }

    // Whether the user id is recorded for the quiz in the room
    fun hasUserId(viewInfo: TeammateViewInfo?): Boolean {
        if (viewInfo == null) return false
        val context = ClassroomConfig2.get().context
        val sharedPreferences = SharedPrefProvider.getSharedPreferences(context)
        // No stored set gives null, which the == true comparison turns into false.
        return sharedPreferences.getStringSet(
            "group_quiz_user_id"
                .plus(viewInfo.quizId).plus(viewInfo.roomId), null
        )?.contains(viewInfo.userId) == true
    }
}
