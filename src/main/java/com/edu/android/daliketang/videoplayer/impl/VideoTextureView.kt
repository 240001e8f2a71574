/*
 * A TextureView that acts as the player's PlayerLayer. bindPlayer stores the player. The first
 * time the texture becomes available, its SurfaceTexture is saved, wrapped in a Surface and passed
 * to player.setSurface. On later availability the saved texture is put back on the view, and
 * setSurface is not called again. Because of this, bind the player before the first availability,
 * or it never receives a surface. release() frees both the Surface and the saved texture.
 */
package com.edu.android.daliketang.videoplayer.impl

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.edu.android.daliketang.videoplayer.interfaces.PlayerLayer
import com.edu.android.daliketang.videoplayer.interfaces.IVideoPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class VideoTextureView @JvmOverloads constructor(context: Context) : TextureView(context), PlayerLayer {
    override fun getView(): View = this

    private var player: IVideoPlayer? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    init {
        surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(surface, width, height), this, patchRedirect, false, 18250).isSupported) return
                // Putting the saved texture back keeps the same Surface the player already holds.
                if (surfaceTexture != null)
                    this@VideoTextureView.setSurfaceTexture(surfaceTexture!!)
                else {
                    surfaceTexture = getSurfaceTexture()
                    this@VideoTextureView.surface = Surface(getSurfaceTexture())
                    player?.setSurface(this@VideoTextureView.surface!!)
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                // Returning false tells TextureView not to release the SurfaceTexture itself; it
                // is kept for reuse and freed only in release().
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

            }

        }
    }

    override fun bindPlayer(player: IVideoPlayer) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(player), this, patchRedirect, false, 18246).isSupported)
            return
        // Only stores the reference; a surface already created earlier is not passed to this
        // player.
        this.player = player
    }

    override fun release() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18247).isSupported) return
        // Releases the Surface and the saved SurfaceTexture.
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
