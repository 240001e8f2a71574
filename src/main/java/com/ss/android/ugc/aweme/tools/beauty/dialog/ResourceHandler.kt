/*
 * Functional interface that handles a string key with a Context, so a lambda can implement it.
 */
package com.ss.android.ugc.aweme.tools.beauty.dialog

import android.content.Context

fun interface ResourceHandler {
    fun handle(context: Context, key: String)
}
