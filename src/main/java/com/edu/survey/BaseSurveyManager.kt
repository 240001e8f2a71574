/*
 * Turns survey events from the FSM hub into show and hide signals for a survey popup, and submits
 * answers through SurveyRepo. The constructor subscribes to the FSM "survey" field and to repo
 * record updates, then calls initRoom. SurveyOn and SurveyOff go through updateSurveyState, which
 * stores the active survey and room id that the record-update handler reads back. That handler
 * re-emits a show while the current survey is not marked surveyed, and a successful submit emits a
 * hide.
 */
package com.edu.survey

import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.survery.api.manager.SurveyManager
import com.edu.survery.api.manager.SurveyRepo
import edu.drariza.common.FsmField
import edu.drariza.survey.SubmitSurveyResponse
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

open class BaseSurveyManager @Inject constructor(
    private var roomId: String,
    var surveyRepo: SurveyRepo,
    private var fsmManager: FsmEventHub
) :
    SurveyManager {
    private val tag = "SurveyManagerImpl"

    private var surveyOn = false
    private var currentFSMSurveyData: SurveyData? = null

    private val disposables = CompositeDisposable()
    private val recordDisposables = CompositeDisposable()

    /**
     * Emits Triple(show, survey data, room id); being a BehaviorSubject, it hands the latest value
     * to late subscribers.
     */
    private val surveyStateSubject = BehaviorSubject.create<Triple<Boolean, SurveyData?, String>>()
    override val surveyState: BehaviorSubject<Triple<Boolean, SurveyData?, String>>
        get() = surveyStateSubject

    private val submittingSubject = BehaviorSubject.create<Boolean>()
    override val submittingState: BehaviorSubject<Boolean>
        get() = submittingSubject

    init {
        subscribeToFsm()
        // The handler reads currentRoomId rather than roomId, and a missing record counts as not
        // surveyed here, without the isSurveyAvailable check that updateSurveyState makes.
        surveyRepo.onSurveyRecordUpdate()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { recordDisposables.add(it) }
            .subscribeBy(recordDisposables, {
              // 问卷记录刷新了，要通知弹窗绑定新的SurveyRecord
              if (surveyOn && currentFSMSurveyData != null) {
                if (surveyRepo.getSurveyRecord(
                      currentFSMSurveyData!!.survey_id,
                      currentFSMSurveyData!!.survey_type,
                      currentRoomId
                    )?.surveyed != true
                ) {
                  surveyStateSubject.onNext(
                    Triple(
                      true,
                      currentFSMSurveyData,
                      currentRoomId
                    )
                  )
                }
              }
            }, {})
        surveyRepo.initRoom(roomId)
    }

    // Declared after the init block, so it is set to "" once initialization has run
    private var currentRoomId: String = ""

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.fromAction {
        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
          // clear is used, not dispose, so the container stays usable. The FSM and record-update
          // subscriptions are not held here.
          disposables.clear()
        }
    }

    private fun subscribeToFsm() {
        // The showToolbar flag of fsmDiffSettings chooses subscribe over subscribeOnce; a null
        // settings object falls to the legacy path.
        if (CoreSettingsManager.settings.fsmDiffSettings()?.showToolbar == true) {
            subscribeFsmDiff()
        } else {
            subscribeFsmLegacy()
        }
    }

    private fun subscribeFsmDiff() {
        fsmManager.subscribe(tag, "survey") { fieldData: CommonFieldData<SurveyData>? ->
            fieldData?.let { handleSurveyField(it) }
        }
    }

    private fun subscribeFsmLegacy() {
        fsmManager.subscribeOnce(tag, "survey") { fieldData: CommonFieldData<SurveyData>? ->
            fieldData?.let { handleSurveyField(it) }
        }
    }

    private fun handleSurveyField(fieldData: CommonFieldData<SurveyData>) {
        // Null field data is dropped by the callers; statuses other than SurveyOn and SurveyOff
        // change nothing.
        when (fieldData.status) {
            FsmField.FieldStatus.SurveyOn -> updateSurveyState(true, fieldData.data, roomId)
            FsmField.FieldStatus.SurveyOff -> updateSurveyState(false, null, roomId)
            else -> {}
        }
    }

    /**
     * The fields are stored before any emission, so with surveyOn true and null data the state is
     * updated but nothing is emitted.
     */
    private fun updateSurveyState(surveyOn: Boolean, surveyData: SurveyData?, roomId: String) {
        currentFSMSurveyData = surveyData
        this.surveyOn = surveyOn
        this.currentRoomId = roomId
        if (surveyOn && surveyData != null) {
            val record = surveyRepo.getSurveyRecord(surveyData.survey_id, surveyData.survey_type, roomId)
            // && binds tighter than ||: show when a record exists with surveyed false, or when
            // none exists and the repo reports the room available; a record with surveyed true
            // emits nothing.
            if (record?.surveyed == false || record == null && surveyRepo.isSurveyAvailable(roomId)) {
                surveyStateSubject.onNext(Triple(true, surveyData, roomId))
            }
        } else if (!surveyOn) {
            // On SurveyOff the caller passes null data, so this emits Triple(false, null, roomId).
            surveyStateSubject.onNext(Triple(false, surveyData, roomId))
        }
    }

    /**
     * submittingState goes false when the request is subscribed and true once it ends by success,
     * error or dispose; the request runs on the io scheduler and results arrive on the main
     * thread.
     */
    override fun submitSurvey(roomId: String, surveyId: String, surveyType: SurveyType, count: Int): Single<SubmitSurveyResponse> {
        return surveyRepo.submitSurvey(roomId, surveyId, surveyType, count)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { submittingState.onNext(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { submittingState.onNext(true) })
            .doOnSuccess(Consumer<SubmitSurveyResponse> {
                surveyStateSubject.onNext(Triple(false, null, roomId))
            })
    }
}
