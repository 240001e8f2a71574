/*
 * Holds a user's answer record for one question, read by Gson from snake_case JSON keys, with
 * optional nested records for its sub-questions. The user_answers field arrives as a JSON string.
 * parseAnswers decodes it into userAnswersMap and then runs on every sub-question. Callers must
 * call it before reading userAnswersMap, because that lateinit field is otherwise unset.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class UserQuestion @JvmOverloads constructor(
        @field:SerializedName("question_id")
        val questionId: String,

        @field:SerializedName("user_answers")
        private var userAnswers: String?,

        @field:SerializedName("answer_state")
        @AnswerState
        var answerState: Int,

        @field:SerializedName("user_question_score")
        val userQuestionScore: Int,

        // 用户答题的记录信息
        @field:SerializedName("sub_question_list")
        var subUserQuestions: ArrayList<UserQuestion>? = null,

        // 用户上传的原图地址id
        @field:SerializedName("answer_image_keys")
        var answerImageKeys: ArrayList<String>? = null,

        // 用户上传的原图下载地址
        @field:SerializedName("answer_image_urls")
        var answerImageUrls: ArrayList<String>? = null,

        // 用户的批改图片地址
        @field:SerializedName("corrected_image_urls")
        var correctedImageUrls: ArrayList<String>? = null,

        @field:SerializedName("comment_info")
        val commentInfo: CommentInfo? = null
) {
    /**
     * Gson skips transient fields by default, so this map is filled only by parseAnswers.
     */
    @Transient
    // 解析后的用户作答结果
    lateinit var userAnswersMap: HashMap<String, Answer>

    fun parseAnswers() {
        // A null parse result (Gson returns null for a null userAnswers string) and any exception
        // both fall back to an empty map, so the field is always set once this returns.
        userAnswersMap = try {
            val producerToken = object : TypeToken<HashMap<String, Answer>>() {

            }
            val answers: HashMap<String, Answer>? = GsonUtil.gson.fromJson(userAnswers, producerToken.type)
            answers ?: hashMapOf()
        } catch (e: Exception) {
            // 处理json转map过程未知异常
            e.printStackTrace()
            hashMapOf()
        }
        // Recurses so that every nested sub-question also has its map ready after one call on the
        // top-level record.
        subUserQuestions?.forEach {
            it.parseAnswers()
        }
    }
}
