/*
 * Lists the quiz kinds used by the PK code, with Default declared first.
 */
package edu.jalbelia.classroom.pk.core

import com.meituan.robust.ChangeQuickRedirect

enum class PKQuizType {
    Default,
    SingleQuiz,
    MultiQuiz,
    Interact,
    Follow;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
