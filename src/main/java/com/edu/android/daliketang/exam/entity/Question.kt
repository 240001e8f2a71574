/*
 * Models one exam question parsed by Gson and turns its HTML-like content into display text,
 * answer slots and, for compound questions, child Question objects. After Gson fills the JSON
 * fields, parseAnswers must run: it decodes the answers, options and questions JSON strings,
 * builds sub-questions through createQuestion, and then parseContent strips audio tags and
 * replaces each answer tag with a placeholder, collecting answerIds in order. Attaching a
 * UserQuestion wires the learner's answer maps into this question and its children by index.
 * setUserResult and getUserResult read and write those maps per answer id, and getUserAnswer packs
 * them into a UserAnswer. Each custom accessor and method first offers the call to PatchProxy,
 * which can take it over through changeQuickRedirect.
 */
package com.edu.android.daliketang.exam.entity

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.edu.android.daliketang.exam.span.AnswerBlankSpan
import com.edu.android.daliketang.exam.provider.UserAnswer
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.TagCallback
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.regex.Pattern

/**
 * Matches an answer tag case-insensitively, with any attributes (newlines allowed, matched lazily)
 * but no text between the opening tag's closing bracket and </answer>; a tag with inner text is
 * not matched.
 */
val ANSWER_REG = Pattern.compile("(?i)<answer((.|\\n)*?)></answer>")
/**
 * Same shape for audio tags; parseContent removes each match from the display text and reads src
 * from the first one.
 */
val AUDIO_REG = Pattern.compile("(?i)<audio((.|\\n)*?)></audio>")

open class Question {
    // Setting a non-null value makes this question's userAnswersMap the one held by the
    // UserQuestion, and hands each sub user question to the sub-question at the same index;
    // setting null leaves the maps as they are.
    @Transient
    var userQuestion: UserQuestion? = null
        set(value) {
            // When PatchProxy reports a redirect for this member on changeQuickRedirect, the call
            // is dispatched there and the normal body is skipped; the same guard opens each custom
            // getter, setter and method in this class.
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3177,
                    arrayOf<Class<*>>(UserQuestion::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3177, arrayOf<Class<*>>(UserQuestion::class.java),
                    Void.TYPE)
                return
            }
            field = value
            if (field != null) {
                userAnswersMap = field!!.userAnswersMap

                // Indexes questions by position in subUserQuestions, so questions must already
                // hold at least that many entries, which means parseAnswers has run; otherwise
                // this throws IndexOutOfBoundsException.
                field?.subUserQuestions?.forEachIndexed { index, userQuestion ->
                    questions[index].userQuestion = userQuestion
                    // Assigned again after the child's own userQuestion setter, which already
                    // takes the same map from that user question when it is not redirected.
                    questions[index].userAnswersMap = userQuestion.userAnswersMap
                }
            }
        }

    @SerializedName("videos")
    var videos: List<QuestionVideo>? = null

    // Writable only inside this class; the list comes from JSON.
    @SerializedName("img_addr_list")
    var imgAddr: List<String>? = null
        private set

    @SerializedName("question_id")
    var id: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3172,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3172, arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    @SerializedName("content")
    var content: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3173,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3173, arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    @SerializedName("hint_text")
    var hintText: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3174,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3174,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    @QuestionType
    @SerializedName("question_type")
    var questionType: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3175,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3175,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Filled from seq; createQuestion offsets it by the child index, and parseAnswers prefixes it
    // to each child's text.
    @SerializedName("seq")
    var position: Int = 0

    @SerializedName("score")
    var score: Int = 0
        private set

    // Read-only outside the class, like score; both are filled from JSON.
    @SerializedName("play_times")
    var audioAvailableCount: Int = 0
        private set

    // Raw options JSON that parseAnswers decodes into optionsMap; answersJson and questionsJson
    // are decoded the same way.
    @SerializedName("options")
    var optionsJson: String? = null

    @SerializedName("answers")
    var answersJson: String? = null

    // Raw JSON array of SubQuestion entries; an empty string means no sub-questions.
    @SerializedName("questions")
    var questionsJson: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3176,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3176, arrayOf<Class<*>>(String::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Starts true; setUserResult sets it to false on every change, and nothing in this class sets
    // it back to true.
    @Transient
    var answerSubmitted = true

    // Child questions built by parseAnswers in JSON order; empty for a plain question.
    @Transient
    var questions: ArrayList<Question> = ArrayList()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3178,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3178,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Reference answers keyed by answer id, decoded from answersJson.
    @Transient
    var answersMap: HashMap<String, Answer> = HashMap()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3179,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3179,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Option lists keyed by id, each a LinkedHashMap so options keep their JSON order;
    // parseContent also adds entries under answer ids.
    @Transient
    var optionsMap: HashMap<String, LinkedHashMap<String, String>> = HashMap()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3180,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3180,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // src of the first audio tag found in content; later audio tags are removed but not recorded.
    @Transient
    var audioPath: String? = null

    // Answer ids in the order their tags appear in content; for fill-in questions entry n matches
    // placeholder @@n@@.
    @Transient
    var answerIds: ArrayList<String> = ArrayList()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3181,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3181,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Display text built by parseContent; reading it before parseContent runs throws
    // UninitializedPropertyAccessException.
    @Transient
    lateinit var contentSpannable: SpannableStringBuilder

    // Set by parseContent and true only for a question with sub-questions whose parsed text is
    // long enough; it decides whether non-type-3 children get number prefixes.
    @Transient
    var isReadingQuestion = false

    // One AnswerBlankSpan per fill-in blank, in the same order as answerIds.
    @Transient
    var blankFilingSpanList: ArrayList<AnswerBlankSpan> = ArrayList()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3184,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3184,
                    arrayOf<Class<*>>(ArrayList::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Learner answers keyed by answer id; replaced by the UserQuestion's map when userQuestion is
    // set.
    @Transient
    var userAnswersMap: HashMap<String, Answer> = HashMap()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3185,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3185,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Subjective answers; getUserAnswer sends only the keys, and any entry makes isUserAnswerEmpty
    // return false for type "3".
    @Transient
    var userSubjectiveAnswerMap = HashMap<String, String>()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 3186,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
            ) {
                PatchProxy.accessDispatch(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, 3186,
                    arrayOf<Class<*>>(HashMap::class.java),
                    Void.TYPE)
                return
            }
            field = value
        }

    // Consulted by isUserAnswerEmpty for type "3" questions when the subjective map is empty.
    @Transient
    var isSubQuestionAnswered = false

    // Index within the parent's questions list, set by createQuestion; -1 for a top-level
    // question.
    @Transient
    var subIndex: Int = -1


    // Delegates to the attached UserQuestion and falls back to 3 when none is attached.
    val answerState: Int
        @AnswerState get() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3187,
                    arrayOf<Class<*>>(), Integer.TYPE)
            ) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect,
                    false, 3187, arrayOf<Class<*>>(), Integer.TYPE) as Int
            }
            return userQuestion?.answerState ?: 3
        }

    // Stores the option key as the result of the first answer id; does nothing when the content
    // had no answer tags.
    fun setSingleUserResult(optionKey: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(optionKey), this, changeQuickRedirect, false, 3188,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE)
        ) {
            PatchProxy.accessDispatch(arrayOf<Any?>(optionKey), this,
                changeQuickRedirect, false, 3188, arrayOf<Class<*>>(String::class.java),
                Void.TYPE)
            return
        }
        if (answerIds.isEmpty()) {
            return
        }
        setUserResult(answerIds[0], optionKey)
    }

    // Learner result of the first answer id, or an empty string when there are no answer ids or no
    // stored result.
    val singleUserResult: String
        get() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3189,
                    arrayOf<Class<*>>(), String::class.java)
            ) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect,
                    false, 3189, arrayOf<Class<*>>(), String::class.java) as String
            }
            return if (answerIds.isEmpty()) {
                ""
            } else {
                getUserResult(answerIds[0])
            }
        }

    // Reference result of the first answer id from answersMap, or an empty string when it is
    // absent.
    val singleAnswerResult: String
        get() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3190,
                    arrayOf<Class<*>>(), String::class.java)
            ) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect,
                    false, 3190, arrayOf<Class<*>>(), String::class.java) as String
            }
            return if (answerIds.isEmpty()) {
                ""
            } else {
                getAnswerResult(answerIds[0])
            }
        }

    // Keeps exactly one result per id: the list is created if missing, then cleared and given
    // mText, and answerSubmitted drops to false. For example, calling with ("a1", "B") after
    // ("a1", "A") leaves ["B"].
    fun setUserResult(id: String, mText: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(id, mText), this, changeQuickRedirect, false, 3191,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE)
        ) {
            PatchProxy.accessDispatch(arrayOf<Any?>(id, mText), this,
                changeQuickRedirect, false, 3191,
                arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE)
            return
        }

        // Replaces the Answer when it is missing or has no result list, so the non-null assertions
        // below cannot hit null; the new Answer carries this question's type.
        if (userAnswersMap[id]?.answerResults == null) {
            userAnswersMap[id] = Answer(questionType, ArrayList(), "")
        }
        userAnswersMap[id]!!.answerResults!!.clear()
        userAnswersMap[id]!!.answerResults!!.add(mText)
        answerSubmitted = false
    }

    // Returns the first stored result for id, or an empty string when the id is absent or its list
    // is null or empty.
    fun getUserResult(id: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3192,
                arrayOf<Class<*>>(String::class.java),
                String::class.java)
        ) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(id), this,
                changeQuickRedirect, false, 3192, arrayOf<Class<*>>(String::class.java),
                String::class.java) as String
        }
        userAnswersMap[id]?.let {
            val innerList = it.answerResults
            if (!innerList.isNullOrEmpty()) {
                return innerList[0]
            }
        }
        return ""
    }

    // Same lookup as getUserResult but over answersMap, giving the reference answer's first
    // result.
    fun getAnswerResult(id: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3193,
                arrayOf<Class<*>>(String::class.java),
                String::class.java)
        ) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(id), this,
                changeQuickRedirect, false, 3193, arrayOf<Class<*>>(String::class.java),
                String::class.java) as String
        }
        answersMap[id]?.let {
            val list = it.answerResults
            if (!list.isNullOrEmpty()) {
                return list[0]
            }
        }
        return ""
    }


    // Must run after Gson fills the fields and before the content or sub-questions are used;
    // sub-questions are appended without clearing, so each call adds them again.
    open fun parseAnswers() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3194,
                arrayOf<Class<*>>(), Void.TYPE)
        ) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 3194, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        // Each decode has its own try, so a bad answers string still lets options and
        // sub-questions load; on failure the map keeps its previous value. The elvis keeps the map
        // non-null when decoding yields null, as Gson does for a null string.
        try {
            answersMap = GsonUtil.gson.fromJson(answersJson,
                object : TypeToken<HashMap<String, Answer>>() {}.type) ?: HashMap()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            optionsMap = GsonUtil.gson.fromJson(optionsJson,
                object : TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {}.type)
                ?: HashMap()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Each SubQuestion becomes a child through createQuestion, which parses the child's
        // content right away.
        try {
            // 复合题 提取questions
            GsonUtil.gson.fromJson<List<SubQuestion>>(questionsJson,
                object : TypeToken<List<SubQuestion>>() {}.type)?.forEachIndexed { index, subQuestion ->
                questions.add(createQuestion(subQuestion, index))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after the sub-questions exist, because isReadingQuestion depends on questions being
        // non-empty.
        parseContent()

        // Children get a position prefix such as "6、" when the type is "3" or when this is not a
        // reading question; a reading question of another type leaves its children unnumbered.
        if (questionType == "3") {
            // 主观复合题 给子题题号
            questions.forEach {
                it.contentSpannable.insert(0, "${it.position}、")
            }
        } else if (!isReadingQuestion) {
            questions.forEach {
                it.contentSpannable.insert(0, "${it.position}、")
            }
        }

    }

    // Builds contentSpannable from content: audio tags are removed, and each answer tag is swapped
    // for a placeholder that depends on questionType while its id is appended to answerIds. An
    // exception is printed and leaves the spannable only partly processed.
    private fun parseContent() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3195,
                arrayOf<Class<*>>(), Void.TYPE)
        ) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 3195, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        // Starts as the raw markup; the replacements below edit this builder, while the matchers
        // scan plain strings.
        contentSpannable = SpannableStringBuilder(content)

        try {
            // HtmlParser renders content while the callback deletes the editable from offset i
            // onward at each img, tex or audio end tag; with at least one sub-question, 200 or
            // more remaining characters count as a reading question.
            isReadingQuestion = questions.isNotEmpty() && HtmlParser.fromHtml(content, object : TagCallback {
                override fun handleEndTag(tag: String, editable: Editable, i: Int,
                    hashMap: HashMap<String, String>) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any?>(tag, editable, Integer.valueOf(i), hashMap),
                            this, changeQuickRedirect, false, 3199,
                            arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                Integer.TYPE, HashMap::class.java), Void.TYPE)
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any?>(tag, editable, Integer.valueOf(i),
                                hashMap), this,
                            changeQuickRedirect, false, 3199,
                            arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                Integer.TYPE, HashMap::class.java), Void.TYPE)
                        return
                    }
                    if (tag == "img" || tag == "tex" || tag == "audio") {
                        editable.delete(i, editable.length)
                    }
                }
            }).length >= 200

            // Matches run over the original content while removals shrink contentSpannable, so pos
            // holds the characters already removed and shifts each match. With two 20-character
            // audio tags at 2 and 30, the first is cut at 2..22, pos becomes 20, and the second is
            // cut at 10..30.
            val audioMatcher = AUDIO_REG.matcher(content)
            var pos = 0
            while (audioMatcher.find()) {
                val start = audioMatcher.start()
                val end = audioMatcher.end()
                contentSpannable.replace(start - pos, end - pos, "")
                // Only the first audio tag supplies audioPath, taken from its src attribute.
                if (audioPath.isNullOrEmpty()) {
                    HtmlParser.fromHtml(audioMatcher.group(), object : TagCallback {
                        override fun handleEndTag(tag: String, editable: Editable, i: Int,
                            hashMap: HashMap<String, String>) {
                            if (PatchProxy.isSupport(
                                    arrayOf<Any?>(tag, editable, Integer.valueOf(i),
                                        hashMap), this,
                                    changeQuickRedirect, false, 3200,
                                    arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                        Integer.TYPE, HashMap::class.java), Void.TYPE)
                            ) {
                                PatchProxy.accessDispatch(
                                    arrayOf<Any?>(tag, editable, Integer.valueOf(i),
                                        hashMap), this,
                                    changeQuickRedirect, false, 3200,
                                    arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                        Integer.TYPE, HashMap::class.java), Void.TYPE)
                                return
                            }
                            if (tag == "audio") {
                                audioPath = hashMap["src"]
                            }
                        }
                    })
                }
                pos += audioMatcher.group().length
            }

            // Scans a snapshot taken after audio removal, so offsets start in step with
            // contentSpannable and pos restarts at zero.
            val answerMatcher = ANSWER_REG.matcher(contentSpannable.toString())
            pos = 0
            while (answerMatcher.find()) {
                val start = answerMatcher.start()
                val end = answerMatcher.end()
                // The replacement happens inside the callback when the answer end tag is handled;
                // a tag with no id is left in the text, adds nothing to pos and is not recorded.
                HtmlParser.fromHtml(answerMatcher.group(), object : TagCallback {
                    override fun handleEndTag(tag: String, editable: Editable, i: Int,
                        hashMap: HashMap<String, String>) {
                        if (PatchProxy.isSupport(
                                arrayOf<Any?>(tag, editable, Integer.valueOf(i),
                                    hashMap), this,
                                changeQuickRedirect, false, 3201,
                                arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                    Integer.TYPE, HashMap::class.java), Void.TYPE)
                        ) {
                            PatchProxy.accessDispatch(
                                arrayOf<Any?>(tag, editable, Integer.valueOf(i),
                                    hashMap), this,
                                changeQuickRedirect, false, 3201,
                                arrayOf<Class<*>>(String::class.java, Editable::class.java,
                                    Integer.TYPE, HashMap::class.java), Void.TYPE)
                            return
                        }
                        if (tag == "answer") {
                            val answerId = hashMap["id"]
                            if (answerId.isNullOrEmpty()) {
                                return
                            }
                            val replacementText: String
                            when (questionType) {
                                "2" -> {
                                    // 填充题
                                    val spanText = AnswerBlankSpan(answerId!!)
                                    blankFilingSpanList.add(spanText)
                                    // The placeholder number is the blank's index, read before the
                                    // id is appended below: the first blank becomes @@0@@ and the
                                    // second @@1@@.
                                    replacementText = "@@${answerIds.size}@@"
                                    contentSpannable.replace(
                                        start - pos, end - pos, replacementText)
                                    // The span covers the whole placeholder, and inclusive bounds
                                    // let it grow over text inserted at either edge.
                                    contentSpannable.setSpan(spanText, start - pos,
                                        start - pos + replacementText.length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                }
                                "3" -> {
                                    // 主观题
                                    replacementText = ""
                                    // Type "3" drops the tag entirely, then stores under the
                                    // answer id the option list found under that answer's
                                    // optionKey, or null when there is none.
                                    contentSpannable.replace(
                                        start - pos, end - pos, replacementText)
                                    (optionsMap as MutableMap<String, LinkedHashMap<String, String>?>)[answerId] =
                                        optionsMap[answersMap[answerId]?.optionKey]
                                }
                                else -> {
                                    // Other types show full-width parentheses around a space,
                                    // three characters; the option list is copied to the answer id
                                    // as in type "3".
                                    replacementText = "\uff08 \uff09"
                                    contentSpannable.replace(
                                        start - pos, end - pos, replacementText)
                                    (optionsMap as MutableMap<String, LinkedHashMap<String, String>?>)[answerId] =
                                        optionsMap[answersMap[answerId]?.optionKey]
                                }
                            }

                            // Net shrink from this replacement: a 22-character tag replaced by the
                            // 3-character parentheses adds 19, so the next match moves back 19
                            // characters.
                            pos += answerMatcher.group().length - replacementText.length

                            answerIds.add(answerId)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建复合题中的子题
     */
    private fun createQuestion(subQuestion: SubQuestion, index: Int): Question {
        if (PatchProxy.isSupport(arrayOf<Any?>(subQuestion, Integer.valueOf(index)), this,
                changeQuickRedirect, false, 3196,
                arrayOf<Class<*>>(SubQuestion::class.java,
                    Integer.TYPE), Question::class.java)
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(subQuestion, Integer.valueOf(index)),
                this, changeQuickRedirect, false, 3196,
                arrayOf<Class<*>>(SubQuestion::class.java, Integer.TYPE),
                Question::class.java) as Question
        }
        // The child shares the parent's id, type and videos, takes its content, hint and maps from
        // the SubQuestion, and is numbered parent position plus index, so a parent at 5 yields
        // children 5, 6 and 7. parseContent runs last, so it sees the copied content and type.
        return Question().apply {
            id = this@Question.id
            questionType = this@Question.questionType
            position = this@Question.position + index
            hintText = subQuestion.hintText
            answersMap = subQuestion.answersMap
            optionsMap = subQuestion.optionsMap
            subIndex = index
            content = subQuestion.content
            videos = this@Question.videos
            parseContent()
        }
    }

    // Packs learner answers for sending: type "3" with subjective entries sends the map's keys;
    // otherwise a plain question sends its userAnswersMap as one JSON string, and a compound one
    // sends one JSON string per child, in child order.
    fun getUserAnswer(): UserAnswer {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3197,
                arrayOf<Class<*>>(), UserAnswer::class.java)
        ) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 3197, arrayOf<Class<*>>(), UserAnswer::class.java) as UserAnswer
        }

        return UserAnswer().apply {
            if (questionType == "3" && userSubjectiveAnswerMap.size > 0) {
                subjectiveAnswers = ArrayList()
                userSubjectiveAnswerMap.entries.forEach {
                    subjectiveAnswers?.add(it.key)
                }
            } else {
                if (this@Question.questions.isEmpty()) {
                    answerJson = GsonUtil.gson.toJson(userAnswersMap)
                } else {
                    answers = ArrayList()
                    this@Question.questions.forEach {
                        answers!!.add(GsonUtil.gson.toJson(it.userAnswersMap))
                    }
                }
            }
        }

    }

    // Returns false as soon as any stored result is a non-empty string, and type "3" also counts
    // subjective entries or isSubQuestionAnswered as answered. Result lists that are null or hold
    // only empty strings count as empty.
    fun isUserAnswerEmpty(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3198,
                arrayOf<Class<*>>(), Boolean::class.java)
        ) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 3198, arrayOf<Class<*>>(),
                Boolean::class.java) as Boolean
        }
        userAnswersMap.entries.forEach {
            val list = it.value.answerResults
            if (list != null) {
                for (s in list) {
                    if (s.isNotEmpty()) {
                        return false
                    }
                }
            }
        }
        if (questionType == "3") {
            if (userSubjectiveAnswerMap.size > 0) {
                return false
            } else {
                return !isSubQuestionAnswered
            }
        }
        return true
    }

    // Holds the redirect that every PatchProxy check in this class, including those in the inner
    // callbacks, consults; it starts null.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
