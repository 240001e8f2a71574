package com.edu.classroom.quiz.ui.provider;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import edu.drariza.quiz.UserQuizRecord;

/**
 * The answer of the user record call: the learner's record of one quiz.
 */
public class QuizRecordResponse extends BaseResponse {
    @SerializedName("user_record")
    public UserQuizRecord userRecord;
}
