package com.edu.classroom.texture_manager

import android.view.TextureView

/**
 * Told when the video texture of a user is handed to its holder, and when it is taken away
 * because a holder of higher priority asked for it or the holder released it.
 */
interface TextureCallback {
    fun onTextureReady(view: TextureView)

    fun onTextureRelease() {
    }
}
