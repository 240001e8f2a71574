/*
 * Connects a courseware screen to CoursewareManager: building the view model starts the manager,
 * reload forwards to it, and onCleared releases it. The keynote page stream is passed through
 * CustomTransformations.distinctUntilChanged before observers see it. The lego object adapts the
 * manager to KeynoteEventContext, reporting the room id as the course id and refusing writes while
 * the scene is playback.
 */
package edu.jalbelia.classroom.courseware.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import edu.jalbelia.classroom.base.livedata.CustomTransformations
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.courseware.api.CoursewareManager
import edu.jalbelia.classroom.courseware.api.provider.entity.KeynotePage
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteEventContext
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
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
    val coursewareManager: CoursewareManager
) : ViewModel() {
    val keynotePage: LiveData<KeynotePage> =
        CustomTransformations.distinctUntilChanged(coursewareManager.keynotePage)

    /**
     * Playback is judged from the injected scene, which is a val, so the answer stays the same for
     * the view model's whole lifetime.
     */
    val lego = object :
        KeynoteEventContext {
        override fun courseId(): String {
            return roomId
        }

        override fun isPlayback(): Boolean {
            return scene == Scene.Playback
        }

        override fun loadPage(
            courseId: String,
            pageId: String,
            index: Long,
            onLoad: (data: InteractiveStatusInfo?, error: Throwable?) -> Unit
        ) {
            // Loading is forwarded even in playback, so replayed pages can still read their
            // interactive status.
            coursewareManager.loadInteractiveStatus(courseId, pageId, index, onLoad)
        }

        override fun submitEvent(
            courseId: String,
            event: InteractiveEvent
        ): Single<SubmitInteractiveEventResponse>? {
            // In playback this returns null instead of a Single, so nothing reaches the manager
            // and callers must handle the null.
            return if (isPlayback()) {
                null
            } else {
                coursewareManager.submitInteractiveEvent(courseId, event)
            }
        }

        override fun updateStatus(
            courseId: String,
            status: InteractiveStatusInfo
        ): Single<UpdateInteractiveStatusResponse>? {
            // Same playback rule as submitEvent: status updates are only sent outside playback.
            return if (isPlayback()) null else coursewareManager.updateInteractiveStatus(
                courseId,
                status
            )
        }

        override fun loadQuiz(
            quizMode: LegoQuizMode,
            interactive_id: Int?,
            onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit
        ) {
            // Uses the interface's own implementation; the manager is not involved in quiz loading
            // here.
            super.loadQuiz(quizMode, interactive_id, onLoad)
        }
    }

    /**
     * Starting in init means manager work begins as soon as the view model is created, paired with
     * release in onCleared.
     */
    init {
        coursewareManager.start()
    }

    fun reload() {
        coursewareManager.reload()
    }

    override fun onCleared() {
        super.onCleared()
        coursewareManager.release()
    }
}
