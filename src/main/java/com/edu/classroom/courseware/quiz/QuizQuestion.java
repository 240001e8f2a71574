/*
 * Holds one quiz question as decoded from JSON, together with the learner's answer record and a
 * lazily computed correct-option position. The first call to getContent, checkAnswer,
 * getAnswerIndex or getCurrentOptions runs parseAnswers once; it picks the option set named by the
 * first answer and finds where the correct key sits in it. setUserAnswer builds or updates the
 * record and marks it correct by comparing 1-based positions.
 */
package com.edu.classroom.courseware.quiz;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class QuizQuestion {

  public @interface OptionLayout {

  }

  @SerializedName("question_id")
  private String questionId;

  @SerializedName("content")
  private String content;

  @JsonAdapter(OptionMapTypeAdapter.class)
  @SerializedName("options")
  private Map<String, Map<String, String>> options;

  @JsonAdapter(AnswerMapTypeAdapter.class)
  @SerializedName("answers")
  private Map<String, QuizAnswer> answers;

  @SerializedName("content_page_ids")
  private List<String> contentPageIds;
  @SerializedName("answer_page_ids")
  private List<String> answerPageIds;

  public static class QuizOptionLayout {

    @SerializedName("option_layout")
    private int optionLayout;

  }

  @SerializedName("style")
  public QuizOptionLayout style;


  /**
   * Created on the first setUserAnswer call when none was set; null means the question is
   * unanswered, and getUserAnswer then reports 0.
   */
  private QuestionAnswer answerRecord;

  // 正确答案是第几个
  private int answerIndex;
  private boolean parsed;

  private Map<String, String> currentOptions;

  public String getQuestionId() {
    return questionId;
  }

  public String getContent() {
    parseAnswers();
    return content;
  }

  public boolean checkAnswer(int index) {
    parseAnswers();
    return answerIndex == index;
  }

  /**
   * Requires a non-empty answers map and an options entry for the answer's option id; only the
   * first answer and its first key are used. Example: options with keys A, B, C and correct key C
   * give answerIndex 3, and with no matching key it stays 1.
   */
  @SuppressWarnings("ConstantConditions")
  public void parseAnswers() {
    if (parsed) {
      return;
    }
    QuizAnswer answer = answers.entrySet().iterator().next().getValue();
    answer.parse();
    String correctKey = (String) answer.getAnswerKeys().get(0);
    String optionId = answer.getOptionId();
    answerIndex = 1;
    int index = 1;
    currentOptions = options.get(optionId);
    for (String key : currentOptions.keySet()) {
      if (key.equals(correctKey)) {
        answerIndex = index;
        break;
      }
      index++;
    }
    parsed = true;
  }


  public int getAnswerIndex() {
    parseAnswers();
    return answerIndex;
  }

  public QuestionAnswer getAnswerRecord() {
    return answerRecord;
  }

  public void setAnswerRecord(QuestionAnswer answerRecord) {
    this.answerRecord = answerRecord;
  }

  public void setUserAnswer(int index) {
    if (answerRecord == null) {
      answerRecord = new QuestionAnswer();
      answerRecord.setQuestionId(questionId);
    }
    answerRecord.setAnswer(index);
    answerRecord.setCorrect(checkAnswer(index));
  }

  public int getUserAnswer() {
    return answerRecord != null ? answerRecord.getAnswer() : 0;
  }

  public Map<String, String> getCurrentOptions() {
    parseAnswers();
    return currentOptions;
  }

  public List<String> getContentPageIds() {
    return contentPageIds;
  }

  public boolean hasPage(String pageId) {
    if (contentPageIds != null && contentPageIds.contains(pageId)) {
      return true;
    }
    if (answerPageIds != null && answerPageIds.contains(pageId)) {
      return true;
    }
    return false;
  }

  /**
   * Maps the style value 1 to 4, 3 to 1, and anything else, including a missing style, to 2.
   */
  @OptionLayout
  public int getOptionLayout() {
    if (style != null) {
      switch (style.optionLayout) {
        case 1:
          return 4;
        case 3:
          return 1;
        default:
          return 2;
      }
    } else {
      return 2;
    }
  }
}
