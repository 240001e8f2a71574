/*
 * Loads a font resource as a Typeface through ResourcesCompat.getFont, returning null instead of
 * failing when the context is null or the lookup throws.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.edu.classroom.base.log.LogHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object FontLoader {

    fun loadFont(context: Context?, resId: Int): Typeface? {
        val result: PatchProxyResult = PatchProxy
                .proxy(arrayOf(context, resId), this, redirectPatch, false, 24502)
        if (result.isSupported) {
            return result.result as Typeface?
        }
        var typeface: Typeface? = null
        try {
            // With a null context, getFont is never called and the result stays null.
            typeface = context?.let { ctx -> ResourcesCompat.getFont(ctx, resId) }
        } catch (e: Throwable) {
            // Because Throwable is caught, even errors beyond exceptions are logged here and
            // turned into a null return.
            LogHolder.e("ResourceUtils-fetchFont failed", e)
        }
        return typeface
    }

    private var redirectPatch: ChangeQuickRedirect? = null

}
