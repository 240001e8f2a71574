/*
 * Wraps a nullable-Bitmap callback as a Function1, passing each bitmap through unchanged unless a
 * redirect registered in changeQuickRedirect handles the invocation first.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HandleGetViewShotSuccess(private val onSuccess: (Bitmap?) -> Unit) : Function1<Bitmap?, Unit> {

    override fun invoke(bitmap: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 30815).isSupported) {
            return
        }
        // A null bitmap is forwarded as is, so onSuccess must accept null.
        onSuccess.invoke(bitmap)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
