/*
 * Rebuilds the fragment's gesture-matching state from each group gesture update. Every call first
 * cancels the pending match message, empties currentUsersState and clears group animations. When
 * gestures are on, it walks user_gesture_state_map: each active user gets a group animation and a
 * (user id, teacher animation data, is-self) entry, and each inactive user has its animation
 * hidden. Reaching a second active user marks the fragment matched and queues message 0 on
 * mHandler four seconds out; the big animation also plays when enough time has passed since the
 * last one. When gestures are off, animations and tips are closed and the tip flags reset.
 */
package com.edu.classroom.quiz.ui

import androidx.lifecycle.Observer
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.quiz.api.QuizLogger
import edu.drariza.common.GestureState
import edu.drariza.common.GroupGestureInfo

internal class LiveInteractiveQuizFragmentInitGesture1(private val fragment: LiveInteractiveQuizFragment) :
        Observer<GroupGestureInfo> {

    override fun onChanged(info: GroupGestureInfo?) {
        QuizLogger.logInfo("QuizFragment GroupGestureInfo $info")
        // Drops a match message queued by an earlier update, so the repeat timer restarts from
        // this one.
        fragment.mHandler.removeMessages(0)
        fragment.currentUsersState.clear()
        fragment.groupAnimDisposables.clear()
        // A null info fails this comparison and takes the gestures-off branch.
        if (info?.gesture_state == GestureState.GestureStateOn) {
            var activeNum = 0
            info.user_gesture_state_map?.forEach {
                if (it.value.gesture_active == true) {
                    activeNum++
                    fragment.startGroupAnim(it.key,
                            it.value.gesture_type,
                            ClassroomConfig2.get().accountInfo.userId.invoke() == it.key)
                    fragment.currentUsersState.add(Triple(it.key,
                            fragment.uiDataMap[it.value.gesture_type.value]?.teacherAnimData,
                            ClassroomConfig2.get().accountInfo.userId.invoke() == it.key))
                    if (activeNum == 2) {//集齐两个,播放大动画
                        val now = fragment.currentTime()
                        GestureLogger.d("QuizFragment distance ${now - fragment.lastAnimEndTime}")
                        // Throttle: with lastAnimEndTime 1000 and now exactly 1000 plus
                        // MATCH_TRIGGER_INTERVAL, the gap is not greater, so only the repeat
                        // message is queued.
                        if (now - fragment.lastAnimEndTime > fragment.MATCH_TRIGGER_INTERVAL) {
                            GestureLogger.d("QuizFragment startBigAnim")
                            fragment.lastAnimEndTime = fragment.currentTime()
                            GestureLogger.d("QuizFragment $activeNum")
                            if (activeNum > 1) {
                                fragment.isMatched = true
                                GestureLogger.d("QuizFragment sendEmptyMessageDelayed")
                                fragment.mHandler.sendEmptyMessageDelayed(0, 4 * 1000L)
                            }
                            fragment.hideAllGroupAnim {
                                fragment.currentState?.apply {
                                    fragment.startBigAnim(this)
                                }
                                activeNum = 0
                                GestureLogger.d("handle update match")
                            }
                        } else {
                            if (activeNum > 1) {
                                fragment.isMatched = true
                                GestureLogger.d("QuizFragment sendEmptyMessageDelayed--->1")
                                fragment.mHandler.sendEmptyMessageDelayed(0, 4 * 1000L)
                            }
                        }
                    } else {
                        // A third or later active user leaves isMatched unchanged.
                        if (activeNum < 2) {
                            GestureLogger.d("QuizFragment isMatched = false")
                            fragment.isMatched = false
                        }
                    }

                } else {
                    // Any inactive user clears the flag, even one reached after two active users
                    // were counted.
                    fragment.isMatched = false
                    fragment.hideGroupAnim(it.key)
                }
            }

        } else {
            // Nothing has to follow the hide, so the completion callback is empty.
            fragment.hideAllGroupAnim {

            }
            fragment.isTipsShowed = false
            fragment.isCameraOffTipsShowed = false
            fragment.currentUsersState.clear()
            fragment.closeCameraOffTips()
            fragment.hideGestureTips()
        }
    }
}
