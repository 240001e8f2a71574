/*
 * Describes one quiz as a whole: its id and key, its questions, the learner's records, how it is
 * shown (static, interactive or Cocos), whether it runs as group cooperation, and a lifecycle
 * status. Gson fills the fields that have serialized names, and callers set the rest, including
 * the status enums and the transient courseware page. The boolean helpers only read these fields,
 * so they reflect whatever was set before they are called.
 */
package com.edu.classroom.quiz.api.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.quiz.api.QuizStatus;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.common.CooperationMatchRule;
import edu.drariza.common.CooperationMode;
import edu.drariza.common.InteractiveMode;
import edu.drariza.page.CocosInfo;
import edu.drariza.page.InteractiveInfo;
import edu.drariza.page.QuizScene;
import edu.drariza.quiz.JudgeRule;
import edu.drariza.quiz.QuestionMode;
import edu.drariza.quiz.QuestionSource;
import edu.drariza.quiz.UserQuizRecord;

import java.util.List;

public class QuizInfo {
    /**
     * Hot-patch hook checked first by the proxied methods. A supported patch result replaces the
     * method's own computation.
     */
    public static ChangeQuickRedirect quickRedirect;
    private CocosInfo cocosInfo;
    private CooperationMatchRule cooperationMatchRule;
    private CooperationMode cooperationMode;
    private InteractiveInfo interactiveInfo;
    private InteractiveMode interactiveMode;
    private JudgeRule judgeRule;
    @SerializedName("question_list")
    private List<QuizQuestionInfo> questionList;
    private QuestionMode questionMode;
    /**
     * Defaults to the EM question source until a caller sets another one.
     */
    private QuestionSource questionSource = QuestionSource.EMQuestion;
    @SerializedName("quiz_id")
    private String quizId;
    private String quizKey;
    private QuizScene quizScene;
    /**
     * A new quiz counts as uninitialized until a status is set (see isUninitialized).
     */
    private QuizStatus quizStatus = QuizStatus.QuizUnInit;
    /**
     * Boxed, so null can mean "not given" as distinct from false. isRepeatEnabled returns the box
     * as it is, so a caller that unboxes it has to handle null.
     */
    private Boolean repeatEnabled;
    private Boolean shuffleEnabled;
    private boolean prefetched;
    private boolean started;
    private UserQuestionRecords userQuestionRecords;
    private UserQuizRecord userQuizRecord;
    /**
     * The older classroom's quiz list: whether the quiz is on, its send status (1: the backend stopped
     * sending it) and the courseware page it was last shown on.
     */
    @SerializedName("enabled")
    private boolean enabled = true;
    @SerializedName("status")
    private int status;
    /**
     * Transient, so Gson leaves this field out of serialization. The page is only set through
     * setKeynotePage.
     */
    private transient KeynotePage keynotePage;

    public void setQuizStatus(QuizStatus quizStatus) {
        this.quizStatus = quizStatus;
    }

    public QuizStatus getQuizStatus() {
        return this.quizStatus;
    }

    public String getQuizId() {
        return this.quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public QuizScene getQuizScene() {
        return this.quizScene;
    }

    public void setQuizScene(QuizScene quizScene) {
        this.quizScene = quizScene;
    }

    public UserQuizRecord getUserQuizRecord() {
        return this.userQuizRecord;
    }

    public void setUserQuizRecord(UserQuizRecord userQuizRecord) {
        this.userQuizRecord = userQuizRecord;
    }

    public List<QuizQuestionInfo> getQuestionList() {
        return this.questionList;
    }

    public void setQuestionList(List<QuizQuestionInfo> questionList) {
        this.questionList = questionList;
    }

    /**
     * Null until records are set, so callers have to check the result before using it.
     */
    @Nullable
    public UserQuestionRecords getUserQuestionRecords() {
        return this.userQuestionRecords;
    }

    public void setUserQuestionRecords(UserQuestionRecords userQuestionRecords) {
        this.userQuestionRecords = userQuestionRecords;
    }

    public void setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
    }

    public boolean isEnded() {
        return this.quizStatus == QuizStatus.QuizEnded;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isFinished() {
        // True as soon as started is set, whatever the status, and also when the status is ended.
        // For example, started=false with QuizEnded gives true, and started=true with QuizUnInit
        // also gives true.
        return this.started || this.quizStatus == QuizStatus.QuizEnded;
    }

    public boolean isUninitialized() {
        // A null status counts as uninitialized, so a quiz whose status was set to null acts like
        // a fresh one.
        return this.quizStatus == null || this.quizStatus == QuizStatus.QuizDefault || this.quizStatus == QuizStatus.QuizUnInit;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean hasMultipleQuestions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37009);
        if (!result.isSupported) {
            // A null list and a one-question list both give false; two or more questions give
            // true.
            if (this.questionList != null) {
                if (this.questionList.size() > 1) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) result.result).booleanValue();
    }

    public String getModeName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37010);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Interactive and Cocos question modes both report "interactive". Static mode and a null
        // mode report "static".
        return isInteractive() ? "interactive" : "static";
    }

    public boolean isInteractive() {
        // The same test decides the name in getModeName, so the two methods always agree.
        return this.questionMode == QuestionMode.Interactive || this.questionMode == QuestionMode.Cocos;
    }

    public void setQuizKey(String quizKey) {
        this.quizKey = quizKey;
    }

    public String getQuizKey() {
        return this.quizKey;
    }

    public void setInteractiveInfo(InteractiveInfo interactiveInfo) {
        this.interactiveInfo = interactiveInfo;
    }

    public InteractiveInfo getInteractiveInfo() {
        return this.interactiveInfo;
    }

    public void setCocosInfo(CocosInfo cocosInfo) {
        this.cocosInfo = cocosInfo;
    }

    public CocosInfo getCocosInfo() {
        return this.cocosInfo;
    }

    public void setQuestionMode(QuestionMode questionMode) {
        this.questionMode = questionMode;
    }

    public QuestionMode getQuestionMode() {
        return this.questionMode;
    }

    public QuestionSource getQuestionSource() {
        return this.questionSource;
    }

    public void setShuffleEnabled(Boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
    }

    public Boolean isRepeatEnabled() {
        return this.repeatEnabled;
    }

    public void setRepeatEnabled(Boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }

    public void setQuestionSource(QuestionSource questionSource) {
        this.questionSource = questionSource;
    }

    public void setInteractiveMode(InteractiveMode interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public InteractiveMode getInteractiveMode() {
        return this.interactiveMode;
    }

    public boolean isRelayCooperation() {
        // Both cooperation checks need group interactive mode. A relay cooperation mode outside
        // group mode gives false, and a null mode on either side gives false.
        return this.interactiveMode == InteractiveMode.InteractiveModeGroup && this.cooperationMode == CooperationMode.CooperationModeRelay;
    }

    public boolean isTogetherCooperation() {
        return this.interactiveMode == InteractiveMode.InteractiveModeGroup && this.cooperationMode == CooperationMode.CooperationModeTogether;
    }

    public void setCooperationMode(CooperationMode cooperationMode) {
        this.cooperationMode = cooperationMode;
    }

    public CooperationMode getCooperationMode() {
        return this.cooperationMode;
    }

    public void setCooperationMatchRule(CooperationMatchRule cooperationMatchRule) {
        this.cooperationMatchRule = cooperationMatchRule;
    }

    public CooperationMatchRule getCooperationMatchRule() {
        return this.cooperationMatchRule;
    }

    public JudgeRule getJudgeRule() {
        return this.judgeRule;
    }

    public void setJudgeRule(JudgeRule judgeRule) {
        this.judgeRule = judgeRule;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getStatus() {
        return this.status;
    }

    public KeynotePage getKeynotePage() {
        return this.keynotePage;
    }

    public void setKeynotePage(KeynotePage keynotePage) {
        this.keynotePage = keynotePage;
    }

    @Override
    @NonNull
    public String toString() {
        // Any patched result is returned before the builder runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37011);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints only the id, question mode, status and user quiz record. StringBuilder.append
        // writes null fields as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("QuizInfo[ quizId:");
        stringBuilder.append(this.quizId);
        stringBuilder.append(" questionMode:");
        stringBuilder.append(this.questionMode);
        stringBuilder.append(" quizStatus:");
        stringBuilder.append(this.quizStatus);
        stringBuilder.append(" userQuizRecord:");
        stringBuilder.append(this.userQuizRecord);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
