/*
 * Holds one quiz answer as Gson maps it from answer_result, answer_type and option_key, with plain
 * getters and setters; getAnswerResult hands back the stored list itself, so changes made through
 * it show in the answer.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizAnswer {
  @SerializedName("answer_result")
  private List<String> answerResult;
  @SerializedName("answer_type")
  private String answerType;
  @SerializedName("option_key")
  private String optionKey;

  public String getAnswerType() {
    return this.answerType;
  }

  public void setAnswerType(String answerType) {
    this.answerType = answerType;
  }

  public List<String> getAnswerResult() {
    return this.answerResult;
  }

  public void setAnswerResult(List<String> answerResult) {
    this.answerResult = answerResult;
  }

  public String getOptionKey() {
    return this.optionKey;
  }

  public void setOptionKey(String optionKey) {
    this.optionKey = optionKey;
  }
}
