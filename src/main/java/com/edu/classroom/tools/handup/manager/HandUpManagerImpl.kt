/*
 * Keeps the current user's hand-up attribute in a replaying stream and sends hand-up requests
 * through the repository. At construction it subscribes to state-machine updates for the
 * user_hand_up_attr key and pushes each non-null value into the subject that getHandUpAttrSubject
 * hands out. handUp wraps the repository call with attempt, success and failure log events before
 * it forwards results to the caller's callbacks.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.tools.handup.log.HandUpLogger
import com.edu.classroom.tools.handup.repo.HandUpRepo
import com.edu.classroom.user.api.UserController
import edu.drariza.common.TeacherState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.handup.HandupResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

open class HandUpManagerImpl @Inject constructor(private var fsmManager: FsmEventHub,
                                            private var userStateManager: FsmSubscriber,
                                            private var messageDispatcher: MessageDispatcher,
                                            private val userManager: UserController,
                                            private val handUpRepo: HandUpRepo) : HandUpManager {

    private val tag = "HandUpManagerImpl"

    private val teacherStateSubject: BehaviorSubject<TeacherState> = BehaviorSubject.create()
    /**
     * BehaviorSubject replays the last attribute to each new subscriber, so observers that
     * subscribe late still see the current state.
     */
    private val handUpAttrSubject: BehaviorSubject<UserHandUpAttr> = BehaviorSubject.create()

    private val stringSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Collects the Disposable of every hand-up request sent through this manager.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()


    private var state = -1

    init {

        userStateManager.subscribe<UserHandUpAttr?>(tag, "user_hand_up_attr") {
            // RxJava 2 subjects reject null with a NullPointerException, so null updates are
            // dropped here instead of being forwarded.
            if (it != null) {
                handUpAttrSubject.onNext(it)
            }
        }
    }

    override fun getHandUpAttrSubject(): BehaviorSubject<UserHandUpAttr>{
        return handUpAttrSubject
    }

    override fun handUp(roomId: String, userId: String, onSuccess: ((response: HandupResponse?) -> Unit)?, onFailed: ((throwable: Throwable?) -> Unit)?) {
        HandUpLogger.logHandUp()
        // Each outcome is logged before the caller's callback runs, so the event is recorded even
        // if that callback throws.
        disposables.add(handUpRepo.handUp(roomId, userId, { response->
            HandUpLogger.logHandUpSuccess()
            onSuccess?.invoke(response)
        }) {throwable->
            HandUpLogger.logHandUpFailed()
            onFailed?.invoke(throwable)
        })
    }
}
