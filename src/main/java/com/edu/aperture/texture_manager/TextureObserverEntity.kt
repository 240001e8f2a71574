/*
 * Per-key state for the texture manager: the observer queue, the owner now holding the view, the
 * reused LiveData observer and the last delivered view.
 */
package com.edu.aperture.texture_manager

import android.view.TextureView
import androidx.lifecycle.Observer
import com.edu.classroom.texture_manager.VideoTextureObserver

internal data class TextureObserverEntity(
    val priorityList: TextureObserverQueue,
    var attachedObserver: VideoTextureObserver? = null,
    var liveDataObserver: Observer<TextureView?>? = null,
    var currentTextureView: TextureView? = null,
)
