/*
 * Holds one quiz question as parsed by Gson, plus the answering state built around it on the
 * client. Selections flow through addAnswer and removeAnswer, which update the shared
 * AnswerState2. Each call updates the state's selection set, its correctness flag from
 * hasSameAnswers against correctAnswers, and a map of OptionAnswers by answer key that is encoded
 * to JSON again after each change. The first addAnswer on a state with no map seeds that map by
 * parsing answerJsons for the chosen option. setAnswerState must come before either method, since
 * both use answerState without a null check.
 */
package edu.jalbelia.classroom.quiz.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.jalbelia.classroom.base.utils.JsonUtils;
import edu.jalbelia.classroom.courseware.api.provider.entity.OptionAnswers;
import edu.drariza.quiz.InteractiveQuestionType;
import edu.drariza.quiz.InteractiveStrategy;
import edu.drariza.quiz.QuestionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuizQuestionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lists of PDF and image URLs for the question content, read from pdf_urls and img_urls.
     */
    public static class ContentUrlInfo {
        @SerializedName("pdf_urls")
        private List<String> pdfUrls;
        @SerializedName("img_urls")
        private List<String> imgUrls;

        public List<String> getPdfUrls() {
            return pdfUrls;
        }

        public void setPdfUrls(List<String> mPdfUrls) {
            this.pdfUrls = mPdfUrls;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> mImgUrls) {
            this.imgUrls = mImgUrls;
        }
    }

    public @interface OptionLayout {
    }

    @SerializedName("question_id")
    private String questionId;
    @SerializedName("content")
    private String content;
    @SerializedName("options")
    private String options;
    @SerializedName("answers")
    private String answers;
    /**
     * Compared as strings; "7" and "29" switch addAnswer and removeAnswer to keeping several
     * answers.
     */
    @SerializedName("question_type")
    @QuestionType private String questionType;
    @SerializedName("hint_text")
    private String hintText;
    @SerializedName("style")
    public OptionStyle style;
    @SerializedName("content_url_infos")
    private List<ContentUrlInfo> contentUrlInfos;


    /**
     * This has no JSON key and must be set before addAnswer or removeAnswer, which throw
     * NullPointerException on null.
     */
    private AnswerState2 answerState;

    /**
     * The set that hasSameAnswers compares against; null makes every comparison false.
     */
    private Set<String> correctAnswers;

    private Map<String, String> optionTexts = new HashMap<>();


    private Map<String,OptionAnswers> optionStyles = new HashMap<>();

    private String ossObjectKey;

    /**
     * Maps an option to the JSON text of a map from answer key to OptionAnswers; addAnswer reads
     * it only when the state has no map yet.
     */
    private Map<String, String> answerJsons = new HashMap<>();

    /**
     * Starts as Static, which makes getModeCount return 0 until the mode is changed.
     */
    private QuestionMode mode = QuestionMode.Static;
    public String ossBaseUrl = "http://quiz-assets.example/";

    /**
     * 交互互动题相关数据
     */
    private int interactiveCount;

    private int staticCount;
    private InteractiveStrategy strategy;
    private InteractiveQuestionType interactiveType;
    private int cocosCount;

    private int cocosIndex;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String mQuestionId) {
        this.questionId = mQuestionId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Starts empty, but setUrls may replace it with null, which getUrlOrDefault checks for.
     */
    List<String> urls = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Falls back to urlDefault when the list is null or empty, when index lies outside 0..size-1,
     * or when the entry it tests is empty. For example, two URLs with index 2 give urlDefault.
     */
    public String getUrlOrDefault(int index, String urlDefault) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{index, urlDefault}, this, changeQuickRedirect, false, 28326);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (urls != null && !urls.isEmpty() && index >= 0
                && index <= urls.size() - 1
                && !TextUtils.isEmpty(urls.get(0))) {
            return urls.get(0);
        }
        return urlDefault;
    }

    public void setUrls(List<String> mUrls) {
        this.urls = mUrls;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }


    /**
     * Set.equals ignores order, so {A,B} matches {B,A}. A null on either side gives false, while
     * two empty sets give true.
     */
    public boolean hasSameAnswers(Set<String> mSelections){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mSelections}, this, changeQuickRedirect, false, 28327);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this.correctAnswers == null ||  mSelections == null){
            return false;
        }
        return this.correctAnswers.equals(mSelections);
    }


    public void setOptions(String mOptions) {
        this.options = mOptions;
    }

    public void setAnswers(String mAnswers) {
        this.answers = mAnswers;
    }

    public void setHintText(String mHintText) {
        this.hintText = mHintText;
    }

    public void setOptionTexts(Map<String, String> mOptionTexts) {
        this.optionTexts = mOptionTexts;
    }

    public AnswerState2 getAnswerState() {
        return answerState;
    }

    public void setAnswerState(AnswerState2 answerState2) {
        this.answerState = answerState2;
    }


    public void setOptionStyles(Map<String, OptionAnswers> optionStyles) {
        this.optionStyles = optionStyles;

    }

    public  Map<String,OptionAnswers> getOptionStyles(){
        return this.optionStyles;
    }

    /**
     * The order matters: the selection is updated first so that correctness is computed on the new
     * set, and then the option map is updated and encoded.
     */
    public void addAnswer(String mO){
        if (PatchProxy.proxy(new Object[]{mO}, this, changeQuickRedirect, false, 28328).isSupported) {
            return;
        }
        answerState.addSelection(mO);
        answerState.setCorrect(hasSameAnswers(answerState.getSelections()));

        Map<String,OptionAnswers> optionAnswersMap =   answerState.getOptionAnswersMap();
        if (optionAnswersMap == null){
            // A missing entry becomes "", which is handed to the JSON parser in place of null.
            String answerjson = answerJsons.get(mO);
            if (answerjson == null){
                answerjson = "";
            }
            // The seeded map is taken as parsed; the chosen option is not added to any list on
            // this path.
            optionAnswersMap = JsonUtils.Companion.getInstance().fromJson(answerjson, new TypeToken<HashMap<String, OptionAnswers>>(){}.getType());
            answerState.setOptionAnswersMap(optionAnswersMap);
        }else{
           // Only the entry under the state's current answer key is touched, and a missing entry
           // leaves the map as it is.
           OptionAnswers optionAnswers = optionAnswersMap.get(answerState.getAnswerKey());
           if (optionAnswers != null){
               List<String> list = optionAnswers.getAnswers();
               if(list == null){
                   list = new ArrayList<>();
                   optionAnswers.setAnswers(list);
               }

               // question types "7" and "29" keep several selected answers
               if("7".equals(questionType)
                       || "29".equals(questionType)){
                   // Multi-answer types append and sort, so a list of [B] followed by adding A
                   // gives [A,B].
                   list.add(mO);
                   Collections.sort(list);
               }else{
                   // Every other type keeps one answer, so [B] followed by adding A gives [A].
                   list.clear();
                   list.add(mO);
               }
           }
       }
       // Runs on both paths, so the stored JSON always reflects the map after this call.
       answerState.setAnswerJson(JsonUtils.Companion.getInstance().toJson(optionAnswersMap));
       return;
    }

    /**
     * Mirrors addAnswer, except that when the state has no map yet only the selection and
     * correctness change.
     */
    public void removeAnswer(String mO) {
        if (PatchProxy.proxy(new Object[]{mO}, this, changeQuickRedirect, false, 28329).isSupported) {
            return;
        }
        answerState.removeSelection(mO);
        answerState.setCorrect(hasSameAnswers(answerState.getSelections()));
        Map<String,OptionAnswers> optionAnswersMap =   answerState.getOptionAnswersMap();
        if (optionAnswersMap != null){
            OptionAnswers optionAnswers = optionAnswersMap.get(answerState.getAnswerKey());
            if (optionAnswers != null){
                List<String> list = optionAnswers.getAnswers();
                if (list != null && !list.isEmpty()){
                    // Multi-answer types drop just this option, so [A,B] minus A gives [B]. Other
                    // types clear the list whatever option is passed.
                    if ("7".equals(questionType)
                            || "29".equals(questionType)){
                        list.remove(mO);
                    }else{
                        list.clear();
                    }
                }
            }
            // The answer JSON is rewritten only when a map exists; otherwise any earlier JSON is
            // left unchanged.
            answerState.setAnswerJson(JsonUtils.Companion.getInstance().toJson(optionAnswersMap));
        }
    }

    /**
     * Returns null rather than an empty set when no answer state has been set.
     */
    public Set<String> getAnswerSelection() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28330);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        if (answerState != null) {
            return answerState.getSelections();
        }
        return null;
    }

    public Map<String, String> getOptionTexts() {
        return optionTexts;
    }

    public List<QuizQuestionInfo.ContentUrlInfo> getContentUrlInfos() {
        return contentUrlInfos;
    }

    public void setContentUrlInfos(List<QuizQuestionInfo.ContentUrlInfo> mContentUrlInfos) {
        this.contentUrlInfos = mContentUrlInfos;
    }

    public String getOssObjectKey() {
        return ossObjectKey;
    }

    public String getOssUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28333);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This is plain concatenation: a null key appends the text "null", and the base URL is a
        // public field that callers may change.
        return ossBaseUrl + ossObjectKey;
    }

    public void setOssObjectKey(String mOssObjectKey) {
        this.ossObjectKey = mOssObjectKey;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String mQuestionType) {
        this.questionType = mQuestionType;
    }


    public Set<String> getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(Set<String> mCorrectAnswers) {
        this.correctAnswers = mCorrectAnswers;
    }

    public Map<String, String> getAnswerJsons() {
        return answerJsons;
    }

    public void setAnswerJsons(Map<String, String> mAnswerJsons) {
        this.answerJsons = mAnswerJsons;
    }

    public QuestionMode getMode() {
        return mode;
    }

    public void setMode(QuestionMode mMode) {
        this.mode = mMode;
    }

    public int getInteractiveCount() {
        return interactiveCount;
    }

    public void setInteractiveCount(int interactiveCount) {
        this.interactiveCount = interactiveCount;
    }

    public int getStaticCount() {
        return staticCount;
    }

    public void setStaticCount(int staticCount) {
        this.staticCount = staticCount;
    }

    public InteractiveStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(InteractiveStrategy strategy) {
        this.strategy = strategy;
    }

    public InteractiveQuestionType getInteractiveType() {
        return interactiveType;
    }

    public void setInteractiveType(InteractiveQuestionType interactiveType) {
        this.interactiveType = interactiveType;
    }

    public int getCocosCount() {
        return cocosCount;
    }

    public void setCocosCount(int cocosCount) {
        this.cocosCount = cocosCount;
    }

    public int getCocosIndex() {
        return cocosIndex;
    }

    public void setCocosIndex(int cocosIndex) {
        this.cocosIndex = cocosIndex;
    }

    /**
     * Static mode and any mode not listed give 0, Cocos gives cocosCount, and Interactive gives
     * interactiveCount. A null mode throws NullPointerException at the switch.
     */
    public int getModeCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28334);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        switch (mode){
            case Static:
                break;
            case Cocos:
                return cocosCount;
            case Interactive:
                return interactiveCount;
        }
        return 0;
    }

    /**
     * Holds the integer read from option_layout; this class exposes only a setter for it.
     */
    public static class OptionStyle {
        @SerializedName("option_layout")
        private int optionLayout;

        public void setOptionLayout(int optionLayout) {
            this.optionLayout = optionLayout;
        }
    }

}
