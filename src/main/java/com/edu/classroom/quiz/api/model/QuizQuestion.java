/*
 * Holds one quiz question read from JSON by Gson, with answers and options kept as raw JSON
 * strings until parse() runs. parse() decodes them, scans the HTML content for the first answer
 * tag and any audio tag, strips those tags, and derives either a single answerIndex or, for one
 * interactive case, a set of correct answers. It then creates a fresh unanswered result, which
 * updateResult() needs, so parse() must come first.
 */
package com.edu.classroom.quiz.api.model;

import android.text.Editable;
import android.text.TextUtils;

import com.edu.classroom.base.utils.GsonProvider;
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer;
import com.edu.ev.latex.android.HtmlParser;
import com.edu.ev.latex.android.TagCallback;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuizQuestion {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String DEFAULT_BASE_URL = "http://quiz-assets.example/";
  @SerializedName("question_id")
  private String questionId;
  @SerializedName("content")
  private String content;
  @SerializedName("options")
  private String options;

  @QuestionType
  @SerializedName("question_type")
  public String questionType;
  @SerializedName("answers")
  private String answers;
  /**
   * Expected selection: a 1-based option position, 1 or 2 for type 43, or -1 when correctAnswers
   * is used instead; set only by parse().
   */
  private int answerIndex;
  private Set<String> correctAnswers;
  @SerializedName("style")
  public QuestionStyle style;
  @QuestionSource
  @SerializedName("question_source")
  public int questionSource;
  @SerializedName("interactive_question_type")
  private int interactiveQuestionType;
  @SerializedName("interactive_index")
  public int interactiveIndex;
  public String extraText;
  @SerializedName("content_page_ids")
  private List<String> contentPageIds;
  @SerializedName("answer_page_ids")
  private List<String> answerPageIds;
  @SerializedName("strategy")
  private int strategy;
  private QuizQuestionResult result;
  private String audioSrc;
  public String baseUrl = DEFAULT_BASE_URL;
  /**
   * Starts empty, but parse() replaces it with the options named by the answer's option key, which
   * is null when that key is absent.
   */
  private Map<String, String> optionMap = new HashMap<>();


  public String getQuestionId() {
    return questionId;
  }

  public String getContent() {
    return content;
  }

  /**
   * Plain equality with the parsed index, so it means something only after parse(); with
   * answerIndex 2, only selection 2 matches.
   */
  public boolean isAnswerOption(int selectedIndex) {
    return this.answerIndex == selectedIndex;
  }

  public void parse() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15652, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15652, new Class[0], void.class);
      return;
    }
    try {
      // If either string is missing or malformed, a later step throws and the catch below logs it;
      // fields not yet reached keep their old values.
      Map<String, QuizAnswer> mAnswersMap = GsonProvider.getGson()
          .fromJson(answers,
              new TypeToken<HashMap<String, QuizAnswer>>() {
              }.getType());
      Map<String, LinkedHashMap<String, String>> mOptionsMap = GsonProvider.getGson()
          .fromJson(options,
              new TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {
              }.getType());

      // One-element array so the anonymous callback can write the id back; only the first answer
      // tag's id is kept, and a tag without an id records "0".
      final String[] answerId = {""};

      // The tag scan must run on the original content, before the replacements below remove the
      // answer and audio tags it reads.
      HtmlParser.Companion.fromHtml(content, new TagCallback() {
        @Override
        public boolean isCustomTag(String type, HashMap<String, String> property) {
          return false;
        }

        @Override
        public void handleEndTag(String type, Editable editable, int id, HashMap<String, String> property) {
          if (type.equals("answer")) {
            if (TextUtils.isEmpty(answerId[0])) {
              answerId[0] = TextUtils.isEmpty(property.get("id")) ? "0" : property.get("id");
            }
          } else if (type.equals("audio")) {
            audioSrc = property.get("src");
          }
        }
      });

      // Case-insensitive, non-greedy patterns that also span newlines: each empty answer tag
      // becomes the blank "( )" and each audio tag is dropped, so "2+2=<answer id=\"1\"></answer>"
      // becomes "2+2=( )".
      content = content.replaceAll("(?i)<answer((.|\\n)*?)></answer>", "( )");
      content = content.replaceAll("(?i)<audio((.|\\n)*?)></audio>", "");

      QuizAnswer quizAnswer = mAnswersMap.get(TextUtils.isEmpty(answerId[0]) ? "0" : answerId[0]);
      String qType = quizAnswer.getAnswerType();
      if (TextUtils.isEmpty(questionType)) {
        questionType = qType;
      }

      // Multi-answer case: correctAnswers holds every accepted result, and answerIndex -1 marks
      // that no single index applies.
      if (questionSource == 1 &&
          interactiveQuestionType == 3) {
        answerIndex = -1;
        correctAnswers = Collections
            .unmodifiableSet(new HashSet<>(quizAnswer.getAnswerResult()));
      } else {
        // Default for the remaining paths; it stays 1 when no option key matches or when the type
        // is neither 1 nor 43.
        answerIndex = 1;

        String answer = quizAnswer.getAnswerResult().get(0);

        if ("1".equals(questionType)) {
          // answer index is the 1-based position of the answer among the option keys
          int index = 1;
          String optionKey = quizAnswer.getOptionKey();

          optionMap = mOptionsMap.get(optionKey);
          if (optionMap != null) {
            // Gson built a LinkedHashMap, so keys come in JSON order; with keys A, B, C and answer
            // B the loop sets answerIndex 2.
            for (String key : optionMap.keySet()) {
              if (key.equals(answer)) {
                answerIndex = index;
                break;
              }

              index++;
            }
          }

        } else if ("43".equals(questionType)) {
          if ("0".equals(answer)) {
            answerIndex = 2;
          } else if ("1".equals(answer)) {
            answerIndex = 1;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs even after a caught exception, so each parse() leaves a result that starts at -1 and
    // not correct, discarding any earlier one.
    result = new QuizQuestionResult();
    result.setQuestionId(questionId);
    result.setAnswerIndex(-1);
    result.setCorrect(false);
  }

  public int getAnswerIndex() {
    return answerIndex;
  }

  public QuizQuestionResult getResult() {
    return result;
  }

  public void setResult(QuizQuestionResult result) {
    this.result = result;
  }

  /**
   * Needs a result from parse() or setResult(); with answerIndex 2, selecting 2 records a correct
   * result and any other value an incorrect one.
   */
  public void updateResult(int selected) {
    if (PatchProxy.isSupport(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, 15653, new Class[]{int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, 15653, new Class[]{int.class}, void.class);
      return;
    }
    result.setAnswerIndex(selected);
    result.setCorrect(isAnswerOption(selected));
  }

  public int getResultCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15654, new Class[0], int.class)) {
      return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15654, new Class[0], int.class);
    }
    return result != null ? result.getResultCode() : 0;
  }

  /**
   * get all option maps
   */
  public Map<String, String> getOptionMap() {
    return optionMap;
  }

  /**
   * get the content page ids
   */
  public List<String> getContentPageIds() {
    return contentPageIds;
  }

  public boolean containsPage(String pageId) {
    if (PatchProxy.isSupport(new Object[]{pageId}, this, changeQuickRedirect, false, 15655, new Class[]{String.class}, boolean.class)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{pageId}, this, changeQuickRedirect, false, 15655, new Class[]{String.class}, boolean.class);
    }
    // True if the page appears in either the content or the answer page list; a null list counts
    // as not containing it.
    return (contentPageIds != null && contentPageIds.contains(pageId))
        || (answerPageIds != null && answerPageIds.contains(pageId));
  }

  public String getAudioSrc() {
    return audioSrc;
  }

  /**
   * 根据解析出来的音频 src 字段，获取到请求的 Url
   */
  public String getAudioUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15656, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15656, new Class[0], String.class);
    }
    return baseUrl + audioSrc;
  }

  public String getQuestionType() {
    return questionType;
  }

  public int getStrategy() {
    return strategy;
  }

  public int getInteractiveQuestionType() {
    return interactiveQuestionType;
  }

  public Set<String> getCorrectAnswers() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15657, new Class[0], Set.class)) {
      return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15657, new Class[0], Set.class);
    }
    // Empty outside the multi-answer case, where correctAnswers is never set; the parsed set
    // cannot be modified by callers.
    return correctAnswers == null ? Collections.emptySet() : correctAnswers;
  }

  public int getOptionLayout() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15658, new Class[0], int.class)) {
      return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15658, new Class[0], int.class);
    }
    // Layout value 1 gives 4 and 3 gives 1; 2, any other value, or a missing style all give 2.
    if (style != null) {
      // maps the option_layout value from the style to a display layout code
      switch (style.optionLayout) {
        case 1:
          return 4;
        case 3:
          return 1;
        case 2:
        default:
          return 2;
      }
    }

    return 2;
  }

  public @interface OptionLayout {

  }

  public static class QuestionStyle {

    @SerializedName("option_layout")
    private int optionLayout;
  }

  public @interface QuestionSource {

  }

  public @interface QuestionType {

  }
}
