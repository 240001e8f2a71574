/*
 * Holds a homework notification payload that Gson fills from JSON, mapping each snake_case key to
 * one property through @SerializedName.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.ExamType
import com.google.gson.annotations.SerializedName

/**
 * Counts arrive as strings rather than numbers, and every property except examType is var, so
 * callers can change it after parsing.
 */
data class HomeworkNotifyInfo(
        @SerializedName("tutor_avatar_url") var avatarUrl: String,
        @SerializedName("tutor_name") var teacherName: String,
        @SerializedName("examination_id") var examinationId: String,
        @SerializedName("examination_count") var questionCount: String,
        @SerializedName("coin_count") var coinCount: String,
        @SerializedName("keci_id") var keciId: String,
        @SerializedName("keshi_id") var keshiId: String,
        @SerializedName("keshi_name") var keshiName: String,
        @SerializedName("banke_id") var bankeId: String,
        @SerializedName("examination_type") @ExamType val examType: Int
)
