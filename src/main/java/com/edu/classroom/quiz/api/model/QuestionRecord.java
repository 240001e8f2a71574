/*
 * Holds one learner's answer to one question. Gson fills the fields that have serialized names,
 * and the app sets the selected options, done flag, question key and parsed answer map. The option
 * set and the answer map are the state that QuizQuestionInfo's select and unselect methods change
 * together, and after each change they recompute the right flag and the serialized user answers.
 */
package com.edu.classroom.quiz.api.model;

import com.edu.classroom.courseware.api.provider.entity.QuizAnswer;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import edu.drariza.quiz.AnswerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class QuestionRecord {
    /**
     * Hot-patch hook read by PatchProxy. When a patch for a proxied method is installed, that
     * method returns early and does not run its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("answer_detail")
    private List<String> answerDetail = new ArrayList();
    @SerializedName("answer_image")
    private List<String> answerImage = new ArrayList();
    @SerializedName("answer_state")
    private int answerState = AnswerState.AnswerStateUnknown.getValue();
    private Map<String, QuizAnswer> contentInfoMap;
    private boolean done;
    @SerializedName("is_right")
    private boolean isRight;
    @SerializedName("question_id")
    private String questionId;
    private String questionKey;
    /**
     * A TreeSet keeps options sorted and unique, so adding "C", then "A", then "A" again holds [A,
     * C].
     */
    private Set<String> selectedOptions = new TreeSet();
    @SerializedName("user_answers")
    private String userAnswers;

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswers() {
        return this.userAnswers;
    }

    public void setUserAnswers(String userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getAnswerState() {
        return this.answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public List<String> getAnswerDetail() {
        return this.answerDetail;
    }

    public void setAnswerDetail(List<String> answerDetail) {
        this.answerDetail = answerDetail;
    }

    public List<String> getAnswerImage() {
        return this.answerImage;
    }

    public void setAnswerImage(List<String> answerImage) {
        this.answerImage = answerImage;
    }

    public void addSelectedOption(String option) {
        String str = option;
        if (PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, 37022).isSupported) {
            return;
        }
        // setSelectedOptions can replace the set with null, and then add and remove do nothing.
        if (this.selectedOptions != null) {
            this.selectedOptions.add(str);
        }
    }

    public void removeSelectedOption(String option) {
        String str = option;
        if (PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, 37023).isSupported) {
            return;
        }
        if (this.selectedOptions != null) {
            this.selectedOptions.remove(str);
        }
    }

    public boolean isRight() {
        return this.isRight;
    }

    public void setRight(boolean right) {
        this.isRight = right;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Set<String> getSelectedOptions() {
        return this.selectedOptions;
    }

    public void setSelectedOptions(Set<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public String getQuestionKey() {
        return this.questionKey;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public Map<String, QuizAnswer> getContentInfoMap() {
        return this.contentInfoMap;
    }

    public void setContentInfoMap(Map<String, QuizAnswer> contentInfoMap) {
        this.contentInfoMap = contentInfoMap;
    }
}
