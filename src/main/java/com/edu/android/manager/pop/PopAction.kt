/*
 * Declares a single-method callback, so a lambda can be one.
 */
package com.edu.android.manager.pop

fun interface PopAction {

    fun execute()
}
