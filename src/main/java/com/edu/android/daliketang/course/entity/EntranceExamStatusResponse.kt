/*
 * Gson-parsed, parcelable response carrying an examination id and a jump type restricted by
 * EntranceExamJumpType; both are private, so only this class reads them.
 */
package com.edu.android.daliketang.course.entity

import android.os.Parcelable
import com.edu.android.course.api.model.EntranceExamJumpType
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class EntranceExamStatusResponse(
    @SerializedName("examination_id")
    private val examId: Long,
    @SerializedName("jump_type")
    @EntranceExamJumpType
    private val jumpType: Int
) : BaseResponse(), Parcelable
