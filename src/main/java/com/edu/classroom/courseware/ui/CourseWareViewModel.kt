/*
 * Holds courseware state for the classroom screen and connects the lego interactive component to
 * CoursewareService. legoProvider forwards page loads, status lookups and status writes to the
 * service, and submits events or status updates only when the scene is not Playback. keynotePage
 * republishes the service's page stream without repeated values. On creation the service is
 * released and a room listener is registered that sets roomClosedState to true once the room
 * closes. reload resets the service and onCleared destroys it.
 */
package com.edu.classroom.courseware.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ktx.distinctUntilChanged
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveExtProvider
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

class CourseWareViewModel @Inject constructor(
    @Named val roomId: String,
    val scene: Scene,
    val coursewareManager: CoursewareService,
    private val roomManager: RoomStore
) : ViewModel() {

    /**
     * An anonymous object, so each override reads this view model's roomId, scene and service
     * directly.
     */
    val legoProvider = object : LegoInteractiveExtProvider {
        override val courseId: String get() = roomId

        // True only in the Playback scene; submitEvent and updateStatus check it to decide whether
        // to call the service.
        override val isInteractiveEnabled: Boolean
            get() = scene == Scene.Playback

        override fun loadPage(
            courseId: String,
            pageId: String,
            seqId: Long,
            onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit
        ) {
            coursewareManager.queryInteractiveStatus(
                courseId, pageId, seqId, onLoad
            )
        }

        override fun submitEvent(
            courseId: String,
            event: InteractiveEvent
        ): Single<SubmitInteractiveEventResponse>? {
            // When isInteractiveEnabled is true (Playback) this returns null and makes no service
            // call; otherwise the service's Single is passed through to the caller.
            return if (!isInteractiveEnabled) {
                coursewareManager.submitInteractiveEvent(courseId, event)
            } else {
                null
            }
        }

        override fun updateStatus(
            courseId: String,
            status: InteractiveStatusInfo
        ): Single<UpdateInteractiveStatusResponse>? {
            return if (!isInteractiveEnabled) {
                coursewareManager.updateInteractiveStatus(courseId, status)
            } else {
                null
            }
        }

        override fun getPageStatus(pageId: String): InteractiveStatusInfo? {
            return coursewareManager.getInteractiveStatusInfo(pageId)
        }

        // pageId, the possibly null info and force are forwarded unchanged to the service.
        override fun updateStatusByPageId(pageId: String, info: InteractiveStatusInfo?, force: Boolean) {
            return coursewareManager.setInteractiveStatus(pageId, info, force)
        }

        // A snapshot of the service's latest page rather than a subscription, and it can be null.
        override val keynotePage: KeynotePage?
            get() = coursewareManager.keynotePage.value
    }

    /**
     * distinctUntilChanged drops emissions equal to the previous page, so observers react only
     * when the page actually changes.
     */
    val keynotePage: LiveData<KeynotePage> =
        coursewareManager.keynotePage.distinctUntilChanged()

    private val _roomClose: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Seeded with false so roomClosedState starts in the open state instead of having no value.
     */
    init {
        _roomClose.value = false
    }

    val roomClosedState: LiveData<Boolean> = _roomClose.distinctUntilChanged()

    init {
        // Runs on every construction, before the listener is added and before any provider call
        // reaches the service.
        coursewareManager.release()
        roomManager.addRoomListener(object : RoomListener {
            override fun onRoomClosed(status: CloseStatus) {
                CoursewareLogger.i(
                    "CourseWareViewModel onRoomStatusChanged status $status"
                )
                // Only CloseStatus.Close sets the flag. postValue can be called from any thread.
                // Nothing in this class sets the flag back to false.
                if (status is CloseStatus.Close) {
                    _roomClose.postValue(true)
                }
            }

            override fun onEvent(event: Any) {
            }

            override fun onMessage(message: Any) {
            }
        })
    }

    /**
     * Only resets the service. The fragment's refresh shows the loading UI and refreshes the
     * keynote view after calling this.
     */
    fun reload() {
        coursewareManager.reset()
    }

    /**
     * Destroys the service when the view model's owner finishes for good, after which the service
     * should not be used through this instance.
     */
    override fun onCleared() {
        super.onCleared()
        coursewareManager.destroy()
    }
}
