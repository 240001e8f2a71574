/*
 * Exposes bitmap scaling as an RxJava Function, so it can be passed to flatMap on a
 * Single<Bitmap>. apply delegates to scale. scale first asks PatchProxy whether to return its
 * proxied result; otherwise it returns the Single from BitmapUtils.scaleBitmap with factors 0.5f
 * and 0.5f.
 */
package com.edu.classroom.wall.ui.camera

import android.graphics.Bitmap
import com.edu.classroom.wall.ui.utils.BitmapUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object BitmapScaler : Function<Bitmap, SingleSource<out Bitmap>> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun apply(t: Bitmap): SingleSource<out Bitmap> {
        return scale(t)
    }

    fun scale(bitmap: Bitmap): SingleSource<out Bitmap> {
        // When isSupported is true, the proxied result replaces the scaled Single, and the
        // unchecked cast assumes it holds a SingleSource of Bitmap.
        val result = PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, 46842)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as SingleSource<out Bitmap>
        } else {
            return BitmapUtils.scaleBitmap(bitmap, 0.5f, 0.5f)
        }
    }
}
