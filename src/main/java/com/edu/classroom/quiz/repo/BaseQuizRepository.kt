/*
 * Turns each quiz and group-interaction call into a request message and passes it to one
 * QuizService taken from the ServiceLocator, returning that service's Single unchanged. Subclasses
 * supply only the interactive scene, which the two submit calls put on their requests. Every
 * request carries the room id, and all but the full-record fetch also carry a group list.
 * Submissions also normalise their inputs: the passive flag becomes a submit type and the cost
 * time is clamped.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.quiz.api.apiservice.QuizService

import edu.drariza.common.GroupInfo
import edu.drariza.common.InteractiveScene
import edu.drariza.page.GetGroupInteractiveStatusRequest
import edu.drariza.page.GetGroupInteractiveStatusResponse
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventRequest
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusRequest
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import edu.drariza.quiz.GetUserFullQuizRecordRequest
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.SubmitOptionRequest
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizRequest
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.SubmitQuizType
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer

import io.reactivex.Single

abstract class BaseQuizRepository constructor(
    private val retrofit: ServiceLocator,
) : QuizRepository {

  /**
   * The service is created on first use and reused afterwards. The JVM getter name is renamed so
   * the property's generated getQuizApi() does not clash with the private function of that name.
   */
  @get:JvmName("lazyQuizApi")
  private val quizApi: QuizService by lazy {
    getRetrofit().getService(QuizService::class.java)
  }

  private fun getQuizApi(): QuizService {
    return quizApi
  }

  /**
   * Only submitQuiz3 and submitQuizOption2 put this value on their requests; subclasses choose
   * live or playback.
   */
  abstract fun getScene(): InteractiveScene

  private fun getRetrofit(): ServiceLocator {
    return retrofit
  }

  /**
   * A negative costTimeMs is clamped before sending, so -120 goes out as 0 while 3500 is sent as
   * is.
   */
  override fun submitQuiz3(
    roomId: String,
    quizId: String,
    answer: UserQuizAnswer,
    groupInfoList: List<GroupInfo>?,
    isPassiveSubmit: Boolean?,
    costTimeMs: Long
  ): Single<SubmitQuizResponse> {
    // A null flag yields Unknown, true yields Passive and false yields Initiative. A null flag
    // therefore reaches the server as Unknown, although the earlier submit_type call would have
    // chosen Initiative.
    val submitType = when (isPassiveSubmit) {
      null -> SubmitQuizType.SubmitQuizTypeUnknown
      true -> SubmitQuizType.SubmitQuizTypePassive
      else -> SubmitQuizType.SubmitQuizTypeInitiative
    }
    // submit_type is set twice; the later value (submitType) is the one sent
    val submitQuizRequestBuilder = SubmitQuizRequest.Builder()
        .quiz_id(quizId)
        .room_id(roomId)
        .submit_type(
            if (isPassiveSubmit == true)
              SubmitQuizType.SubmitQuizTypePassive
            else
              SubmitQuizType.SubmitQuizTypeInitiative
        )
        .cost_time_ms(costTimeMs.coerceAtLeast(0))
        .scene(getScene())
        .submit_type(submitType)
        .user_quiz_answer(answer)
    // When the caller passes null, group_list is left unset rather than set to an empty list.
    groupInfoList?.let {
      submitQuizRequestBuilder.group_list(it)
    }
    val response = getQuizApi().submitQuiz(submitQuizRequestBuilder.build())
    return response
  }

  override fun submitQuizOption2(
    roomId: String,
    quizId: String,
    questionId: String,
    answer: Map<String, UserOptionAnswer>,
    groupInfoList: List<GroupInfo>
  ): Single<SubmitOptionResponse> {
    // Option submissions always send the Unknown submit type and, unlike submitQuiz3, always set
    // the group list.
    val submitOptionRequest = SubmitOptionRequest.Builder()
        .quiz_id(quizId)
        .question_id(questionId)
        .room_id(roomId)
        .submit_type(SubmitQuizType.SubmitQuizTypeUnknown)
        .scene(getScene())
        .group_list(groupInfoList)
        .user_option_answer_map(answer)
        .build()
    val response = getQuizApi().submitQuizOption(submitOptionRequest)
    return response
  }


  /**
   * The request carries the room id alone; no scene or group list is set.
   */
  override fun getFullQuizRecord2(roomId: String): Single<GetUserFullQuizRecordResponse> {
    val response = getQuizApi().getFullQuizRecord(
        GetUserFullQuizRecordRequest.Builder()
            .room_id(roomId)
            .build()
    )
    return response
  }

  override fun getGroupInteractiveStatus2(
    roomId: String,
    syncDataType: SyncDataType,
    groupInfoList: List<GroupInfo>
  ): Single<GetGroupInteractiveStatusResponse> {
    // Fetches group interaction state of the chosen sync data type for the listed groups; no scene
    // is set.
    val request = GetGroupInteractiveStatusRequest.Builder()
        .room_id(roomId)
        .sync_data_type(syncDataType)
        .group_list(groupInfoList)
        .build()
    return getQuizApi().getGroupInteractiveStatus(request)
  }


  override fun submitGroupInteractiveEvent2(
    roomId: String,
    event: GroupInteractiveEvent,
    groupInfoList: List<GroupInfo>
  ): Single<SubmitGroupInteractiveEventResponse> {
    // Sends one group interaction event for the listed groups in the room.
    return getQuizApi().submitGroupInteractiveEvent(
        SubmitGroupInteractiveEventRequest.Builder()
            .room_id(roomId)
            .event(event)
            .group_list(groupInfoList)
            .build()
    )
  }

  override fun updateGroupInteractiveStatus2(
    roomId: String,
    status: GroupInteractiveStatusInfo,
    groupInfoList: List<GroupInfo>
  ): Single<UpdateGroupInteractiveStatusResponse> {
    // Pushes a new group interaction status for the listed groups in the room.
    return getQuizApi().updateGroupInteractiveStatus(
        UpdateGroupInteractiveStatusRequest.Builder()
            .room_id(roomId)
            .status(status)
            .group_list(groupInfoList)
            .build()
    )
  }
}
