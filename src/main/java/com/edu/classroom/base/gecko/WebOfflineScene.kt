/*
 * Names the two web offline scenes, Keynote and Quiz.
 */
package com.edu.classroom.base.gecko

import com.meituan.robust.ChangeQuickRedirect

enum class WebOfflineScene {
    Keynote, Quiz;
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
