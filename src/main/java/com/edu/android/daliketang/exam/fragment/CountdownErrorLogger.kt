/*
 * Function object that only prints the given Throwable's stack trace.
 */
package com.edu.android.daliketang.exam.fragment

object CountdownErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
