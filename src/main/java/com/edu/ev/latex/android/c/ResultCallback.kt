/*
 * Single-method callback that delivers one nullable string result.
 */
package com.edu.ev.latex.android.c

interface ResultCallback {
    fun onResult(result: String?)
}
