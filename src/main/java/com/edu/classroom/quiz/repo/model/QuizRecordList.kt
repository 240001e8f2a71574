package com.edu.classroom.quiz.repo.model

import com.edu.classroom.quiz.api.model.QuizInfo
import com.google.gson.annotations.SerializedName

/**
 * The quizzes of one courseware, each with its questions (and, from the full record, the user's answers).
 */
class QuizRecordList(
    @SerializedName("quiz_list")
    val quizList: List<QuizInfo>?
)
