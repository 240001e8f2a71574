package com.edu.android.daliketang.exam.fragment

// Errors raised while moving to a question are ignored.
object GotoQuestionErrorHandler : Function1<Throwable, Unit> {
    /**
     * The throwable is dropped here: nothing is logged and nothing is rethrown.
     */
    override fun invoke(e: Throwable) {
    }

}
