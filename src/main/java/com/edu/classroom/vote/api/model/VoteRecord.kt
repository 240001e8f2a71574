package com.edu.classroom.vote.api.model

import com.edu.classroom.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The student's record for one vote of a room (/ev/vote/v1/user_record/): whether the student voted, and the option.
 */
class VoteRecord : BaseResponse() {
    @SerializedName("has_voted")
    private var voted: Boolean = false

    @SerializedName("select_option")
    var option: Int = 0

    fun hasVoted(): Boolean = voted
}
