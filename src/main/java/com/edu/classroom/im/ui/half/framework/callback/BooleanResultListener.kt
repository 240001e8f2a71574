/*
 * Callback contract that delivers a single Boolean result to its receiver.
 */
package com.edu.classroom.im.ui.half.framework.callback

interface BooleanResultListener {
    fun onResult(value: Boolean)
}
