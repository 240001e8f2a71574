/*
 * Declares quiz submission, record lookup and group-interaction calls, each returning a Single of
 * the server response. BaseQuizRepository implements them all, and its live and playback
 * subclasses differ only in the scene they report.
 */
package com.edu.classroom.quiz.repo

import edu.drariza.common.GroupInfo
import edu.drariza.page.GetGroupInteractiveStatusResponse
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer

import io.reactivex.Single

interface QuizRepository {
  /**
   * groupInfoList and isPassiveSubmit may be null. In the base implementation a null list leaves
   * the group list unset and a null flag is sent as the Unknown submit type.
   */
  fun submitQuiz3(
    roomId: String,
    quizId: String,
    answer: UserQuizAnswer,
    groupInfoList: List<GroupInfo>?,
    isPassiveSubmit: Boolean?,
    costTimeMs: Long
  ): Single<SubmitQuizResponse>

  /**
   * answer holds option answers keyed by String for one question and is sent as given.
   */
  fun submitQuizOption2(
    roomId: String,
    quizId: String,
    questionId: String,
    answer: Map<String, UserOptionAnswer>,
    groupInfoList: List<GroupInfo>
  ): Single<SubmitOptionResponse>

  /**
   * Fetches the caller's full quiz record for the room.
   */
  fun getFullQuizRecord2(roomId: String): Single<GetUserFullQuizRecordResponse>

  /**
   * syncDataType selects which kind of status data is fetched for the listed groups.
   */
  fun getGroupInteractiveStatus2(
    roomId: String,
    syncDataType: SyncDataType,
    groupInfoList: List<GroupInfo>
  ): Single<GetGroupInteractiveStatusResponse>

  fun submitGroupInteractiveEvent2(
    roomId: String,
    event: GroupInteractiveEvent,
    groupInfoList: List<GroupInfo>
  ): Single<SubmitGroupInteractiveEventResponse>

  fun updateGroupInteractiveStatus2(
    roomId: String,
    status: GroupInteractiveStatusInfo,
    groupInfoList: List<GroupInfo>
  ): Single<UpdateGroupInteractiveStatusResponse>

}
