/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.ss.android.ugc.aweme.tools.beauty.dialog

interface Action2 {
    fun run()
}
