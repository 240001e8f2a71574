/*
 * Models the exam info payload as a Gson-mapped response. It also turns its reward rule list into
 * display text laid out two rules per line.
 */
package com.edu.android.exam.response

import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.api.UserExamination
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class ExamInfoResponse(
        @SerializedName("user_exam")
        val examination: UserExamination,
        @SerializedName("gold_coin_cnt")
        val goldCoinCnt: Int,
        @SerializedName("reward_ruler")
        val rewardRulers: List<String>,
        @SerializedName("gold_rules")
        val goldRules: List<String>,
        @SerializedName("follow_wechat_public_task")
        val followWechatPublicTask: FollowWechatPublicTask?,
        @SerializedName("clock_in_info")
        val clockInInfo: StudentInfo?
) : BaseResponse() {

    // Two rules per line, separated by two spaces
    fun formatRewardRules(): String {
        // Builds the text by concatenation. For example, ["a","b","c"] gives "a" at index 0, then
        // "  b" at the odd index 1, then "\nc" at the even index 2, making "a  b\nc".
        var rules = ""
        // An empty list skips the loop and returns the empty string unchanged.
        if (!rewardRulers.isNullOrEmpty()) {
            rewardRulers.forEachIndexed { index, s ->
                rules += (if (index % 2 != 0) "  " else if (index != 0) "\n" else "") + s
            }
        }
        // The result has no leading separator, because index 0 adds nothing before its rule.
        return rules
    }
}
