/*
 * Gson target for an entrance exam result that extends BaseResponse. It adds scores, remaining
 * attempts, a pass flag, the next exam id and a Card that may be null.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.course.api.model.Card
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class EntranceResultResponse(
    @SerializedName("next_exam_id")
    val nextExamId: String,
    @SerializedName("user_score")
    val userScore: Int,
    @SerializedName("passing_score")
    val passingScore: Int,
    @SerializedName("score_percent")
    val scorePercent: Double,
    @SerializedName("remaining_chance")
    val remainingChance: Int,
    @SerializedName("pass_exam")
    val isPassExam: Boolean,
    @SerializedName("card")
    val bankeCard: Card?
) : BaseResponse()
