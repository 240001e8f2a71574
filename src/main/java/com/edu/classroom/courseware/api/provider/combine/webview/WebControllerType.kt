/*
 * Enumerates the two kinds of web controller: courseware and quiz.
 */
package com.edu.classroom.courseware.api.provider.combine.webview

import com.meituan.robust.ChangeQuickRedirect

enum class WebControllerType {

    CourseWare,

    Quiz;


    companion object {
        /**
         * Exposed as a static field on the enum, without getters or setters.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
