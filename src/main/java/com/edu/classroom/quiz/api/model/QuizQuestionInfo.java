/*
 * Models one question and turns a learner's option clicks into an answer record. selectOption and
 * unselectOption drive the flow. Each one updates the option set of the attached QuestionRecord,
 * rechecks it against the expected answers, edits the answer list for this question inside the
 * record's answer map, and stores that map, serialized again to JSON, as the record's user
 * answers. A record has to be attached with setAnswerRecord before options are selected. The
 * question type decides whether an answer list holds several options or only the latest one. Other
 * methods choose image URLs, build the asset URL from the question key and report the count that
 * fits the question mode.
 */
package com.edu.classroom.quiz.api.model;

import android.text.TextUtils;

import com.edu.classroom.base.utils.GsonProvider;
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.quiz.InteractiveQuestionType;
import edu.drariza.quiz.InteractiveStrategy;
import edu.drariza.quiz.QuestionMode;
import edu.drariza.quiz.QuestionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuizQuestionInfo {
    /**
     * Hot-patch hook. Each proxied method returns the patch's result when a patch handles the
     * call.
     */
    public static ChangeQuickRedirect quickRedirect;
    private int cocosCount;
    /**
     * Starts as an empty map, so the getter returns a map until the field is replaced.
     */
    private Map<String, QuizAnswer> contentInfoMap = new HashMap();
    @SerializedName("content_url_infos")
    private List<ContentUrlInfo> contentUrlInfos;
    @SerializedName("answers")
    private String answers;
    private QuestionRecord answerRecord;
    @SerializedName("content")
    private String content;
    /**
     * matchesAnswers compares this whole set with the record's selected options. While it is null,
     * every comparison gives false.
     */
    private Set<String> expectedAnswers;
    private String questionKey;
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("question_type")
    private QuestionType questionType;
    private int interactiveCount;
    private int pageCount;
    private InteractiveStrategy interactiveStrategy;
    private InteractiveQuestionType interactiveQuestionType;
    @SerializedName("hint_text")
    private String hintText;
    @SerializedName("content_page_ids")
    private List<String> contentPageIds;
    @SerializedName("answer_page_ids")
    private List<String> answerPageIds;
    /**
     * Package-private and starts empty. getImageUrl returns its default while the list is null or
     * empty.
     */
    List<String> imageUrls = new ArrayList();
    /**
     * Prefix that getOssUrl joins to the question key. It is public, so callers can replace it.
     */
    public String ossBaseUrl = "http://quiz-assets.example/";
    @SerializedName("options")
    private String options;
    private Map<String, String> optionTexts = new HashMap();
    @SerializedName("style")
    public OptionStyle style;
    private int totalCount;
    /**
     * Static by default, which makes getModeCount return 0 until the mode is changed.
     */
    private QuestionMode questionMode = QuestionMode.Static;
    /**
     * Each option maps to a JSON text whose entries are question keys with their answers.
     * selectOption parses the entry of the option chosen while the record has no answer map yet.
     */
    private Map<String, String> questionJsonMap = new HashMap();

    public @interface OptionLayout {
    }

    /**
     * Gson target for the "style" object. It holds only the layout integer.
     */
    public static class OptionStyle {
        @SerializedName("option_layout")
        private int optionLayout;

        public void setOptionLayout(int optionLayout) {
            this.optionLayout = optionLayout;
        }
    }

    /**
     * Gson target for one entry of "content_url_infos". Either list stays null when the JSON
     * leaves it out.
     */
    public static class ContentUrlInfo {
        @SerializedName("img_urls")
        private List<String> imgUrls;
        @SerializedName("pdf_urls")
        private List<String> pdfUrls;

        public List<String> getPdfUrls() {
            return this.pdfUrls;
        }

        public void setPdfUrls(List<String> pdfUrls) {
            this.pdfUrls = pdfUrls;
        }

        public List<String> getImgUrls() {
            return this.imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }
    }

    /**
     * Whether the courseware page shows this question or its answer.
     */
    public boolean containsPage(String pageId) {
        return (contentPageIds != null && contentPageIds.contains(pageId))
            || (answerPageIds != null && answerPageIds.contains(pageId));
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return this.content;
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public String getImageUrl(int index, String defaultUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(index), defaultUrl}, this, quickRedirect, false, 37012);
        if (result.isSupported) {
            return (String) result.result;
        }
        String url = defaultUrl;
        // The default is returned when the list is null or empty, the index is negative or past
        // the end, or the entry is null or empty. With three URLs where the second is empty, index
        // 1 and index 3 give the default and index 2 gives the third URL.
        if (this.imageUrls != null && !this.imageUrls.isEmpty() && index >= 0) {
            if (index <= this.imageUrls.size() - 1 && !TextUtils.isEmpty((CharSequence) this.imageUrls.get(index))) {
                return (String) this.imageUrls.get(index);
            }
        }
        return url;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean matchesAnswers(Set<String> answers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answers}, this, quickRedirect, false, 37013);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null on either side gives false. Set.equals ignores order, so expected {A, C} matches
        // {C, A} but not {A}.
        if (this.expectedAnswers == null || answers == null) {
            return false;
        }
        return this.expectedAnswers.equals(answers);
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOptionTexts(Map<String, String> optionTexts) {
        this.optionTexts = optionTexts;
    }

    public QuestionRecord getAnswerRecord() {
        return this.answerRecord;
    }

    public void setAnswerRecord(QuestionRecord answerRecord) {
        this.answerRecord = answerRecord;
    }

    public void setContentInfoMap(Map<String, QuizAnswer> contentInfoMap) {
        this.contentInfoMap = contentInfoMap;
    }

    public Map<String, QuizAnswer> getContentInfoMap() {
        return this.contentInfoMap;
    }

    public void selectOption(String option) {
        if (!PatchProxy.proxy(new Object[]{option}, this, quickRedirect, false, 37014).isSupported) {
            // The record's option set changes first, so the right flag computed next already sees
            // the new selection.
            this.answerRecord.addSelectedOption(option);
            this.answerRecord.setRight(matchesAnswers(this.answerRecord.getSelectedOptions()));
            Map<String, QuizAnswer> contentInfoMap = this.answerRecord.getContentInfoMap();
            if (contentInfoMap == null) {
                // First selection: build the answer map from the option's question JSON
                String str = "";
                if (this.questionJsonMap.get(option) != null) {
                    str = (String) this.questionJsonMap.get(option);
                }
                // The TypeToken keeps the generic HashMap<String, QuizAnswer> type, so Gson builds
                // QuizAnswer values and not plain maps.
                contentInfoMap = (Map) GsonProvider.INSTANCE.getGson().fromJson(str, new TypeToken<HashMap<String, QuizAnswer>>() {
                }.getType());
                this.answerRecord.setContentInfoMap(contentInfoMap);
            } else {
                // Only the entry under the record's question key is edited. When that key has no
                // entry the map is left as it is, but it is still serialized below.
                QuizAnswer quizAnswer = (QuizAnswer) contentInfoMap.get(this.answerRecord.getQuestionKey());
                if (quizAnswer != null) {
                    List<String> answerResults = quizAnswer.getAnswerResult();
                    if (answerResults == null) {
                        answerResults = new ArrayList();
                    }
                    // Multiple-choice and connection questions collect options and keep them
                    // sorted, so ["C"] plus "A" gives ["A", "C"]. Every other type keeps only the
                    // latest option, so ["B"] plus "A" gives ["A"].
                    if (QuestionType.QuestionTypeMultiple.equals(this.questionType) || QuestionType.QuestionTypeConnection.equals(this.questionType)) {
                        answerResults.add(option);
                        Collections.sort(answerResults);
                    } else {
                        answerResults.clear();
                        answerResults.add(option);
                    }
                }
            }
            // Runs after both branches, so the user answers string always mirrors the map that was
            // just built or edited.
            this.answerRecord.setUserAnswers(GsonProvider.INSTANCE.getGson().toJson((Object) contentInfoMap));
        }
    }

    public void unselectOption(String option) {
        if (!PatchProxy.proxy(new Object[]{option}, this, quickRedirect, false, 37015).isSupported) {
            // Works like selectOption but never builds the answer map. While no map exists, only
            // the option set and the right flag change, and the user answers keep their earlier
            // value.
            this.answerRecord.removeSelectedOption(option);
            this.answerRecord.setRight(matchesAnswers(this.answerRecord.getSelectedOptions()));
            Map<String, QuizAnswer> contentInfoMap = this.answerRecord.getContentInfoMap();
            if (contentInfoMap != null) {
                QuizAnswer quizAnswer = (QuizAnswer) contentInfoMap.get(this.answerRecord.getQuestionKey());
                if (quizAnswer != null) {
                    List<String> answerResults = quizAnswer.getAnswerResult();
                    if (answerResults != null && !answerResults.isEmpty()) {
                        // Types other than multiple and connection clear the whole list, because
                        // selectOption leaves one option in it for them. Multiple choice removes
                        // only the given option, so ["A", "C"] minus "C" gives ["A"].
                        if (!QuestionType.QuestionTypeMultiple.equals(this.questionType) && !QuestionType.QuestionTypeConnection.equals(this.questionType)) {
                            answerResults.clear();
                        } else {
                            answerResults.remove(option);
                        }
                    }
                }
                this.answerRecord.setUserAnswers(GsonProvider.INSTANCE.getGson().toJson((Object) contentInfoMap));
            }
        }
    }

    public Set<String> getSelectedOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37016);
        if (result.isSupported) {
            return (Set) result.result;
        }
        // Gives null when no record is attached. Otherwise it returns the record's own set, not a
        // copy, so changes made through it reach the record.
        if (this.answerRecord == null) {
            return null;
        }
        return this.answerRecord.getSelectedOptions();
    }

    public Map<String, String> getOptionTexts() {
        return this.optionTexts;
    }

    public List<ContentUrlInfo> getContentUrlInfos() {
        return this.contentUrlInfos;
    }

    public void setContentUrlInfos(List<ContentUrlInfo> contentUrlInfos) {
        this.contentUrlInfos = contentUrlInfos;
    }

    public String getQuestionKey() {
        return this.questionKey;
    }

    public String getOssUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37019);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Plain concatenation with no separator added, so the base has to supply its own trailing
        // slash. A null key is appended as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.ossBaseUrl);
        stringBuilder.append(this.questionKey);
        return stringBuilder.toString();
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public QuestionType getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }

    public Set<String> getExpectedAnswers() {
        return this.expectedAnswers;
    }

    public void setExpectedAnswers(Set<String> expectedAnswers) {
        this.expectedAnswers = expectedAnswers;
    }

    public Map<String, String> getQuestionJsonMap() {
        return this.questionJsonMap;
    }

    public void setQuestionJsonMap(Map<String, String> questionJsonMap) {
        this.questionJsonMap = questionJsonMap;
    }

    public void setQuestionMode(QuestionMode questionMode) {
        this.questionMode = questionMode;
    }

    public QuestionMode getQuestionMode() {
        return this.questionMode;
    }

    public void setInteractiveCount(int interactiveCount) {
        this.interactiveCount = interactiveCount;
    }

    public int getInteractiveCount() {
        return this.interactiveCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setInteractiveStrategy(InteractiveStrategy interactiveStrategy) {
        this.interactiveStrategy = interactiveStrategy;
    }

    public InteractiveStrategy getInteractiveStrategy() {
        return this.interactiveStrategy;
    }

    public void setInteractiveQuestionType(InteractiveQuestionType interactiveQuestionType) {
        this.interactiveQuestionType = interactiveQuestionType;
    }

    public InteractiveQuestionType getInteractiveQuestionType() {
        return this.interactiveQuestionType;
    }

    public void setCocosCount(int cocosCount) {
        this.cocosCount = cocosCount;
    }

    public int getCocosCount() {
        return this.cocosCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getModeCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37020);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Only interactive and Cocos modes have counts. Static mode and every other listed mode
        // give 0.
        switch (this.questionMode) {
            case Interactive:
                return this.interactiveCount;
            case Cocos:
                return this.cocosCount;
            default:
                return 0;
        }
    }
}
