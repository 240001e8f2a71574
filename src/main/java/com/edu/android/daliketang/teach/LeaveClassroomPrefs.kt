/*
 * Returns the private SharedPreferences file named "leaveClassroom" for the given context.
 */
package com.edu.android.daliketang.teach

import android.content.Context
import android.content.SharedPreferences

object leaveClassroomSharedPref {

    /**
     * It is read only after an isInitialized check, so access never throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreference: SharedPreferences

    fun getSharedPreference(ctx: Context): SharedPreferences {
        val prefs = if (::sharedPreference.isInitialized) {
            sharedPreference
        } else {
            ctx.getSharedPreferences("leaveClassroom", Context.MODE_PRIVATE)
        }
        return prefs
    }
}
