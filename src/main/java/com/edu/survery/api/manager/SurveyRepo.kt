/*
 * Contract for the store behind the survey managers: it is set up per room, looks up records by
 * survey id, type and room, submits answers, and emits strings that BaseSurveyManager treats as
 * refresh signals.
 */
package com.edu.survery.api.manager

import edu.drariza.survey.SubmitSurveyResponse
import edu.drariza.survey.SurveyRecord
import edu.drariza.survey.SurveyType
import io.reactivex.Observable
import io.reactivex.Single

interface SurveyRepo {
    fun initRoom(roomId: String)
    fun getSurveyRecord(surveyId: String, surveyType: SurveyType, roomId: String): SurveyRecord?
    fun submitSurvey(roomId: String, surveyId: String, surveyType: SurveyType, count: Int): Single<SubmitSurveyResponse>
    fun onSurveyRecordUpdate(): Observable<String>
    fun isSurveyAvailable(roomId: String): Boolean
}
