/*
 * Turns "page" field updates from the state-machine event hub into a replayable stream of page
 * data, and records the quiz status from each update.
 */
package com.edu.classroom.page

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.page.api.PageManager
import edu.drariza.common.FsmField
import edu.drariza.page.PageData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

@ClassroomScope
class PageManagerImpl @Inject constructor(
    fsmManager: FsmEventHub
) : PageManager {

    private val tag = "PageManagerImpl"

    /**
     * Replays the latest PageData to each new observer; it has no initial value, so observers see
     * nothing until the first update.
     */
    private val pageDataPublisher: BehaviorSubject<PageData> by lazy { BehaviorSubject.create<PageData>() }

    private var quizOn = false


    init {
        fsmManager.subscribeOnce<CommonFieldData<PageData>>(tag, "page") {
            // Null updates are skipped, which leaves quizOn and the last emitted page unchanged.
            it?.let {
                quizOn = it.status == FsmField.FieldStatus.QuizOn
                pageDataPublisher.onNext(it.data)
            }
        }
    }

    override fun observePageData(): Observable<PageData> {
        // hide() stops callers from casting back to the subject and pushing values.
        return pageDataPublisher.hide()
    }
}
