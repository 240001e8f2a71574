/*
 * Callback that receives either the rendered bitmap or the failure, both nullable.
 */
package com.edu.ev.latex.android.a

import android.graphics.Bitmap

interface RenderListener {
    fun onSuccess(bitmap: Bitmap?)
    fun onError(throwable: Throwable?)
}
