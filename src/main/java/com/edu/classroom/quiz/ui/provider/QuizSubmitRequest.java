package com.edu.classroom.quiz.ui.provider;

/**
 * The body of the submit call; nothing in the build builds one.
 */
public class QuizSubmitRequest {
}
