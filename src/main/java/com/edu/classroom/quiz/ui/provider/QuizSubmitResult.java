package com.edu.classroom.quiz.ui.provider;

import com.edu.android.network.BaseResponse;

/**
 * The answer of the submit call: only its status is read.
 */
public class QuizSubmitResult extends BaseResponse {
}
