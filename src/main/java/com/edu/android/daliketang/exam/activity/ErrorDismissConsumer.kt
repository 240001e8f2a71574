/*
 * RxJava error consumer that dismisses its loading dialog, then prints the throwable's stack
 * trace.
 */
package com.edu.android.daliketang.exam.activity

import com.edu.android.widget.LoadingDialog

import io.reactivex.functions.Consumer

class ErrorDismissConsumer(private val dialog: LoadingDialog) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        dialog.dismiss()
        e.printStackTrace()
    }
}
