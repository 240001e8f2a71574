/*
 * Gson-mapped response that extends BaseResponse with a list of Keshi entries read from
 * a_q_lesson_list.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class AQLessonListResponse(
    @SerializedName("a_q_lesson_list") val qaKeciList: List<Keshi>,
) : BaseResponse()
