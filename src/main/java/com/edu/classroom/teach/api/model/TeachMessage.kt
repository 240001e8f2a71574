package com.edu.classroom.teach.api.model

import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.edu.classroom.rtc.api.entity.`ServerLinkMicBean$LinkMicMeta_TypeAdapter`
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The older classroom's FSM state, sent on the channel as JSON: the room, its status and the server
 * time, the page shown, and for each function its mode ([FSMFuncMode]) and the data of the function
 * while it is on, each data a JSON string of its own (the class video's media data, which media messages also
 * carry alone, a JSON object).
 */
data class TeachMessage(
    @SerializedName("room_id")
    val roomId: Long = 0,
    @FSMStatus
    @SerializedName("status")
    val fsmStatus: Int = 0,
    @SerializedName("current_time")
    val timestamp: Long = 0,
    @SerializedName("tag_time")
    val tagTime: Long = 0,
    @SerializedName("keynote_page")
    val keynotePage: KeynotePage? = null,
    @SerializedName("board_state")
    val boardState: String? = null,
    @JsonAdapter(TeacherStateData_TypeAdapter::class)
    @SerializedName("teacher_status")
    val teacherStatus: TeacherStateData? = null,
    @FSMFuncMode
    @SerializedName("chat_mode")
    val chatMode: Int = 0,
    @FSMFuncMode
    @SerializedName("linkmic_mode")
    val linkMicMode: Int = 0,
    @JsonAdapter(`ServerLinkMicBean$LinkMicMeta_TypeAdapter`::class)
    @SerializedName("linkmic_data")
    val linkMicMeta: ServerLinkMicBean.LinkMicMeta? = null,
    @FSMFuncMode
    @SerializedName("vote_mode")
    val voteMode: Int = 0,
    @JsonAdapter(FSMVoteData_TypeAdapter::class)
    @SerializedName("vote_data")
    val voteData: FSMVoteData? = null,
    @FSMFuncMode
    @SerializedName("quiz_mode")
    val quizMode: Int = 0,
    @JsonAdapter(FSMQuizData_TypeAdapter::class)
    @SerializedName("quiz_data")
    val quizData: FSMQuizData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("game_mode")
    val gameMode: Int = 0,
    @JvmField
    @JsonAdapter(FSMGameData_TypeAdapter::class)
    @SerializedName("game_data")
    val gameData: FSMGameData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("pk_mode")
    val pkMode: Int = 0,
    @JvmField
    @JsonAdapter(FSMPkData_TypeAdapter::class)
    @SerializedName("pk_data")
    val pkData: FSMPkData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("sale_mode")
    val saleMode: Int = 0,
    @JvmField
    @JsonAdapter(FSMParentMeetingData_TypeAdapter::class)
    @SerializedName("sale_data")
    val saleData: FSMParentMeetingData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("survey_mode")
    val surveyMode: Int = 0,
    @JvmField
    @JsonAdapter(FSMSurveyData_TypeAdapter::class)
    @SerializedName("survey_data")
    val surveyData: FSMSurveyData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("envelope_mode")
    val envelopeMode: Int = 0,
    @JvmField
    @JsonAdapter(FSMEnvelopeData_TypeAdapter::class)
    @SerializedName("envelope_data")
    val envelopeData: EnvelopeData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("follow_mode")
    val followMode: Int = 0,
    @JvmField
    @JsonAdapter(FollowData_TypeAdapter::class)
    @SerializedName("follow_data")
    val followData: FollowData? = null,
    @JvmField
    @FSMFuncMode
    @SerializedName("media_mode")
    val mediaMode: Int = 0,
    @JvmField
    @SerializedName("media_data")
    val mediaData: FSMMediaData? = null
) {
    /** The id of the recorded message this state was read from, set by the playback. */
    @Transient
    var messageId: Long = 0
}
