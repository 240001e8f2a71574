/*
 * Filters classroom analytics events against a fixed list and reports each accepted event through
 * BaseEventReporter, usually twice. The first report keeps the event's own name and carries the
 * caller's parameters merged with the injected common bundle plus two SDK markers. The second
 * report uses a mapped or "sdkclass_"-prefixed name and a copied bundle with extra user, app and
 * device fields. The OS and class-type values are computed lazily once per instance and reused for
 * every later event. onEvent is the only entry point, and it depends on the whitelist, the name
 * map and the two lazy values.
 */
package com.edu.classroom.teach.applog

import android.os.Bundle
import com.edu.classroom.base.applog.BaseEventReporter
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.DeviceUtils
import javax.inject.Inject

/**
 * The injected commonBundle is shared by every event: its entries are copied into each outgoing
 * bundle and it is never changed here.
 */
class SdkClassLogReporter @Inject constructor(private val commonBundle: Bundle) :
    BaseEventReporter() {

    /**
     * Renames an event for its second, SDK-side report only. Events missing from this map get a
     * plain "sdkclass_" prefix instead. For example, "show_quiz" becomes "sdkclass_quiz_start",
     * while "get_honor" becomes "sdkclass_get_honor".
     */
    private val eventNameMap =
        mapOf(
            "enter_classroom" to "sdkclass_enter_class",
            "leave_classroom" to "sdkclass_exit_class",
            "show_quiz" to "sdkclass_quiz_start",
            "submit_quiz" to "sdkclass_quiz_end",
            "english_to_read" to "sdkclass_english_read_start",
            "english_read" to "sdkclass_english_read_end",
            "micro_show" to "sdkclass_ask_micro_show"
        )

    /**
     * onEvent checks membership by exact string equality, scanning this list in order. Repeated
     * entries therefore have no extra effect, and a name must match an entry character for
     * character, including any spaces. The list holds both plain names and "sdkclass_" names, and
     * the same prefixing rule in onEvent applies to either kind.
     */
    private val allowedEvents = listOf(
        "enter_classroom",
        "leave_classroom",
        "class_sign_show",
        "class_sign_in",
        "micro_show",
        "ask_micro",
        "get_micro",
        "unfold_micro_control",
        "s_cancal_mic",
        "show_vote",
        "submit_vote",
        "show_quiz",
        "submit_quiz",
        "open_leaderboard",
        "get_honor",
        "english_to_read",
        "english_read",
        "enter_feedback_page",
        "submit_feedback",
        "eyes_protect_inside",
        "student_understand_statistic_show",
        "student_understand_statistic_open",
        "student_understand_statistic_hide",
        "student_understand_statistic_click",
        "student_break_statistic_show",
        "student_break_statistic_open",
        "student_break_statistic_hide",
        "student_break_statistic_click",
        "only_see_teacher",
        "ppt_screenshot",
        "ppt_mark",
        "quiz_report_show",
        "quiz_click",
        "report_back_click",
        "unfold_question_detail",
        "random_microphone_show",
        "game_load_fail_show",
        "game_available",
        "game_blacklist_show",
        "game_open",
        "exit_room_cancel",
        "submit_quiz_window_show",
        "submit_quiz_window_click",
        "quick_language_click",
        "quick_language_use",
        "speech_to_text_button ",
        "speech_to_text_result",
        "get_micro_auth",
        "speech_to_text_send",
        "speech_to_text_cancel",
        "text_input_button",
        "text_input_send_button",
        "status_bar_click",
        "new_message_show",
        "new_message_click",
        "chat_area_slide",
        "call_one_show",
        "enter_mine_setting",
        "student_cqc_break_show",
        "quiz_click",
        "report_back_click",
        "unfold_question_detail",
        "random_microphone_show",
        "mini_group_together_class_click",
        "submit_ballot",
        "show_ballot",
        "pk_msg_icon_click",
        "pk_process_window_close",
        "pk_mvp_window_show",
        "pk_mvp_like_click",
        "pk_msg_icon_show",
        "pk_list_click",
        "pk_list_show",
        "pk_msg_choose",
        "choose_game_character",
        "enter_game_show",
        "game_question_show",
        "game_personal_result_show",
        "game_banke_result_show",
        "refresh_quiz",
        "control_operate_duration",
        "control_operate_fit",
        "quiz_audio_play",
        "quiz_audio_pause",
        "quiz_audio_finish",
        "quiz_audio_show",
        "parent_meeting_buy_show",
        "parent_meeting_buy_click",
        "parent_meeting_switch_click",
        "parent_meeting_buy_fold",
        "parent_meeting_buy_unfold",
        "parent_meeting_buy_success",
        "micro_multi_show",
        "ask_micro_multi",
        "red_envelope_show",
        "open_red_envelope_click",
        "close_red_envelope_click",
        "send_red_envelope_click",
        "stop_red_envelope_click",
        "open_quick_red_envelope_click",
        "speech_to_text_button",
        "quick_language_click",
        "quick_language_use",
        "get_micro_auth",
        "quick_language_status",
        "mission_focus_show",
        "speech_to_text_result",
        "speech_to_text_send",
        "speech_to_text_cancel",
        "text_input_button",
        "text_input_send_button",
        "only_see_teacher",
        "status_bar_click",
        "new_message_show",
        "new_message_click",
        "chat_area_slide",
        "call_one_show",
        "gesture_model_fail_download",
        "gesture_show",
        "gesture_suc_active",
        "mini_group_sign_photo_click",
        "mini_group_sign_use_photo",
        "mini_group_sign_re_photo",
        "mini_group_sign_giveup_photo",
        "mini_group_finish_like_click",
        "mini_group_class_open_camera",
        "self_study_open_camera",
        "self_study_raise_hand",
        "call_one_show",
        "gesture_model_fail_download",
        "gesture_show",
        "gesture_suc_active",
        "mini_group_sign_photo_click",
        "mini_group_sign_use_photo",
        "mini_group_sign_re_photo",
        "mini_group_sign_giveup_photo",
        "mini_group_finish_like_click",
        "mini_group_class_open_camera",
        "mini_group_answer_relay_finish",
        "photo_onwall_take_photo_entrance",
        "photo_onwall_enlarge_photo",
        "photo_onwall_switch_page",
        "photo_onwall_digg_photo",
        "game_launch_step_info",
        "sdkclass_enter_class",
        "sdkclass_exit_class",
        "sdkclass_class_sign_show",
        "sdkclass_class_sign_in",
        "sdkclass_ask_micro_show",
        "sdkclass_ask_micro",
        "sdkclass_get_micro",
        "sdkclass_unfold_micro_control",
        "sdkclass_s_cancal_mic",
        "sdkclass_show_vote",
        "sdkclass_submit_vote",
        "sdkclass_quiz_start",
        "sdkclass_quiz_end",
        "sdkclass_open_leaderboard",
        "sdkclass_get_honor",
        "sdkclass_english_read_start",
        "sdkclass_english_read_end",
        "sdkclass_enter_feedback_page",
        "sdkclass_submit_feedback",
        "sdkclass_eyes_protect_start",
        "sdkclass_eyes_protect_end",
        "sdkclass_questionnaire_statistic_show",
        "sdkclass_questionnaire_statistic_open",
        "sdkclass_questionnaire_statistic_hide",
        "sdkclass_questionnaire_statistic_click",
        "sdkclass_only_see_teacher",
        "sdkclass_ppt_screenshot",
        "sdkclass_ppt_mark",
        "sdkclass_quiz_report_show",
        "sdkclass_quiz_click",
        "sdkclass_report_back_click",
        "sdkclass_unfold_question_detail",
        "sdkclass_random_microphone_show",
        "sdkclass_submit_quiz_window_show",
        "sdkclass_submit_quiz_window_click",
        "sdkclass_speech_to_text_button",
        "sdkclass_quick_language_click",
        "sdkclass_quick_language_use",
        "sdkclass_get_micro_auth",
        "sdkclass_quick_language_status",
        "sdkclass_speech_to_text_result",
        "sdkclass_speech_to_text_send",
        "sdkclass_speech_to_text_cancel",
        "sdkclass_text_input_button",
        "sdkclass_text_input_send_button",
        "sdkclass_only_see_teacher",
        "sdkclass_status_bar_click",
        "sdkclass_new_message_show",
        "sdkclass_new_message_click",
        "sdkclass_chat_area_slide",
        "sdkclass_call_one_show",
        "sdkclass_submit_ballot",
        "sdkclass_show_ballot",
        "sdkclass_mini_group_together_class_click",
        "sdkclass_get_micro_auth",
        "sdkclass_speech_to_text_send",
        "sdkclass_speech_to_text_cancel",
        "sdkclass_text_input_button",
        "sdkclass_text_input_send_button",
        "sdkclass_status_bar_click",
        "sdkclass_new_message_show",
        "sdkclass_new_message_click",
        "sdkclass_chat_area_slide",
        "sdkclass_call_one_show",
        "sdkclass_enter_mine_setting",
        "sdkclass_exit_room_cancel",
        "sdkclass_game_load_fail_show",
        "sdkclass_game_available",
        "sdkclass_game_blacklist_show",
        "sdkclass_game_open",
        "sdkclass_pk_msg_icon_click",
        "sdkclass_pk_process_window_close",
        "sdkclass_pk_mvp_window_show",
        "sdkclass_pk_mvp_like_click",
        "sdkclass_pk_msg_icon_show",
        "sdkclass_pk_list_click",
        "sdkclass_pk_list_show",
        "sdkclass_pk_msg_choose",
        "sdkclass_choose_game_character",
        "sdkclass_enter_game_show",
        "sdkclass_game_question_show",
        "sdkclass_class_game_personal_result_show",
        "sdkclass_game_personal_result_show",
        "sdkclass_game_banke_result_show",
        "sdkclass_game_answer_show",
        "sdkclass_game_bad_network_show",
        "sdkclass_game_forced_watching",
        "sdkclass_game_wss",
        "sdkclass_refresh_quiz",
        "sdkclass_control_operate_duration",
        "sdkclass_control_operate_fit",
        "sdkclass_quiz_audio_play",
        "sdkclass_quiz_audio_pause",
        "sdkclass_quiz_audio_finish",
        "sdkclass_quiz_audio_show",
        "sdkclass_parent_meeting_buy_show",
        "sdkclass_parent_meeting_buy_click",
        "sdkclass_parent_meeting_switch_click",
        "sdkclass_parent_meeting_buy_fold",
        "sdkclass_parent_meeting_buy_unfold",
        "sdkclass_parent_meeting_buy_success",
        "sdkclass_micro_multi_show",
        "sdkclass_ask_micro_multi",
        "sdkclass_red_envelope_show",
        "sdkclass_open_red_envelope_click",
        "sdkclass_close_red_envelope_click",
        "sdkclass_send_red_envelope_click",
        "sdkclass_stop_red_envelope_click",
        "sdkclass_open_quick_red_envelope_click",
        "sdkclass_gesture_model_fail_download",
        "sdkclass_gesture_show",
        "sdkclass_gesture_suc_active",
        "sdkclass_mission_focus_show",
        "sdkclass_mini_group_sign_photo_click",
        "sdkclass_mini_group_sign_use_photo",
        "sdkclass_mini_group_sign_re_photo",
        "sdkclass_mini_group_sign_giveup_photo",
        "sdkclass_mini_group_finish_like_click",
        "sdkclass_mini_group_class_open_camera",
        "status_bar_click",
        "seek_help_click",
        "self_study_change_camera",
        "sdkclass_self_study_change_camera",
        "self_study_accept_private_chat",
        "sdkclass_self_study_accept_private_chat",
        "sdkclass_mini_group_sign_photo_click",
        "sdkclass_mini_group_sign_use_photo",
        "sdkclass_mini_group_sign_re_photo",
        "sdkclass_mini_group_sign_giveup_photo",
        "sdkclass_mini_group_finish_like_click",
        "sdkclass_mini_group_class_open_camera",
        "sdkclass_mini_group_answer_relay_finish",
        "sdkclass_self_study_open_camera",
        "sdkclass_self_study_raise_hand",
        "sdkclass_game_launch_step_info",
        "sdkclass_photo_onwall_take_photo_entrance",
        "sdkclass_photo_onwall_enlarge_photo",
        "sdkclass_photo_onwall_switch_page",
        "sdkclass_photo_onwall_digg_photo",
        "get_gold_success",
        "sdkclass_get_gold_success",
        "status_bar_click",
        "seek_help_click",
        "photo_onwall_turnon_flashlight",
        "sdkclass_photo_onwall_turnon_flashlight",
        "photo_onwall_spin_photo",
        "sdkclass_photo_onwall_spin_photo",
        "photo_onwall_retake_photo_click",
        "sdkclass_photo_onwall_retake_photo_click",
        "photo_onwall_submit_photo",
        "sdkclass_photo_onwall_submit_photo",
        "photo_onwall_take_photo_click",
        "sdkclass_photo_onwall_take_photo_click"
    )

    /**
     * The property would otherwise compile to a JVM getter named getOsType, which would clash with
     * the explicit getOsType() function below. Renaming the generated getter avoids that signature
     * conflict.
     */
    @get:JvmName("lazyOsType")
    private val osType: String by lazy {
        // This is evaluated on first access only, so a pad/phone decision made then is kept for
        // the life of this reporter.
        if (DeviceUtils.isPad()) "android_pad" else "android"
    }

    /**
     * As with osType, the rename keeps the generated getter from clashing with the explicit
     * getClassType() function.
     */
    @get:JvmName("lazyClassType")
    private val classType: String by lazy {
        // Turns the configured deviceId into a numeric code string. For example, "halfgroup"
        // yields "4", and any value not listed, including an empty one, yields "0". Because the
        // property is lazy, a deviceId change after the first event is not picked up.
        when (ClassroomConfig2.get().deviceId) {
            "trisplit" -> "1"
            "half" -> "2"
            "trisplitgroup" -> "3"
            "halfgroup" -> "4"
            "accompany" -> "5"
            else -> "0"
        }
    }

    /**
     * The first call to either accessor triggers the lazy computation; every later call returns
     * the cached string.
     */
    fun getOsType(): String = osType

    fun getClassType(): String = classType

    /**
     * Exposes the same list instance that onEvent checks against, so editing allowedEvents changes
     * both the filter and what the base class sees.
     */
    override val eventWhitelist: List<String>
        get() = allowedEvents

    /**
     * The caller passes an event name and an optional bundle. When the bundle is non-null, that
     * same instance is filled with the common parameters, so the caller sees those keys added
     * after the call.
     */
    override fun onEvent(event: String, params: Bundle?) {
        // Events that are not listed are dropped silently: neither report is sent and params is
        // left untouched.
        if (event !in eventWhitelist) {
            return
        }
        // 合并自定义参数和公参
        val paramsBundle = params ?: Bundle()
        // Common parameters are written after the caller's, so any key present in both ends up
        // with the commonBundle value.
        paramsBundle.putAll(commonBundle)
        // These two markers are written last, so they override same-named keys from the caller or
        // from commonBundle. Both reports carry them.
        paramsBundle.putString("is_sdkclass", "1")
        paramsBundle.putString("class_type", getClassType())
        //两边都上报
        super.onEvent(event, paramsBundle)

        // A separate Bundle is built so the extra identity fields reach only the second report and
        // are not written into the first bundle, which may be the caller's own object.
        // Bundle.putAll makes a shallow copy of the mappings.
        val originEventBundle = Bundle().apply {
            putAll(paramsBundle)

            // Unlike the OS and class type, these values are read from ClassroomConfig2 fresh on
            // every event. The room_id key is filled from appName as the code stands.
            putString("user_id", ClassroomConfig2.get().accountInfo.userId())
            putString("biz_app_id", ClassroomConfig2.get().appProperty.aid.toString())
            putString("user_type", "student")
            putString("room_id", ClassroomConfig2.get().appName)

            // os_type is added only to the second report; the first report has no OS field from
            // this method.
            putString("os_type", getOsType())
        }

        // The eye-protection event has no single SDK name. Instead, its "status" value picks
        // between a start event and an end event. That value can come from the caller's params or
        // from commonBundle, since both were merged in.
        if ("eyes_protect_inside" == event) { //护眼守护上报 on:开启 off:关闭
            val status = originEventBundle["status"]
            // With status "on" the second report is "sdkclass_eyes_protect_start", and with "off"
            // it is "sdkclass_eyes_protect_end". Any other or missing status sends no second
            // report, so only the plain-named first report goes out.
            if ("on" == status) {
                super.onEvent("sdkclass_eyes_protect_start", originEventBundle)
            } else if ("off" == status) {
                super.onEvent("sdkclass_eyes_protect_end", originEventBundle)
            }
        } else {
            // A mapped name wins over the prefix rule. For example, "enter_classroom" becomes
            // "sdkclass_enter_class", while an unmapped "ppt_mark" becomes "sdkclass_ppt_mark".
            val eventName = eventNameMap[event] ?: "sdkclass_$event"
            // The second report goes through the same base-class path as the first, but with the
            // richer copied bundle.
            super.onEvent(eventName, originEventBundle)
        }
    }
}
