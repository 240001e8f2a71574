/*
 * Caches survey records per room and fetches each room's full record set over the network on
 * demand. Requests go through requestSubject, where a repeated unforced request is dropped, into
 * concurrent fetches. Their results are stored on the main thread and the room id is announced
 * through onSurveyRecordUpdate. pendingRequests tracks fetches from subscription to completion, so
 * initRoom and getSurveyRecord skip starting another fetch for that room. A successful submission
 * also writes its record into the cache.
 */
package com.edu.survey.repo

import com.bytedance.ttnet.d.e
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeInto
import com.edu.survery.api.manager.IFullSurveyRecordApi
import com.edu.survery.api.manager.ISubmitSurveyApi
import com.edu.survery.api.manager.SurveyRepo
import edu.drariza.survey.SubmitSurveyRequest
import edu.drariza.survey.SubmitSurveyResponse
import edu.drariza.survey.SurveyFullRecordRequest
import edu.drariza.survey.SurveyFullRecordResponse
import edu.drariza.survey.SurveyRecord
import edu.drariza.survey.SurveyType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SurveyRecordRepo @Inject constructor() : SurveyRepo {
    private val requestSubject = PublishSubject.create<SurveyRoomRequest>()

    private val requestSetLazy = lazy { mutableSetOf<SurveyRoomRequest>() }
    private val pendingRequests by requestSetLazy

    private val disposablesLazy = lazy { CompositeDisposable() }
    private val disposables by disposablesLazy

    private val roomIdSubject = PublishSubject.create<String>()

    /**
     * Maps room id to that room's records keyed by survey id. A missing entry means no successful
     * fetch, placeholder or submission yet.
     */
    private val recordMapLazy = lazy { mutableMapOf<String, Map<String, SurveyRecord>>() }
    private val recordMap by recordMapLazy

    init {

        // flatMapSingle lets fetches for several rooms run at once. The room id is emitted even
        // after a failed fetch, so listeners hear about both outcomes, while a failure leaves the
        // map untouched.
        requestSubject.distinctUntilChanged(DuplicateRequestPredicate)
            .flatMapSingle { fetchFullRecord(request = it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeInto(disposables) { (roomId, result) ->
                if (result.isSuccess) {
                    recordMap[roomId] = result.getOrThrow()
                }
                roomIdSubject.onNext(roomId)
            }
    }

    private data class SurveyRoomRequest(val roomId: String, val forced: Boolean)

    private object DuplicateRequestPredicate : BiPredicate<SurveyRoomRequest, SurveyRoomRequest> {
        /**
         * RxJava passes the previous and the current request, and true drops the current one. A
         * forced request always passes. Sending (r1,false) twice in a row gives one fetch, while
         * (r1,false) then (r1,true) gives two.
         */
        override fun test(t1: SurveyRoomRequest, t2: SurveyRoomRequest): Boolean = !t2.forced && t1 == t2
    }

    override fun onSurveyRecordUpdate(): Observable<String> = roomIdSubject

    override fun getSurveyRecord(surveyId: String, surveyType: SurveyType, roomId: String): SurveyRecord? {
        return when {
            recordMap[roomId]?.get(surveyId) != null -> recordMap[roomId]?.get(surveyId)
            // There is no cache and no fetch in flight, so this starts a forced fetch and returns
            // null. The result is announced later through onSurveyRecordUpdate.
            hasPendingRequest(roomId).not() && recordMap[roomId] == null -> {
                requestSubject.onNext(SurveyRoomRequest(roomId, true))
                null
            }
            else -> {
                // The room has a map without this survey, or a fetch is pending. This adds an
                // unsurveyed placeholder to the room's entries.
                val record = SurveyRecord.Builder()
                        .survey_id(surveyId)
                        .survey_type(surveyType)
                        .surveyed(false)
                        .build()
                // Builds a new map holding the placeholder. A later fetch result for the room
                // replaces the whole map, placeholders and submitted records included.
                recordMap[roomId] = recordMap[roomId].orEmpty() + (surveyId to record)
                recordMap[roomId]?.get(surveyId)
            }
        }
    }

    override fun initRoom(roomId: String) {
        if (recordMap[roomId] == null && hasPendingRequest(roomId).not()) {
            requestSubject.onNext(SurveyRoomRequest(roomId, false))
        }
    }

    /**
     * True once the room has any entry, even one made only by a placeholder or a submission.
     */
    override fun isSurveyAvailable(roomId: String): Boolean = recordMap[roomId] != null

    override fun submitSurvey(
        roomId: String,
        surveyId: String,
        surveyType: SurveyType,
        option: Int
    ): Single<SubmitSurveyResponse> {

        val submitRequest = SubmitSurveyRequest.Builder()
            .room_id(roomId)
            .survey_id(surveyId)
            .survey_type(surveyType)
            .survey_option(option)
            .build()
        val surveyOption = e()
        return ISubmitSurveyApi.create().submitSurvey(submitRequest, surveyOption).doOnSuccess {
            val record = SurveyRecord.Builder()
                .survey_id(surveyId)
                .survey_type(surveyType)
                .survey_option(option)
                .surveyed(true)
                .build()
            // Only on success, this submitted record is stored in the room's map.
            recordMap[roomId] = recordMap[roomId].orEmpty() + (surveyId to record)
        }
    }

    /**
     * Each result is paired with its room id so the subscriber knows where to store it. Errors
     * become a failed Result instead of ending the stream, which keeps requestSubject's
     * subscription alive for later requests.
     */
    private fun fetchFullRecord(request: SurveyRoomRequest): Single<Pair<String, Result<Map<String, SurveyRecord>>>> {
        val getOption = e().also {
            it.c = 6000L
            it.d = 6000L
            it.e = 6000L
        }

        val getRequest = SurveyFullRecordRequest.Builder()
                .room_id(request.roomId)
                .build()
        return IFullSurveyRecordApi.create().getFullSurveyRecord(getRequest, getOption)
                .applySchedulers()
                .doOnSubscribe { pendingRequests.add(request) }
                .map(FullRecordMapper::mapFullRecord)
                .onErrorReturn(RecordErrorMapper::mapRecordError)
                .map { request.roomId to it }
                .doFinally { pendingRequests.remove(request) }
    }

    /**
     * Matches on room id alone, so forced and unforced requests for the room both count.
     */
    private fun hasPendingRequest(roomId: String): Boolean = pendingRequests.any { it.roomId == roomId }

    private object FullRecordMapper {
        fun mapFullRecord(response: SurveyFullRecordResponse): Result<Map<String, SurveyRecord>> {
            // A response without full_record counts as success with no records, so the room gets
            // an empty map and becomes available.
            if (response.full_record == null) {
                return Result.success(emptyMap<String, SurveyRecord>())
            }
            return Result.success(response.full_record!!)
        }
    }
    private object RecordErrorMapper {
        fun mapRecordError(error: Throwable): Result<Map<String, SurveyRecord>> {
            return Result.failure(Throwable("GetSurveyRecord error"))
        }
    }
}
