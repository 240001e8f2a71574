package com.edu.classroom.quiz.api.model;

/**
 * The learner's result on one question: the option index chosen (-1 while unanswered) and
 * whether it is the right one. The result code is the chosen index, which the answer view
 * compares to the question's answer index.
 */
public class QuizQuestionResult {
  private String questionId;
  private int answerIndex = -1;
  private boolean correct;

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public void setAnswerIndex(int answerIndex) {
    this.answerIndex = answerIndex;
  }

  public void setCorrect(boolean correct) {
    this.correct = correct;
  }

  public int getResultCode() {
    return answerIndex;
  }
}
