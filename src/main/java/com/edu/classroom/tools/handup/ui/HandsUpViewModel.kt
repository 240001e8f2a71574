/*
 * Holds the hand-up state for one room and exposes it as LiveData for HandsUpFragment. raiseHand
 * sends a request through HandUpManager with the current user id, sets loading around it, and
 * publishes either success as handUpState true or the failure. The init block listens to hand-up
 * attribute updates and turns handUpState back to false on a later update that reports the hand
 * down.
 */
package com.edu.classroom.tools.handup.ui

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.tools.handup.log.HandUpLogger
import com.edu.classroom.tools.handup.manager.HandUpManager
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
@SuppressLint("CheckResult")
class HandsUpViewModel @Inject constructor(
    @Named private val roomId: String,
    private val handUpManager: HandUpManager
) : DisposableViewModel() {
    /**
     * Set from attribute updates. It gates resetHandUpState so that a hand-down update clears the
     * state only after a hand-up update was seen.
     */
    private var isHandUp = false

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val errorMutable = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorMutable

    private val handUpStateMutable = MutableLiveData<Boolean>()
    val handUpState: LiveData<Boolean> = handUpStateMutable

    fun raiseHand() {
        loadingMutable.value = true
        handUpManager.handUp(roomId, ClassroomConfig2.get().accountInfo.userId(),
            {
                loadingMutable.value = false
                HandUpLogger.logHandUpSuccess()
                handUpStateMutable.value = true
            },
            {
                loadingMutable.value = false
                errorMutable.value = it
            }
        )
    }


    private val tag = "DarkManagerImpl"

    /**
     * Last processed attribute version; it stays -1 until the first update that carries a version.
     */
    private var version: Int = -1
    fun resetHandUpState() {
        handUpStateMutable.value = false
    }

    init {
        // Only attribute updates with a new version change the hand-up state
        handUpManager.getHandUpAttrSubject().subscribe {
            val v = it.version
            // Example: with version 3 stored, a second update at 3 is skipped. An update at 4 with
            // is_hand_up false resets the state if a raised hand was seen. An update without a
            // version is always processed and keeps 3.
            if (v == null || v != version) {
                version = v ?: version
                if (it.is_hand_up == true) {
                    isHandUp = true
                } else {
                    if (isHandUp) {
                        resetHandUpState()
                    }
                }
                return@subscribe
            }

        }
    }

}
