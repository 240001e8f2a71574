/*
 * Keeps one texture callback per member uid. It requests a group-priority video texture for every
 * registered uid whenever a uid is added or the observed state flag emits. Construction attaches a
 * forever observer to that flag. reset must therefore run to release every texture, empty the
 * registry and detach the observer.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.Observer
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.ui.state.ImStateSource
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class GroupTextureViewManager @Inject constructor(
    private val videoTextureManager: VideoTextureManager,
    @Named private val relationShip: ImStateSource
) : TextureViewObserverRegistry {
    /**
     * Keyed by uid; only the first callback registered for a uid is kept.
     */
    private val textureViewObservers = hashMapOf<String, TextureCallback>()

    // Re-request all registered textures whenever the relationship state changes
    private val relationObserver = Observer<Int> { dispatchTextures() }

    init {
        relationShip.stateFlag
            .observeForever(relationObserver)
    }

    override fun addTextureObserver(
        uid: String,
        callback: TextureCallback
    ) {
        // A duplicate uid is ignored with no new request. A new uid re-requests textures for all
        // registered uids: adding B after A requests both A and B.
        if (textureViewObservers[uid] == null) {
            textureViewObservers[uid] = callback
            dispatchTextures()
        }
    }

    private fun dispatchTextures() {
        textureViewObservers.keys.forEach {
            textureViewObservers[it]?.run {
                videoTextureManager.requestVideoTexture(
                    VideoTextureObserver(
                        it,
                        Priority.Group.name,
                        Priority.Group.value,
                        this
                    )
                )
            }
        }
    }

    /**
     * Releases use the same Priority.Group.name tag the requests used, then detach the observer
     * added in init.
     */
    override fun reset() {
        textureViewObservers.map {
            it.key to it.value
        }.forEach {
            videoTextureManager.releaseVideoTexture(it.first, Priority.Group.name)
        }
        textureViewObservers.clear()
        relationShip.stateFlag.removeObserver(relationObserver)
    }
}
