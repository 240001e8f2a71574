/*
 * Extension functions on StimulateLogger that turn animation handling and display outcomes into
 * named log events. Each one packs its arguments, or fields of a result entity, into a fresh
 * Bundle under fixed snake_case keys. It then hands the event name and bundle to the logger's i or
 * e method. The show functions append _success or _fail to the event name from a flag, so one
 * function covers both outcomes.
 */
package com.edu.classroom.stimulate.common.evlog

import android.os.Bundle
import com.edu.classroom.entity.AccumulativeHonorInfo
import com.edu.classroom.entity.ComboQuizResult
import com.edu.classroom.entity.LevelStimulateExtra
import com.edu.classroom.stimulate.control.StimulateLogger

fun StimulateLogger.logReceiveAnim(animating: Boolean, inQueue: Boolean, type: Int) {
    val bundle = Bundle()
    bundle.putBoolean("animating", animating)
    bundle.putBoolean("in_queue", inQueue)
    bundle.putInt("type", type)
    i("handle_anim", bundle)
}

fun StimulateLogger.logAnimComplete(hasNext: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("has_next", hasNext)
    i("anim_complete", bundle)
}

/**
 * Goes through e with the bundle passed as the named extra argument, unlike the i calls here,
 * which take it positionally.
 */
fun StimulateLogger.logAnimInterrupt(type: Int) {
    val bundle = Bundle()
    bundle.putInt("type", type)
    e("anim_interrupt", extra = bundle)
}

/**
 * Emits only the success event name with no bundle; this function has no fail counterpart.
 */
fun StimulateLogger.logShowNoRewardAnimation() {
    i("show_no_reward_animation_success")
}

fun StimulateLogger.logShowRewardAnimation(animType: String, success: Boolean, rewardType: Int, signType: Int) {
    // The event name comes from the caller: animType "reward" with success false gives
    // "reward_fail".
    val subTag = if (success) "success" else "fail"
    val bundle = Bundle()
    bundle.putInt("reward_type", rewardType)
    bundle.putInt("sign_type", signType)
    i("${animType}_$subTag", bundle)
}

fun StimulateLogger.logShowContinuousAnimation(success: Boolean, animData: ComboQuizResult) {
    val subTag = if (success) "success" else "fail"
    val bundle = Bundle()
    bundle.putInt("effect_type", animData.effectType)
    bundle.putInt("combo_count", animData.comboCount)
    bundle.putInt("right_count", animData.rightCount)
    bundle.putInt("result_level", animData.resultLevel)
    // Sent through e for both outcomes, while the accumulate and follow variants use i.
    e("show_continuous_animation_$subTag", extra = bundle)
}

fun StimulateLogger.logShowAccumulateAnimation(success: Boolean, animData: AccumulativeHonorInfo) {
    val subTag = if (success) "success" else "fail"
    val bundle = Bundle()
    bundle.putInt("effect_type", animData.effectType)
    bundle.putInt("right_count", animData.rightCount)
    bundle.putInt("result_level", animData.resultLevel)
    i("show_accumulate_animation_$subTag", bundle)
}

fun StimulateLogger.logShowFollowAnimation(success: Boolean, animData: LevelStimulateExtra) {
    val subTag = if (success) "success" else "fail"
    val bundle = Bundle()
    bundle.putInt("level", animData.level)
    i("show_follow_animation_$subTag", bundle)
}
