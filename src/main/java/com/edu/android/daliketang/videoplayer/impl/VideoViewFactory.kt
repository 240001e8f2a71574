/*
 * Builds the view layer for a player: a new VideoTextureView for the given context, unless a
 * Robust patch handles the call and supplies the PlayerLayer.
 */
package com.edu.android.daliketang.videoplayer.impl

import android.content.Context
import com.edu.android.daliketang.videoplayer.interfaces.PlayerFactory
import com.edu.android.daliketang.videoplayer.interfaces.PlayerLayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 播放器工厂类
 * */
class VideoViewFactory: PlayerFactory {
    override fun createPlayer(context: Context): PlayerLayer {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            // A patch result is cast to PlayerLayer; otherwise every call returns a fresh view.
            val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 18251)
            return if (proxy.isSupported)
                proxy.result as PlayerLayer
            else
                VideoTextureView(context)
        }
        else
            return VideoTextureView(context)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
