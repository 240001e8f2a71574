/*
 * A stateless TextureView action with an empty body that PlaybackGameListener passes to
 * clearGameViews when a game is closed.
 */
package com.edu.classroom.teach.playback

import android.view.TextureView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object EmptyTextureViewAction : (TextureView) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Apart from a PatchProxy redirect, a call has no effect.
     */
    override fun invoke(it: TextureView) {
        if (PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 17428, arrayOf<Class<*>>(TextureView::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 17428, arrayOf<Class<*>>(TextureView::class.java), Void.TYPE)
        }
    }
}
