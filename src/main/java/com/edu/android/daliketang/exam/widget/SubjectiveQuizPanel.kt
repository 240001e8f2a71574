/*
 * Shows a subjective question as a RecyclerView grid of typed rows, with an optional right/wrong
 * choice view. initViews must run first to create the list and adapter. bindQuestionPage then sets
 * up the grid, passes listeners and the editable flag to the adapter, clears its items and shows
 * or hides the choice view. showQuestionNodes then appends rows in a fixed order: with showAnswer
 * set, these are question content, answer and score, corrected images, comment, right answer, hint
 * and experiment tags; otherwise they are answer entry rows and the images already attached. Image
 * taps and removals go through answerImageHandler to the question node and the paper listener.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.SubjectiveQuizAdapter
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.SubjectiveQuizData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.ScoreInfo
import com.edu.android.exam.api.UploadImage
import com.edu.android.utils.ClickIntervalChecker

abstract class SubjectiveQuizPanel(context: Context, paperListener: SubjectiveQuestionListener) : BaseQuestionView(context, paperListener) {

    lateinit var picRecyclerView: RecyclerView
    lateinit var adapter: SubjectiveQuizAdapter
    private var chooseResultView: View? = null

    /**
     * Uses picRecyclerView, so initViews must have run first or the lateinit access throws.
     */
    override fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        picRecyclerView.setRecycledViewPool(pool)
    }

    /**
     * Must be called before bindQuestionPage or setQuestionRecyclerPool, because both use the
     * lateinit fields set here.
     */
    fun initViews() {
        picRecyclerView = findViewById(R.id.picRecyclerView)
        adapter = SubjectiveQuizAdapter(getContext())
        adapter.imageListener = answerImageHandler
        picRecyclerView.adapter = adapter
    }

    override fun bindQuestionPage(questionPage: QuestionPage, editable: Boolean) {
        super.bindQuestionPage(questionPage, editable)
        // The span count is 2 when editable and 3 when read-only. With the lookup below, three
        // image items in an editable grid fill one two-cell row and start a second row, while any
        // other item takes the whole row.
        val layoutManager = GridLayoutManager(getContext(), if (editable) 2 else 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            private val defaultSpan = if (editable) 2 else 3

            // Image items take a single cell, every other item fills the whole row
            override fun getSpanSize(position: Int): Int {
                val items = this@SubjectiveQuizPanel.adapter.getItems()
                return if (items[position].type != -2001 &&
                        items[position].type != -2002 &&
                        items[position].type != -2013)
                    defaultSpan
                else
                    1
            }
        }
        picRecyclerView.layoutManager = layoutManager
        adapter.callback = proxyPaperListener
        adapter.editable = editable
        adapter.commentListener = this
        // Items are cleared on every bind, so the rows for this page come only from a later
        // showQuestionNodes call.
        adapter.clearItems()
        updateChooseResultView()
    }

    fun showQuestionNodes(questionNodes: List<QuestionNode>) {
        if (!questionNodes.isEmpty()) {
            // The question text of each node and its direct children is joined into one item. A
            // newline goes before each part only once the builder holds non-blank text, so nodes
            // "A" with child "a", then "B", give "A\na\nB".
            val builder = SpannableStringBuilder()
            for (questionNode in questionNodes) {
                if (builder.isNotBlank()) {
                    builder.append('\n')
                }
                builder.append(questionNode.contentSpannable)
                for (child in questionNode.questionNodes) {
                    if (builder.isNotBlank()) {
                        builder.append('\n')
                    }
                    builder.append(child.contentSpannable)
                }
            }

            adapter.addItem(SubjectiveQuizData(-2004, questionContent = builder))
        }
        val scoreInfo: ScoreInfo? = questionCorrectInfo.correctData
        if (showAnswer) {
            val correctedImages = scoreInfo?.correctedImages
            if (correctedImages.isNullOrEmpty()) {
                val answerTitle = mQuestionNode.questionResult.answerTitle
                adapter.addItem(SubjectiveQuizData(-2006, null, null, null, answerTitle))
            } else {
                // For examType 1000 the answer row carries no score line, even when corrected
                // images exist.
                if (questionPage.examType == 1000) {
                    val answerTitle = mQuestionNode.questionResult.answerTitle
                    adapter.addItem(SubjectiveQuizData(-2006, null, null, null, answerTitle))
                } else {
                    val content = mQuestionNode.questionResult.answerTitle
                    // The score line is filled from getUserScore and getTotalScore, which
                    // subclasses may override.
                    val score = "你的得分：${getUserScore()}分（共${getTotalScore()}分）"
                    adapter.addItem(SubjectiveQuizData(-2006, null, null, null, content, score))
                }

                for (uploadImage in scoreInfo!!.correctedImages!!) {
                    adapter.addItem(SubjectiveQuizData(-2002, image = uploadImage))
                }
            }
            if (scoreInfo != null) {
                scoreInfo.commentInfo?.let {
                    adapter.addItem(SubjectiveQuizData(-2009, commentInfo = it))
                }
            }

            val judgeContent = mQuestionNode.questionResult.rightAnswerTitle
            val extraContent = mQuestionNode.questionResult.mergedRightAnswer
            adapter.addItem(SubjectiveQuizData(-2006, null, null, null, judgeContent, extraContent))

            // With a tag present, the hint is split into a title row, then a row holding the whole
            // question node, then the merged hint text.
            if (mQuestionNode.tagInfo == null) {
                val analysis = mQuestionNode.questionResult.hintTitle
                val algorithm = mQuestionNode.questionResult.mergedHint

                adapter.addItem(SubjectiveQuizData(-2006, null, null, null, analysis, algorithm))
            } else {
                val analysis = mQuestionNode.questionResult.hintTitle
                adapter.addItem(SubjectiveQuizData(-2006, null, null, null, analysis))

                adapter.addItem(SubjectiveQuizData(-2007, questionNode = mQuestionNode))

                val algorithm = mQuestionNode.questionResult.mergedHint
                adapter.addItem(SubjectiveQuizData(-2006, null, null, null, null, algorithm))
            }

            // A -1004 row is made from the node's own tag only when there are no child nodes and
            // its bindWay is 2. Otherwise each child tag becomes a row, with its displayIndex set
            // to the child's points.
            if (questionNodes.isEmpty() && mQuestionNode.tagInfo?.bindWay == 2) {
                adapter.addItem(SubjectiveQuizData(-1004, nobookExperiment = mQuestionNode.tagInfo!!))
            } else {
                val infos = questionNodes.map {
                    val experimentInfo = it.tagInfo
                    if (experimentInfo != null) {
                        experimentInfo.displayIndex = it.points
                    }
                    experimentInfo
                }.filterNotNull()

                // A single tag has its displayIndex reset to 0; with two or more tags, only the
                // first is marked shown.
                if (infos.size <= 1) {
                    infos.firstOrNull()?.displayIndex = 0
                } else {
                    infos.first().shown = true
                }
                infos.forEach { adapter.addItem(SubjectiveQuizData(-1004, nobookExperiment = it)) }
            }
        } else {
            // Without showAnswer, examType 1000 gets one row. Other types get three rows, followed
            // by one -2001 row per image already attached to the question node.
            if (questionPage.examType == 1000) {
                adapter.addItem(SubjectiveQuizData(-2011))
            } else {
                adapter.addItem(SubjectiveQuizData(-2012))
                adapter.addItem(SubjectiveQuizData(-2013))
                adapter.addItem(SubjectiveQuizData(-2015))

                if (!mQuestionNode.answerState.answerImages.isNullOrEmpty()) {
                    mQuestionNode.answerState.answerImages?.let { images ->
                        for (entry in images) {
                            adapter.addItem(SubjectiveQuizData(-2001, image = entry))
                        }
                    }
                }
            }
        }
    }

    open fun getUserScore(): Int {
        return mQuestionNode.questionResult.score
    }

    open fun getTotalScore(): Int {
        return mQuestionNode.questionResult.question.quesScore
    }

    /**
     * Runs the same path with no nodes, so no question content row is added, yet the answer and
     * hint rows still are, and items already in the adapter stay.
     */
    fun clearQuestionNodes() {
        showQuestionNodes(emptyList<QuestionNode>())
    }

    /**
     * Records the image on the question node first, then appends it as a single-cell row.
     */
    override fun onAnswerImageClicked(uploadImage: UploadImage) {
        mQuestionNode.addAnswerImage(uploadImage)
        adapter.addItem(SubjectiveQuizData(-2001, image = uploadImage))
    }

    private fun updateChooseResultView() {
        // The choice view is used only for examType 1000 pages.
        if (questionPage.examType != 1000) {
            return
        }
        if (showAnswer && questionPage.wrongAnswerId != null) {
            if (chooseResultView == null) {
                // A ViewStub can be inflated only once, so the inflated view is cached and later
                // binds just toggle its visibility.
                chooseResultView = findViewById<ViewStub>(R.id.chooseResultViewStub).inflate()
                val listener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // One listener serves both buttons. The view id decides whether the answer
                        // is reported as right or wrong, and the page's wrongAnswerId is passed
                        // along with it.
                        val isRight = view.id == R.id.btnRight
                        this@SubjectiveQuizPanel.proxyPaperListener.submitSubjectingResult(questionPage, isRight, questionPage.wrongAnswerId)
                    }
                }
                chooseResultView!!.findViewById<View>(R.id.btnRight).setOnClickListener(listener)
                chooseResultView!!.findViewById<View>(R.id.btnWrong).setOnClickListener(listener)
            }
            chooseResultView!!.visibility = View.VISIBLE
        } else {
            chooseResultView?.visibility = View.GONE
        }
    }

    private val answerImageHandler = object : PaperItemActionListener {

        override fun onAnswerImageAttached(uploadImage: UploadImage, view: View?) {
            // Taps that arrive before the ClickIntervalChecker interval has passed are dropped.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            // The list matches the mode: corrected images when answers are shown, the user's
            // attached images otherwise. The index passed on is the tapped image's position in
            // that list, or -1 if it is absent.
            val images: List<UploadImage> = if (showAnswer) questionCorrectInfo.correctData!!.correctedImages!! else mQuestionNode.answerState.answerImages!!

            this@SubjectiveQuizPanel.proxyPaperListener.onClickImage(images, images.indexOf(uploadImage), view, ImageScene.ANSWER)
        }

        override fun onAnswerImageRemoved(uploadImage: UploadImage) {
            // Only the question node's state changes here; this handler does not touch the adapter
            // row.
            mQuestionNode.removeAnswerImage(uploadImage)
        }

        override fun onAnswerImageClicked(uploadImage: UploadImage) {
            // A click on an image row here asks the paper listener to retry its upload, unlike the
            // panel's own onAnswerImageClicked, which adds a new image.
            paperListener.onRetryUpload(uploadImage)
        }
    }
}
