/*
 * Gives each remote video TextureView to one owner chosen from competing observers. Observers are
 * grouped by a key resolved from uid and video tag. Each key gets an entity holding a priority
 * queue, the current owner, the last delivered view and one reusable LiveData observer. When the
 * queue's top changes, the entity re-subscribes to the provider's LiveData for that uid. Each
 * delivered view is then either moved to the new top observer or re-sent to the current owner when
 * the view instance changed.
 */
package com.edu.aperture.texture_manager

import android.view.TextureView
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.aperture.texture_manager.resolver.KeyResolver
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomStore
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import javax.inject.Inject

@ClassroomScope
internal class TextureManagerImpl @Inject constructor(
    private val roomManager: RoomStore,
    private val apertureProvider: RemoteVideoStateProvider,
    private val dataProvider: KeyResolver
) : VideoTextureManager {
    /**
     * Keyed by KeyResolver.resolve(uid, videoTag); an entry is created on the first request for
     * its key and is not removed here.
     */
    private val observerEntities: MutableMap<String, TextureObserverEntity> = HashMap()

    /**
     * Returns true when the observer was inserted or repositioned, and false when the same uid and
     * tag is already queued with the same priority and callback.
     */
    override fun requestVideoTexture(observer: VideoTextureObserver): Boolean {
        val list = getOrCreateQueue(observer)
        return list.addObserver(observer) >= 0
    }

    /**
     * The entity is found by uid and videoTag but removal inside the queue matches uid and tag; an
     * unknown key does nothing.
     */
    override fun releaseVideoTexture(uid: String, tag: String, videoTag: IPlaybackVideoProvider.VideoTag?) {
        val key = dataKeyFor(uid, videoTag)
        observerEntities[key]?.let {
            it.priorityList.removeObserver(
                uid,
                tag,
            )
        }
    }

    // Creates the entity and its queue on first use; the queue's top changes re-attach the texture observer
    private fun getOrCreateQueue(observer: VideoTextureObserver): TextureObserverQueue {
        val key = keyOf(observer)
        var entity = observerEntities[key]
        var list = entity?.priorityList
        if (entity == null || list == null) {
            list = TextureObserverQueue()
            // The lambda reads the captured entity variable only when it fires, which is after the
            // entity below has been stored, because addObserver runs only once this method
            // returns.
            list.setListener { top ->
                entity?.let { e ->
                    attachObserver(e, observer.uid, observer.videoType, top)
                }
            }
            entity = TextureObserverEntity(list)
            observerEntities[key] = entity
        }
        return list
    }

    private fun keyOf(observer: VideoTextureObserver): String {
        return dataKeyFor(observer.uid, observer.videoType)
    }

    private fun dataKeyFor(uid: String, tag: IPlaybackVideoProvider.VideoTag?): String {
        return dataProvider.resolve(uid, tag)
    }

    /**
     * With no room info loaded, teacherId is null and every uid counts as a non-teacher.
     */
    private fun isTeacher(uid: String): Boolean {
        val teacherId = roomManager.roomInfo.value?.teacher_id
        return teacherId == uid
    }

    private fun observeTexture(uid: String, tag: IPlaybackVideoProvider.VideoTag?): LiveData<TextureView?> {
        return apertureProvider.getTextureViewByUid(uid, isTeacher(uid), tag)
    }

    private fun attachObserver(entity: TextureObserverEntity, uid: String, tag: IPlaybackVideoProvider.VideoTag?, newObserver: VideoTextureObserver?) {
        val data = observeTexture(uid, tag)
        val liveDataObserver = getOrCreateLiveDataObserver(entity, uid, tag)
        // Removing and then re-adding the same Observer instance keeps a single registration and
        // makes LiveData deliver its latest value again, so a new queue top gets the current view
        // at once instead of on the next change.
        data.removeObserver(liveDataObserver)
        data.observeForever(liveDataObserver)
    }

    /**
     * One Observer is created lazily per entity and reused on every re-attach, so removeObserver
     * above can find the earlier registration.
     */
    private fun getOrCreateLiveDataObserver(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
    ): Observer<TextureView?> {
        var liveDataObserver = entity.liveDataObserver
        if (liveDataObserver == null) {
            // Null views are ignored, leaving the owner and currentTextureView untouched.
            liveDataObserver = Observer<TextureView?> { textureView ->
                if (textureView != null) {
                    // The owner is taken from the queue's top at delivery time, not from the
                    // observer that triggered the attach.
                    val targetObserver = observerEntities[dataKeyFor(uid, tag)]?.priorityList?.getTopObserver()
                    // owner changed
                    if (isOwnerChanged(entity.attachedObserver, targetObserver)) {
                        switchTexture(entity, uid, tag, targetObserver, textureView)
                        entity.currentTextureView = textureView
                        return@Observer
                    }
                    // With the same owner, a different view instance is re-sent to it, while a
                    // repeated delivery of the same view does nothing.
                    if (entity.currentTextureView != textureView) {
                        clearTexture(entity, uid, tag, textureView)
                    }
                    entity.currentTextureView = textureView
                }
            }
            entity.liveDataObserver = liveDataObserver
        }
        return liveDataObserver
    }

    /**
     * Compares only tag and callback; two nulls, or equal tag and callback, mean no change. For
     * example, owner tag "a" against top tag "b" gives true.
     */
    private fun isOwnerChanged(oldObserver: VideoTextureObserver?, newObserver: VideoTextureObserver?): Boolean {
        return oldObserver?.tag != newObserver?.tag || oldObserver?.textureCallback != newObserver?.textureCallback
    }

    /**
     * owner 切换了
     */
    private fun switchTexture(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        newObserver: VideoTextureObserver?,
        textureView: TextureView
    ) {
        ApertureLogger.reportOwnerChanged(
            uid,
            tag,
            entity.attachedObserver?.tag,
            newObserver?.tag,
        )
        (textureView.parent as? ViewGroup?)?.removeView(textureView)
        // Detaching first lets the new owner add the view to its own container, since a View can
        // have only one parent. The new owner is served before the old one is told to release.
        newObserver?.textureCallback?.onTextureReady(textureView)
        entity.attachedObserver?.textureCallback?.onTextureRelease()
        entity.attachedObserver = newObserver
    }

    /**
     * Hands a changed texture view to the current owner.
     */
    private fun clearTexture(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        textureView: TextureView,
    ) {
        // With no attached owner nothing receives the view, but the update is still logged.
        entity.attachedObserver?.textureCallback?.onTextureReady(textureView)
        ApertureLogger.reportTextureUpdate(uid, tag, entity.attachedObserver?.tag)
    }
}
