/*
 * Models one exam question that Gson fills from a result payload, with sub-questions nested as
 * further QuestionNode instances, and holds the user's answers to it. parse renders the question's
 * display content into a Spannable. While doing so it records each answer tag's id in
 * selectedIndexes and adds InputBlankSpan or OptionSpan placeholders, depending on questionType,
 * so it must run before anything that reads those lists. setOptionText, addAnswerImage and
 * clearAnswers write into one lazily created AnswerNode, which isUnanswered, isCompleted and
 * buildAnswerState then read, recursing through child nodes. Every function first offers its call
 * to Robust's PatchProxy with changeQuickRedirect and returns that result when the proxy reports
 * the call as supported.
 */
package com.edu.android.exam.api

import android.text.Spannable
import android.text.Spanned
import com.edu.android.daliketang.exam.api.R
import com.edu.android.exam.span.InputBlankSpan
import com.edu.android.exam.span.OptionSpan
import com.edu.android.utils.AppInfoHelper
import com.edu.ev.latex.android.QuestionTextRenderer
import com.edu.ev.latex.common.exception.ErrorHandler
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Most properties below are getters over questionResult.question, so questionResult must be
 * assigned before any of them is read.
 */
open class QuestionNode {
    @SerializedName("ques_result")
    lateinit var questionResult: AnswerResult2
    /**
     * An empty list makes the node a leaf; the recursive methods read this lateinit list, so they
     * throw if it was never assigned.
     */
    @SerializedName("sub_ques_results")
    lateinit var questionNodes: List<QuestionNode>
    lateinit var contentSpannable: Spannable

    // 内容中 answer 标签的 id
    @Transient
    val selectedIndexes = ArrayList<Int>()
    @Transient
    val answerOptions = java.util.ArrayList<InputBlankSpan>()
    @Transient
    val answerImages = java.util.ArrayList<OptionSpan>()

    /**
     * In the code shown here, optionKeys is only ever emptied, by clearAnswers on leaf nodes.
     */
    @Transient
    val optionKeys = HashSet<String>()

    // 缓存 原始答案，第一次获取答案 时 初始化
    private val answerStateLazy = lazy { AnswerNode(stem, questionType, points, null) }

    // 问题是否启用
    @Transient
    private var active = true
    /**
     * setOptionText calls this with false, so any edit deactivates the node and its whole subtree.
     * isCompleted then returns false until setActive(true) is called again.
     */
    fun setActive(value: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 18401).isSupported) {
            return
        }
        active = value
        // Children follow the given value, and autoFillEnabled is set to the same value.
        questionNodes.forEach {
            it.setActive(value)
        }
        answerState.autoFillEnabled = value
    }

    // 问题启用时，子问题全部完成且答案状态满足 needsAutoFill 才算完成；未启用时返回 false
    fun isCompleted(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18400)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return if (!active) {
            false
        } else if (questionNodes.all { it.isCompleted() }) {
            // A leaf has no children, and all() is true on an empty list, so a leaf's result comes
            // from needsAutoFill() alone.
            answerState.needsAutoFill()
        } else {
            false
        }
    }

    var points
        get() = questionResult.question.subIndex
        set(value) { questionResult.question.subIndex = value }

    val questionType get() = questionResult.question.quesType

    // 默认答案状态
    val defaultScore get() = questionResult.answerState

    val stem: String get() = questionResult.question.questionId
    val explanation get() = questionResult.question.video
    val resultItem get() = questionResult.question
    val tagInfo get() = questionResult.question.nobookExperiment
    val analysis get() = questionResult.question.speech

    /**
     * The AnswerNode is built once, on first read, from stem, questionType and points, and every
     * later read returns that same instance, so writes made through it persist.
     */
    val answerState: AnswerNode
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18399)
            return (if (result.isSupported) result.result else answerStateLazy.value) as AnswerNode
        }
    // 第一个答案结果的批改结果
    val firstAnswerDetail: SpeechCorrection? get() = questionResult.answerResults?.firstOrNull()?.speechAnswerResult

    /**
     * Renders this node before its children, depth first. The answer-tag lists are only appended
     * to, so parsing a node twice records each tag twice.
     */
    open fun parse(errorHandler: ErrorHandler? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorHandler), this, changeQuickRedirect, false, 18402).isSupported) {
            return
        }
        buildSpannable(errorHandler)
        questionNodes.forEach {
            it.parse(errorHandler)
        }
    }

    private fun buildSpannable(errorHandler: ErrorHandler?) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorHandler), this, changeQuickRedirect, false, 18415).isSupported) {
            return
        }
        val context = AppInfoHelper.appContext
        val textSize = context.resources.getDimension(R.dimen.exam_content_text_size)
        // The width given to the renderer is n.a(context) minus a padding that g.a produces from
        // 64 for types 10006 and 10007 and from 32 otherwise.
        val padding = when (questionType) {
            10006 -> org.jetbrains.anko.g.a(context, 64)
            10007 -> org.jetbrains.anko.g.a(context, 64)
            else -> org.jetbrains.anko.g.a(context, 32)
        }
        val marginWidth = com.bytedance.common.utility.n.a(context) - padding
        val textSizePixels = when (questionType) {
            10007 -> context.resources.getDimension(R.dimen.exam_video_content_text_size)
            else -> textSize
        }
        // The callback returns false for any tag other than "answer", leaving that tag to the
        // renderer, and true once it has handled an answer tag itself.
        val renderer = QuestionTextRenderer(
            context,
            textSizePixels,
            0, marginWidth,
            0,
            errorHandler
        ) { tag, editable, _, attributes ->
            if (tag != "answer") {
                return@QuestionTextRenderer false
            }
            // A missing id attribute becomes 0, while a non-numeric one makes toInt throw. Ids are
            // appended in document order, so selectedIndexes.first() is the first tag in the text.
            val index = attributes["id"]?.toInt() ?: 0
            selectedIndexes.add(index)
            when (questionType) {
                2 -> {
                    val span = InputBlankSpan(index)
                    answerOptions.add(span)
                    // Three characters are appended and lastIndex is the trailing space, so the
                    // span covers only U+FFFC. For example, if editable held 10 characters, it now
                    // holds 13, end is 12, and the span is [11, 12).
                    editable.append(" \uFFFC ")
                    val end = editable.lastIndex
                    editable.setSpan(span, end - 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                // For these types the id is still recorded, but nothing is added to the text.
                3,
                10003,
                10004,
                10005 -> {
                    // 不插入占位
                }
                10001,
                10002 -> {
                    // The tag just recorded sits at selectedIndexes.lastIndex, so the n-th answer
                    // tag is paired with the n-th child. The node therefore needs at least as many
                    // children as answer tags.
                    if (questionNodes.isNotEmpty()) {
                        val span = OptionSpan(index, questionNodes[selectedIndexes.lastIndex])
                        answerImages.add(span)
                        editable.append(" \uFFFC ")
                        val end = editable.lastIndex
                        editable.setSpan(span, end - 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        // The click span from getClickSpan covers the same placeholder character
                        // as the OptionSpan.
                        editable.setSpan(span.getClickSpan(), end - 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                else -> {
                    // All other types get a full-width bracket pair appended, with no span
                    // attached.
                    editable.append("（ ）")
                }
            }
            true
        }
        contentSpannable = renderer.renderHtml(questionResult.question.displayContent) as Spannable
    }

    /**
     * 查找选项详情
     */
    fun getOption(integer: Int? = selectedIndexes.firstOrNull()): OptionValues? {
        // Resolves in two steps: the question answer whose answerId equals integer supplies an
        // optionId, and the first option carrying that optionId is returned. By default it uses
        // the first recorded tag.
        val result = PatchProxy.proxy(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 18417)
        if (result.isSupported) {
            return result.result as OptionValues?
        }
        val optionId = integer?.let { answer ->
            questionResult.question.answers?.firstOrNull { it.answerId == answer }?.optionId
        }
        return questionResult.question.options?.firstOrNull { it.optionId == optionId }
    }

    var score
        get() = questionResult.question.seq
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    18422
                ).isSupported
            ) {
                return
            }
            questionResult.question.seq = value
        }

    /**
     * 用子问题的答案或历史答案的拷贝填充答案状态
     * @return 答案状态
     */
    fun buildAnswerState(): AnswerNode {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18404)
        if (result.isSupported) {
            return result.result as AnswerNode
        }
        when {
            // Children take precedence: a parent's subAnswers are rebuilt recursively from its
            // children, and its answers are left untouched. With neither children nor history, the
            // node is returned unchanged.
            questionNodes.isNotEmpty() -> answerState.subAnswers = questionNodes.map { it.buildAnswerState() }
            // 历史答案
            questionResult.answerResults != null -> answerState.answers = questionResult.answerResults!!.mapNotNullTo(ArrayList()) {
                // Results whose answer is null are skipped, and every stored answer is copied
                // rather than shared.
                it.answer?.copy()
            }
        }
        return answerState
    }

    /**
     * 添加图片到答案
     */
    fun addAnswerImage(answerImage: UploadImage) {
        if (PatchProxy.proxy(arrayOf<Any?>(answerImage),
                this,
                changeQuickRedirect,
                false,
                18405
            ).isSupported
        ) {
            return
        }
        // The list is created on demand; contains() relies on UploadImage equality, so an equal
        // image is never added twice.
        if (answerState.answerImages == null) {
            answerState.answerImages = ArrayList()
        }
        answerState.answerImages?.let {
            if (!it.contains(answerImage)) {
                it.add(answerImage)
            }
        }
    }

    /**
     * 移除答案图片
     */
    fun removeAnswerImage(answerImage: UploadImage) {
        if (PatchProxy.proxy(arrayOf<Any?>(answerImage),
                this,
                changeQuickRedirect,
                false,
                18406
            ).isSupported
        ) {
            return
        }
        answerState.answerImages?.remove(answerImage)
        // Only removing an image whose status is 0 turns auto-fill off.
        if (answerImage.status == 0) {
            answerState.autoFillEnabled = false
        }
    }

    /**
     * 清空所有答案
     */
    fun clearAnswers() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeQuickRedirect, false,
                18407).isSupported
        ) {
            return
        }
        // completed is reset on every node of the subtree, as the recursion below reaches each
        // one.
        tagInfo?.completed = false
        if (questionNodes.isNotEmpty()) {
            questionNodes.forEach {
                it.clearAnswers()
            }
        } else {
            // Leaves clear each answer's texts but keep the UserAnswer entries and answerImages,
            // so getOptionText returns "" afterwards.
            optionKeys.clear()
            answerState.answers?.forEach {
                it.answerRes?.clear()
            }
        }
    }

    /**
     * 设置答案
     */
    fun setAnswer(optionKey: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(optionKey),
                this,
                changeQuickRedirect,
                false,
                18408
            ).isSupported
        ) {
            return
        }
        // An unparsed node, or one without answer tags, ignores the call; otherwise the key goes
        // to the first tag.
        if (selectedIndexes.isEmpty()) return
        setOptionText(selectedIndexes.first(), optionKey)
    }

    /**
     * 设置 index 的选项
     */
    fun setOptionText(index: Int, text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(index, text),
                this,
                changeQuickRedirect,
                false,
                18410
            ).isSupported
        ) {
            return
        }
        // Storing the text already present does nothing. Because getOptionText gives "" for a
        // missing answer, setting "" on an unanswered tag neither creates an entry nor deactivates
        // the node.
        if (text == getOptionText(index)) {
            return
        }
        var answer = if (answerState.answers == null) {
            answerState.answers = ArrayList()
            null
        } else {
            answerState.answers?.firstOrNull { it.answerId == index }
        }
        if (answer == null) {
            // A new UserAnswer takes its answerType from the question's answer with the same
            // answerId, or 0 when none matches.
            val answerType = questionResult.question.answers?.firstOrNull { it.answerId == index }?.answerType ?: 0
            answer = UserAnswer(index, answerType)
            answerState.answers?.add(answer)
        }
        if (answer.answerRes == null) {
            answer.answerRes = ArrayList()
        }
        // Afterwards the list holds exactly the new text, replacing any earlier ones.
        answer.answerRes?.let {
            it.clear()
            it.add(text)
        }
        setActive(false)
    }

    /**
     * 获取用户答案选项
     */
    fun getOptionText(index: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(index), this, changeQuickRedirect, false, 18411)
        if (result.isSupported) {
            return result.result as String
        }
        // Yields the first stored text for the user answer with this id, or "" when the list, the
        // answer or its texts are missing.
        return answerState.answers?.firstOrNull { it.answerId == index }?.answerRes?.firstOrNull() ?: ""
    }

    /**
     * 获取结果选项答案
     */
    fun getResultOptionText(index: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(index), this, changeQuickRedirect, false, 18412)
        if (result.isSupported) {
            return result.result as String
        }
        // Performs the same lookup as getOptionText, but over the question's own answers instead
        // of the user's.
        return questionResult.question.answers?.firstOrNull { it.answerId == index }?.answerRes?.firstOrNull() ?: ""
    }

    fun findScore(integer: Int?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 18413)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null id returns the result-level answerState. Otherwise it returns the matching answer
        // result's answerState, or 3 when the list is absent or nothing matches.
        if (integer == null) {
            return defaultScore
        }
        return questionResult.answerResults?.firstOrNull { it.answerId == integer }?.answerState ?: 3
    }

    val answer: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18409)
            if (result.isSupported) {
                return result.result as String
            }
            // Reads the first tag's text, giving "" for a node without tags.
            return if (selectedIndexes.isEmpty()) "" else getOptionText(selectedIndexes.first())
        }

    val isUnanswered: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18419)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return when {
                // For types 3 and 10006 only images count: the node is unanswered when it has no
                // image list or every image has status 3, so an empty list also counts as
                // unanswered.
                questionType == 3 || questionType == 10006
                        -> answerState.answerImages?.all { it.status == 3 }
                    ?: true
                // A parent is unanswered if any child is. A leaf is unanswered if any of its tags
                // has empty text, so a leaf with no tags is never unanswered.
                questionNodes.isNotEmpty() -> questionNodes.any { it.isUnanswered }
                else -> selectedIndexes.any { getOptionText(it).isEmpty() }
            }
        }

    fun countUnanswered(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18420)
        if (result.isSupported) {
            return result.result as Int
        }
        return when {
            questionNodes.isNotEmpty() -> questionNodes.count { !it.isUnanswered }
            // none() is true on an empty list, so a leaf without answer tags yields 1.
            selectedIndexes.none { getOptionText(it).isEmpty() } -> 1
            else -> 0
        }
    }

    companion object {
        /**
         * A single handle shared by all instances and passed to every PatchProxy call above.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
