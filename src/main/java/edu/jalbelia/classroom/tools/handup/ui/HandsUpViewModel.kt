/*
 * Sends the raise-hand request through HandUpManager and exposes progress, failure and success as
 * read-only LiveData for the fragment. handUp sets loading to true. The manager's success callback
 * then clears it, reports success and flags handUpSuccess, while the failure callback clears it
 * and posts the throwable to error.
 */
package edu.jalbelia.classroom.tools.handup.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.tools.handup.manager.HandUpManager
import edu.jalbelia.classroom.tools.handup.report.HandUpReporter

class HandsUpViewModel : DisposableViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean>
        get() = mutableLoading

    private val mutableError = MutableLiveData<Throwable>()

    val error: LiveData<Throwable>
        get() = mutableError

    private val mutableHandUpSuccess = MutableLiveData<Boolean>()
    val handUpSuccess: LiveData<Boolean>
        get() = mutableHandUpSuccess

    /**
     * Both must be set before handUp runs; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var classroomId: String
    private lateinit var handUpManager: HandUpManager

    fun handUp() {
        // Setting LiveData.value off the main thread throws, so both callbacks below must run on
        // it.
        mutableLoading.value = true
        handUpManager.handUp(
            classroomId,
            ClassroomConfig.ConfigHolder.getInstance().getUserConfig().getUserIdProvider().invoke(),
            { t ->
                mutableLoading.value = false
                HandUpReporter.onHandUpSuccess()
                // Only a change to true is posted, so a repeated success does not notify observers
                // again and replay the animation.
                if (mutableHandUpSuccess.value != true) {
                    mutableHandUpSuccess.value = true
                }
            },
            {
                mutableLoading.value = false
                mutableError.value = it
            }
        )
    }
}
