/*
 * Keeps the observers for one video key ordered by descending priority and announces changes of
 * the head. Adding logs the acquire, and the listener is called when the new observer lands first.
 * Removing logs the release, and the listener gets the next head, or null, when the first entry
 * was removed. Observers are identified by uid plus tag.
 */
package com.edu.aperture.texture_manager

import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.texture_manager.VideoTextureObserver
import java.util.LinkedList

/**
 * 占位优先级队列
 */
internal class TextureObserverQueue {
    /**
     * Index 0 is the texture owner, and entries run from highest priority down.
     */
    private val observers = LinkedList<VideoTextureObserver>()
    private var listener: ((top: VideoTextureObserver?) -> Unit)? = null

    /**
     * Returns the insert index, or -1 for an unchanged duplicate, which is neither logged nor
     * announced.
     */
    fun addObserver(observer: VideoTextureObserver): Int {
        val index = insertObserver(observer)
        if (index != -1) {
            ApertureLogger.reportAcquire(observer, index)
        } else {
            return index
        }
        if (index == 0) {
            listener?.invoke(observer)
        }
        return index
    }

    private fun insertObserver(observer: VideoTextureObserver): Int {
        var index = -1
        val oldIndex = indexOfObserver(observers, observer.uid, observer.tag)
        // A known uid and tag with a new priority or callback is taken out and re-inserted at its
        // new place, which can make it the head again.
        if (oldIndex >= 0) {
            val oldPriority = observers.getOrNull(oldIndex)?.priority
            val oldCallback = observers.getOrNull(oldIndex)?.textureCallback
            if (oldPriority != observer.priority || oldCallback != observer.textureCallback) {
                observers.removeAt(oldIndex)
            } else {
                return -1
            }
        }
        if (observers.isNotEmpty()) {
            run breaker@{
                // Finds the first entry whose priority is not higher, so among equal priorities
                // the newest goes first. For example, priorities [5, 3, 1] plus 3 gives index 1
                // and [5, 3new, 3, 1]; adding 0 matches nothing and goes to the end.
                observers.forEachIndexed { i, l ->
                    if (l.priority <= observer.priority) {
                        index = i
                        return@breaker
                    }
                }
            }
        } else {
            index = 0
        }
        if (index < 0) {
            index = observers.size
        }
        observers.add(index, observer)
        return index
    }

    fun removeObserver(uid: String, tag: String) {
        val index = indexOfObserver(observers, uid, tag)
        if (index >= 0) {
            observers.getOrNull(index)?.let {
                ApertureLogger.reportRelease(it, index)
            }
            observers.removeAt(index)
            // Only removing the head changes ownership, and the listener gets null once the queue
            // is empty.
            if (index == 0) {
                listener?.invoke(observers.getOrNull(0))
            }
        }
    }

    fun setListener(listener: ((top: VideoTextureObserver?) -> Unit)) {
        this.listener = listener
    }

    fun getTopObserver(): VideoTextureObserver? {
        return observers.getOrNull(0)
    }

    private fun indexOfObserver(list: List<VideoTextureObserver>, uid: String, tag: String): Int {
        list.forEachIndexed { index, l ->
            if (l.uid == uid && l.tag == tag) {
                return index
            }
        }
        return -1
    }
}
