/*
 * Turns SurveyManager's survey-state and submitting-state streams into LiveData delivered on the
 * main thread, and submits votes. Each submission shows a toast and reports a result code to the
 * monitor under "submit_survey". Every subscription is added to disposables, so it is held with
 * the ViewModel's lifetime.
 */
package com.edu.classroom.survey.ui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.survery.api.manager.SurveyManager
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONObject

open class SurveyViewModel @Inject constructor(
    private val surveyManager: SurveyManager,
    @Named("roomId") private val roomId: String
) : DisposableViewModel() {

    /**
     * Holds the latest surveyState emission and is exposed read-only through surveyResult.
     */
    private var surveyResultLiveData: MutableLiveData<Triple<Boolean, SurveyData?, String>> = MutableLiveData()
    val surveyResult: LiveData<Triple<Boolean, SurveyData?, String>> = surveyResultLiveData
    /**
     * Fed by submittingState; the fragment uses it to enable or disable the survey actions.
     */
    private var actionEnableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val actionEnable: LiveData<Boolean> = actionEnableLiveData

    init {
        disposables.add(surveyManager.surveyState.observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            surveyResultLiveData.value = result
        }, {
            // An error terminates this Rx stream, so surveyResult stops updating after it is
            // logged.
            it.printStackTrace()
            Logger.e(Log.getStackTraceString(it))
        }))

        disposables.add(surveyManager.submittingState.observeOn(AndroidSchedulers.mainThread()).subscribe({ value ->

            actionEnableLiveData.value = value
        }, {
            // As above, an error ends this stream, and actionEnable keeps its last value.
            it.printStackTrace()
            Logger.e(Log.getStackTraceString(it))
        }))
    }

    /**
     * vote is passed straight to the manager; the fragment sends 1 for the primary action and 2
     * for the secondary one.
     */
    fun submitSurvey(roomId: String, surveyId: String, surveyType: SurveyType, vote: Int) {
        disposables.add(surveyManager.submitSurvey(roomId, surveyId, surveyType, vote).subscribe({
            // On success, a toast is shown and code 0 is reported.
            UiConfig.getInstance().toast.showToast(ClassroomConfig2.get().context, "提交成功")
            MonitorReporter.monitorEvent("classroom_survey_service", JSONObject().apply {
                put("submit_survey", 0)
            })
        }, {
            // This default failure text is shown unless a server exception carries its own
            // message.
            var msg = "提交失败"
            // Result code reported to the monitor
            val code = when (it) {
                is ApiServerException -> {
                    // An ApiServerException with a null message keeps the default text and still
                    // reports -2.
                    msg = it.message ?: msg
                    -2
                }
                else -> {
                    // Other errors report -3 when NetworkUtils.b returns false for the context,
                    // and -1 otherwise.
                    if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
                        -3
                    } else {
                        -1
                    }
                }
            }
            // The failure code is reported before the toast, so the monitor event is sent
            // whichever message is shown.
            MonitorReporter.monitorEvent("classroom_survey_service", JSONObject().apply {
                put("submit_survey", code)
            })

            UiConfig.getInstance().toast.showToast(ClassroomConfig2.get().context, msg)
        }))
    }
}
