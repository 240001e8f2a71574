/*
 * Turns a stimulate entity's JSON payload into typed reward data in two steps: toContent parses
 * the entity's stimulateContent string into a StimulateContent and copies its localContent into
 * flag, then toAnimData reads the business type, parses the nested stimulateExtra JSON with the
 * matching extra class and builds an AwardGold subtype. The flag set in the first step decides,
 * for sign-in rewards, whether a SignRewardItem or a SignStimulateAward is built, so that choice
 * depends on content having passed through toContent. Both steps log success or failure with a
 * Bundle through StimulateLogger and return null instead of throwing.
 */
package com.edu.classroom.entity

import android.os.Bundle
import android.text.TextUtils
import com.ttnet.org.chromium.base.Logger
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.stimulate.control.StimulateLogger
import com.edu.classroom.stimulate.entity.StimulateEntity

/**
 * Returns null when uid or stimulateContent is null or empty, or when parsing throws; otherwise
 * returns the parsed content with flag taken from localContent.
 */
fun StimulateEntity.toContent(): StimulateContent? {
    if (!uid.isNullOrEmpty() && !TextUtils.isEmpty(stimulateContent)) {
        try {
            val content: StimulateContent =
                GsonProvider.getGson().fromJson(stimulateContent, StimulateContent::class.java)
            // toAnimData later reads flag to pick SignRewardItem over SignStimulateAward for
            // sign-in rewards.
            content.flag = localContent
            // The success log records the uid, the raw type (0 when absent) and the award and
            // honor lists as strings, each of which may be null.
            val bundle = Bundle()
            bundle.putString("uid", uid)
            bundle.putInt("type", content.type ?: 0)
            bundle.putString("obtained_awards", content.awardContent?.obtainedAwards?.toString())
            bundle.putString("total_awards", content.awardContent?.totalAwards?.toString())
            bundle.putString("obtained_honors", content.honorContent?.obtainedHonors?.toString())
            StimulateLogger.i("content_decode_success", bundle)
            return content
        } catch (e: java.lang.Exception) {
            // A parse failure, such as malformed JSON, is printed and logged with the uid, then
            // control falls through to the final null.
            e.printStackTrace()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            StimulateLogger.e("content_decode_fail", e, bundle)
        }
    }
    return null
}

/**
 * isFree chooses the quiz result shape; an exception while parsing or building is logged and
 * turned into null, and the finally block logs start and end times on every exit.
 */
fun StimulateContent.toAnimData(isFree: Boolean): AwardGold? {
    val start = System.currentTimeMillis()
    try {
        val honor = this.honorContent?.obtainedHonors?.firstOrNull()?.continuousRightCnt ?: 0

        // Only the first obtained award counts, and only when its currency is gold: a first award
        // of 30 gold gives 30, while a gold award with no number, a diamond award, any other
        // currency or an empty list gives -1.
        val goldCount = this.awardContent?.obtainedAwards?.firstOrNull()?.let {
            when (it.getAwardCurrency()) {
                AwardCurrency.AwardCurrencyGold -> {
                    it.number ?: -1
                }
                AwardCurrency.AwardCurrencyDiamond -> {
                    val diamondCount = it.number ?: 0
                    -1
                }
                else -> -1
            }
        } ?: -1
        // Same rule as goldCount, applied to the first entry of totalAwards.
        val totalGoldCount = this.awardContent?.totalAwards?.firstOrNull()?.let {
            when (it.getAwardCurrency()) {
                AwardCurrency.AwardCurrencyGold -> {
                    it.number ?: -1
                }
                AwardCurrency.AwardCurrencyDiamond -> {
                    val diamondCount = it.number ?: 0
                    -1
                }
                else -> -1
            }
        } ?: -1

        // Each business type parses stimulateExtra into its own extra class; types not listed here
        // yield null.
        val stimulateEntity: AwardGold? = when (this.bizType) {
            StimulateBizType.StimulateBizTypeQuiz -> {
                // 做题发放金币
                val quizStimulateExtra =
                    GsonProvider.getGson().fromJson(this.stimulateExtra, QuizStimulateExtra::class.java)
                StimulateLogger.i("StimulateBizTypeQuiz: ${this.stimulateExtra}")
                // True only when both the right count and the continuous right count equal 0.
                val isContinuousFail =
                    (quizStimulateExtra.rightCnt == 0 && quizStimulateExtra.continuousRightCnt == 0)
                // A missing effect type or result level falls back to 0.
                val stimulateType = quizStimulateExtra.stimulateEffectType?.value ?: 0
                val quizResultLevel = quizStimulateExtra.quizResultLevel?.value ?: 0
                // Free mode builds an accumulative honor result using the level of the first honor
                // that resolves to the accumulative type, or null if none does; otherwise a combo
                // result carries the continuous right count, defaulting to 0.
                if (isFree) {
                    AccumulativeHonorInfo(
                        goldCount,
                        totalGoldCount,
                        quizStimulateExtra.rightCnt,
                        isContinuousFail,
                        quizStimulateExtra.accumulativeRightCnt,
                        this.honorContent?.obtainedHonors?.firstOrNull {
                            it.resolveHonorType() == HonorType.HonorTypeAccumulative
                        }?.accumulativeHonorLevel,
                        quizStimulateExtra.nextLevel,
                        StimulateBizType.StimulateBizTypeQuiz.value,
                        stimulateType,
                        quizResultLevel,
                        quizStimulateExtra.content
                    )
                } else {
                    ComboQuizResult(
                        goldCount,
                        totalGoldCount,
                        quizStimulateExtra.rightCnt,
                        isContinuousFail,
                        quizStimulateExtra?.continuousRightCnt ?: 0,
                        StimulateBizType.StimulateBizTypeQuiz.value,
                        stimulateType,
                        quizResultLevel,
                        quizStimulateExtra.content
                    )
                }
            }
            StimulateBizType.StimulateBizTypeCompleteRoom -> {
                val completeRoomStimulate = GsonProvider.getGson().fromJson(
                    this.stimulateExtra,
                    CompleteRoomStimulateExtra::class.java
                )
                // A completed room rewards the obtained gold and yields null when goldCount is 0
                // or -1; an incomplete room falls back to the first deserveAwards entry.
                if (completeRoomStimulate.hasComplete == true) {
                    if (goldCount > 0) {
                        SignStimulateAward(
                            goldCount,
                            totalGoldCount,
                            completeRoomStimulate?.stimulateTips ?: "",
                            rewardType = 2,
                            type = StimulateBizType.StimulateBizTypeCompleteRoom.value
                        )
                    } else {
                        null
                    }
                } else {
                    // Taken from the first deserveAwards entry only when its currency is gold,
                    // e.g. 20 gold gives 20; a non-gold or missing entry gives -1, so no
                    // DeserveGoldExtra is built.
                    val bonusGoldCount =
                        if (completeRoomStimulate?.deserveAwards?.firstOrNull()?.getAwardCurrency() == AwardCurrency.AwardCurrencyGold) {
                            completeRoomStimulate?.deserveAwards?.firstOrNull()?.number
                                ?: -1
                        } else -1
                    if (bonusGoldCount > 0) {
                        // A missing class percent or out-of-class duration defaults to 0, and
                        // rewardType 2 matches the completed branch.
                        DeserveGoldExtra(
                            deserveGoldCount = bonusGoldCount,
                            totalGoldCount = totalGoldCount,
                            inClassPercent = completeRoomStimulate?.inClassPercent ?: 0,
                            outClassDuration = completeRoomStimulate?.outClassDuration ?: 0,
                            rewardType = 2,
                            type = StimulateBizType.StimulateBizTypeCompleteRoom.value
                        )
                    } else null
                }
            }
            StimulateBizType.StimulateBizTypeSign -> {
                val signExtra = GsonProvider.getGson().fromJson(
                    this.stimulateExtra,
                    SignStimulateExtra::class.java
                )
                // Sign-in rewards need a positive gold count; 0 or -1 yields null.
                if (goldCount > 0) {
                    // When flag is true, a SignRewardItem with rewardType 5 is built regardless of
                    // the sign scene.
                    if (this.flag == true) {
                        SignRewardItem(
                            goldCount,
                            totalGoldCount,
                            desc = signExtra?.signContent ?: "",
                            rewardType = 5,
                            type = StimulateBizType.StimulateBizTypeSign.value,
                            signType = SignTypeMap.fromValue(signExtra?.signType ?: 0),
                        )
                    } else {
                        // Otherwise the scene picks the reward type: the playback scene gives 6
                        // and every other scene gives 5, with the sign type mapped from value 0
                        // when absent.
                        if (signExtra.signScene == SignScene.SignScenePlayback) {
                            SignStimulateAward(
                                goldCount,
                                totalGoldCount,
                                desc = signExtra?.signContent ?: "",
                                rewardType = 6,
                                type = StimulateBizType.StimulateBizTypeSign.value,
                                signType = SignTypeMap.fromValue(signExtra?.signType ?: 0),
                            )
                        } else {
                            SignStimulateAward(
                                goldCount,
                                totalGoldCount,
                                desc = signExtra?.signContent ?: "",
                                rewardType = 5,
                                type = StimulateBizType.StimulateBizTypeSign.value,
                                signType = SignTypeMap.fromValue(signExtra?.signType ?: 0),
                            )
                        }
                    }
                } else {
                    null
                }
            }
            StimulateBizType.StimulateBizTypeFollow -> {
                val followExtra = GsonProvider.getGson().fromJson(
                    this.stimulateExtra,
                    FollowStimulateExtra::class.java
                )
                // Follow rewards are built whatever the gold count, so goldCount may be -1 here; a
                // missing level defaults to 0.
                LevelStimulateExtra(
                    goldCount,
                    totalGoldCount,
                    followExtra?.level ?: 0,
                    StimulateBizType.StimulateBizTypeFollow.value,
                    followExtra.content
                )
            }
            else -> {
                null
            }
        }
        // A null result, whether from an unlisted type, a zero or negative gold count or an
        // incomplete room without gold, is logged as extra_decode_fail at info level; thrown
        // exceptions use the error level below.
        if (stimulateEntity == null) {
            val bundle = Bundle()
            bundle.putInt("type", this.type ?: 0)
            bundle.putString("extra", this.stimulateExtra)
            StimulateLogger.i("extra_decode_fail", bundle)
        } else {
            val bundle = Bundle()
            bundle.putInt("type", this.type ?: 0)
            bundle.putString("extra", this.stimulateExtra)
            StimulateLogger.i("extra_decode_success", bundle)
        }
        return stimulateEntity
    } catch (e: Exception) {
        val bundle = Bundle()
        bundle.putInt("type", this.type ?: 0)
        bundle.putString("extra", this.stimulateExtra)
        StimulateLogger.e("extra_decode_fail", e, bundle)
        return null
    } finally {
        // Runs on every exit path, logging start and end wall-clock times in milliseconds so the
        // transform's duration can be measured.
        Logger.d("Stimulate", "Transform Finish, started at $start, end at ${System.currentTimeMillis()}")
    }
}
