/*
 * Decides when a classroom survey card is shown or hidden and submits the student's answer. State
 * from showSurvey (survey, visibility, room) is kept in fields so that surveyRecorded, fed by the
 * repository's record stream subscribed in init, can later reopen the card for the same survey.
 * Show and hide requests reach observers through surveyResultLiveData as (visible, survey,
 * roomId), and submission progress through submittingLiveData. Each method first checks PatchProxy
 * for a patch redirect and, when one applies, dispatches there and returns.
 */
package com.edu.classroom.survey

import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.AppContextProvider
import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.UiComponentHolder
import com.edu.classroom.base.viewmodel.DisposableViewModel
import com.edu.classroom.survey.api.SubmitSurveyResult
import com.edu.classroom.survey.api.SurveyRepository
import com.edu.classroom.teach.api.model.FSMSurveyData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SurveyViewModel constructor(private val surveyRepository: SurveyRepository) : DisposableViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var surveyVisible = false

    private var currentSurvey: FSMSurveyData? = null

    /**
     * Values are set with postValue, so they reach observers on the main thread and, when several
     * are posted before delivery, only the last arrives.
     */
    private val surveyResultData = MutableLiveData<Triple<Boolean, FSMSurveyData?, String>>()
    val surveyResultLiveData: MutableLiveData<Triple<Boolean, FSMSurveyData?, String>> = surveyResultData

    private val submittingData = MutableLiveData<Boolean>()

    val submittingLiveData: MutableLiveData<Boolean> = submittingData

    private var roomId = ""

    /**
     * Record events are handled on the main thread by surveyRecorded for the ViewModel's lifetime;
     * errors go to an empty handler and are dropped, and the subscription is added to disposables
     * when subscribed.
     */
    init {
        DisposableUtils.subscribe(surveyRepository.onSurveyRecord()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 16488, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 16488, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE)
                    } else {
                        disposables.add(it)
                    }
                }, disposables, this::surveyRecorded, {})
    }


    /**
     * State is stored before deciding so a later record event can use it; visible with a null
     * survey posts nothing, and hiding always posts false. Example: visible, no stored result and
     * isSurveyRecorded false posts nothing now, leaving surveyRecorded to show the card when a
     * record event arrives.
     */
    fun showSurvey(visible: Boolean, survey: FSMSurveyData?, roomId: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(visible, survey, roomId), this, changeQuickRedirect, false, 16486, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, FSMSurveyData::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(visible, survey, roomId), this, changeQuickRedirect, false, 16486, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, FSMSurveyData::class.java, String::class.java), Void.TYPE)
            return
        }
        currentSurvey = survey
        surveyVisible = visible
        this.roomId = roomId
        if (visible && survey != null) {
            val record = surveyRepository.getSurveyResult(survey.id, roomId)
            //问卷结果未提交，或本地无结果但已记录时显示问卷卡片
            if (record?.submitted == false || (record == null && surveyRepository.isSurveyRecorded(roomId))) {
                surveyResultData.postValue(Triple(true, survey, roomId))
            }
        } else if (!visible) {
            surveyResultData.postValue(Triple(false, survey, roomId))
        }
    }

    /**
     * Looks up the result with the roomId stored by showSurvey; unlike showSurvey, a missing
     * result counts as unsubmitted here, so a null result or submitted == false both post a show.
     */
    private fun surveyRecorded(roomId: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(roomId), this, changeQuickRedirect, false, 16489, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(roomId), this, changeQuickRedirect, false, 16489, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        if (surveyVisible && currentSurvey != null) {
            val existSurvey = surveyRepository.getSurveyResult(currentSurvey!!.id, this.roomId, true)
            if (!(existSurvey?.submitted ?: false)) {
                surveyResultData.postValue(Triple(true, currentSurvey, this.roomId))
            }
        }
    }

    /**
     * Sends one answer on the io scheduler and handles the outcome on the main thread;
     * submittingLiveData is posted on subscribe and again in doFinally, which runs after success,
     * error or disposal.
     */
    fun submitSurvey(optionId: Int, questionIndex: Int, surveyId: String, roomId: String) {
        if (PatchProxy.isSupport(arrayOf(optionId, questionIndex, surveyId, roomId), this, changeQuickRedirect, false, 16487, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(optionId, questionIndex, surveyId, roomId), this, changeQuickRedirect, false, 16487, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java), Void.TYPE)
            return
        }
        DisposableUtils.subscribe(surveyRepository.submitSurvey(roomId, surveyId, questionIndex, optionId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 16491, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 16491, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE)
                    } else {
                        submittingLiveData.postValue(false)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 16492, arrayOf<Class<*>>(), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 16492, arrayOf<Class<*>>(), Void.TYPE)
                    } else {
                        submittingLiveData.postValue(true)
                    }
                }, disposables,
                onSuccess = {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 16493, arrayOf<Class<*>>(SubmitSurveyResult::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 16493, arrayOf<Class<*>>(SubmitSurveyResult::class.java), Void.TYPE)
                    } else {
                        // On success the card is hidden with a null survey for the roomId passed
                        // in, then a success toast is shown.
                        surveyResultData.postValue(Triple(false, null, roomId))
                        UiComponentHolder.getInstance().getToastDisplayer().show(AppContextProvider.getAppComponent().context, R.string.survey_submit_success)

                    }
                },
                onError = {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 16494, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 16494, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
                    } else {
                        // The toast uses the server's message when the error is an
                        // ApiServerException with a non-null message, and otherwise this generic
                        // failure string.
                        val msg = AppContextProvider.getAppComponent().context.getString(R.string.survey_submit_fail)
                        UiComponentHolder.getInstance().getToastDisplayer().show(AppContextProvider.getAppComponent().context, (it as? ApiServerException)?.message
                                ?: msg)
                    }
                })

    }
}
