/*
 * Holds where one user's video in a channel is drawn: a TextureView and a render mode. The
 * surfaceView and surface fields are always null.
 */
package com.edu.classroom.compat.oner

import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoCanvas2(val textureView: TextureView?, val renderMode: Int,
        val channelId: String?, val uid: String?) {
    val surfaceView: SurfaceView? = null
    val surface: Surface? = null

    override fun toString(): String {
        // A patch that claims the call supplies the string. Otherwise the string is built from the
        // fields, and a null view prints as "null".
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27023)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "SagitVideoCanvas{sufaceView:" + surfaceView + "textureView" + textureView.toString() + "renderMode:" + renderMode + "uid:" + uid + "}"
    }

    companion object VideoCanvasCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
