/*
 * Turns SurveyManager streams into LiveData for the survey UI and sends survey submissions. The
 * constructor subscribes to survey changes and to action-enabled changes, and each emission is
 * pushed into its MutableLiveData. submitSurvey forwards a request, and shared singleton consumers
 * show a toast and report a result code to SdkMonitor. Every subscription is added to disposables,
 * so it ends when those are disposed.
 */
package edu.jalbelia.classroom.survey.ui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.survery.api.manager.SurveyManager
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.drariza.survey.SubmitSurveyResponse
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import io.reactivex.functions.Consumer
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

open class SurveyViewModel @Inject constructor(
    private val surveyManager: SurveyManager,
    @Named private val roomId: String
) : DisposableViewModel() {

    /**
     * The Triple is passed through from the manager unchanged; its parts are not interpreted here.
     */
    private val mutableResult = MutableLiveData<Triple<Boolean, SurveyData?, String?>>()
    val resultLiveData: LiveData<Triple<Boolean, SurveyData?, String?>> = mutableResult

    private val mutableActionEnabled = MutableLiveData<Boolean>()
    val actionEnabledLiveData: LiveData<Boolean> = mutableActionEnabled

    /**
     * Subscriptions start at construction, and LiveData keeps the latest value for observers that
     * attach later.
     */
    init {
        disposables.add(
            surveyManager.surveyChange()
                .c()
                .subscribe(::onResult, StateErrorLogger)
        )
        disposables.add(
            surveyManager.actionEnableChanged()
                .c()
                .subscribe(::onActionEnabled, ActionErrorLogger)
        )
    }

    private fun onResult(triple: Triple<Boolean, SurveyData?, String?>) {
        // Setting value rather than posting it requires each emission to arrive on the main
        // thread.
        mutableResult.value = triple
    }

    private fun onActionEnabled(enabled: Boolean) {
        mutableActionEnabled.value = enabled
    }

    /**
     * This uses the roomId parameter, not the injected one; SurveyFragment passes action 1 for
     * submit and 2 for skip.
     */
    fun submitSurvey(roomId: String, surveyId: String, surveyType: SurveyType, action: Int) {
        disposables.add(
            surveyManager.submitSurvey(roomId, surveyId, surveyType, action)
                .subscribe(SubmitSuccessConsumer, SubmitErrorConsumer)
        )
    }

    private object SubmitErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            var tip = "提交失败"
            // Reported codes: 0 on success, and -2 on a server error, whose message becomes the
            // tip. Other errors report -1 when NetworkUtils.b returns true for the app context,
            // and otherwise -3 with the default tip.
            var errorCode = -3

            when (t) {
                is ApiServerException -> {
                    tip = t.message ?: tip
                    errorCode = -2
                }
                else -> {
                    if (NetworkUtils.b(ClassroomConfig.ConfigHolder.getInstance().getAppContext())) {
                        errorCode = -1
                    }
                }
            }

            // The report carries only the code, with no survey or room id.
            val logObject = JSONObject().put("submit_survey", errorCode)
            SdkMonitor.report(
                "classroom_survey_service",
                logObject
            )
            ToastHelper.getInstance().getToast().show(
                ClassroomConfig.ConfigHolder.getInstance().getAppContext(),
                tip
            )
        }
    }

    private object SubmitSuccessConsumer : Consumer<SubmitSurveyResponse> {
        override fun accept(t: SubmitSurveyResponse?) {
            ToastHelper.getInstance().getToast().show(
                ClassroomConfig.ConfigHolder.getInstance().getAppContext(),
                "提交成功"
            )
            val logObject = JSONObject().put("submit_survey", 0)
            SdkMonitor.report("classroom_survey_service", logObject)
        }
    }

    private object StateErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.e(Log.getStackTraceString(t))
        }
    }

    private object ActionErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.e(Log.getStackTraceString(t))
        }
    }
}
