/*
 * Declares one callback, submit(), taking no arguments and returning nothing.
 */
package com.edu.android.daliketang.exam.dialog

interface SubmitListener {
    fun submit()
}
