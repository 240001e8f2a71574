package com.edu.classroom.teach.api.model

import com.google.gson.annotations.SerializedName

/*
 * The data of each function of the older classroom's FSM state (TeachMessage), named as in the
 * classroom protocol's FSM data messages; each comes as a JSON string of its own.
 */

data class FSMVoteData(
    @SerializedName("vote_id")
    val voteId: String,
    @SerializedName("vote_key")
    val voteKey: String?,
    @SerializedName("duration")
    val duration: Long
)

data class FSMQuizData(
    @SerializedName("quiz_id")
    val quizId: String
)

data class FSMGameData(
    @SerializedName("game_id")
    val gameId: String,
    @SerializedName("game_app_id")
    val gameAppId: String,
    @SerializedName("xiaoban_id")
    val xiaobanId: String? = null
)

data class FSMPkData(
    @SerializedName("state")
    val state: Int,
    @SerializedName("round_id")
    val roundId: String = "",
    @SerializedName("round_type")
    val roundType: Int = 0
)

data class EnvelopeData(
    @SerializedName("envelop_id")
    val envelopeId: String,
    @SerializedName("begin_time")
    val beginTime: Long,
    @SerializedName("end_time")
    val endTime: Long
)

data class FSMParentMeetingData(
    @SerializedName("activity_id")
    val activityId: String,
    @SerializedName("target_banke_ids")
    val targetBankeIds: ArrayList<String>
)

data class FSMSurveyData(
    @SerializedName("survey_id")
    val id: String
)

data class FollowData(
    @SerializedName("follow_id")
    val id: String
)

data class TeacherStateData(
    @SerializedName("is_online")
    val isOnline: Boolean,
    @SerializedName("is_video_on")
    val isVideoOn: Boolean
)

/** Sign-in, comment and award data: no reader of this classroom version reads their fields. */
class FSMSignData

class FsmCommentData

class StimulateData
