/*
 * Shows an examination as pages in a ViewPager, keeps the node of the current question, and hands
 * each question the user leaves to the ExamSubmitCallback. The host must set examination (and
 * usually the listener) before initData runs; without it initData binds nothing. Jumps go through
 * gotoQuestion, which is held until initData while no view exists and otherwise fires a timer on
 * the main thread. onPageSelected then updates the current node, the title, the sheet selection
 * and the switch event. Handing in goes through doReUpload, or through the deadline timer, which
 * submits directly; all Rx work sits in one CompositeDisposable that is cleared when the activity
 * finishes.
 */
package com.edu.android.daliketang.exam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ExamPaperActivity
import com.edu.android.daliketang.exam.adapter.ExamPaperAdapter
import com.edu.android.daliketang.exam.dialog.AnswerSheetDialog2
import com.edu.android.daliketang.exam.dialog.ImageReuploadDialog
import com.edu.android.daliketang.exam.dialog.SubmitListener
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.util.AnswerUploader
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.widget.BaseQuestionView
import com.edu.android.daliketang.exam.widget.PaperAnswerSheetView
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.api.UserExamination
import com.edu.android.widget.NonSwipeableViewPager
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The paper of an exam, homework or preview quiz: one page per question (with section outlines
 * before the sections of an exam), the answer sheet, and in review mode the answers. The host
 * hands in the examination and its [ExamSubmitCallback]; every argument is a copy of the host's
 * extras.
 */
class ExamPaperFragment : BaseFragment(), ViewPager.OnPageChangeListener, SubjectiveQuestionListener {

    /**
     * The property setter is renamed on the JVM because its default name would clash with the
     * explicit setExamination(UserExamination) below; reading it before it is set throws, which
     * initData guards with isInitialized.
     */
    @set:JvmName("assignExamination")
    lateinit var examination: UserExamination

    /**
     * Renamed for the same clash with setExamListener below; while null, page changes and submits
     * reach nobody.
     */
    @set:JvmName("assignExamListener")
    var examListener: ExamSubmitCallback? = null

    /** Set by a jump in code, so the page selection it causes sends no switch event. */
    var gotoQuestionId: Pair<String, Int>? = null

    val adapter = ExamPaperAdapter()
    /**
     * Both dialogs stay null until used: the sheet is built in initData, the re-upload dialog only
     * by a non-silent doReUpload.
     */
    var answerSheet: AnswerSheetDialog2? = null
    var imagetransDialog: ImageReuploadDialog? = null

    /** True once the user has left a question that holds an answer. */
    var examFinishAtLeastOne = false

    /**
     * Null while the current page is not a QuestionPage, for example a section outline;
     * onPageSelected passes it on as the question being left, so that callback can receive null.
     */
    private var currQuestionNode: QuestionNode? = null
    /**
     * Starts at -1 so the first real selection, position 0, is counted as "next".
     */
    private var currPosition = -1
    private val disposables = CompositeDisposable()
    /**
     * Built in initData; while null, doReUpload submits without uploading.
     */
    private var reUploader: AnswerUploader? = null

    /**
     * Each argument falls back to its default both when it is absent and when it has another type,
     * because of the safe cast: answers hidden, exam type 1, empty ids.
     */
    private val showAnswer: Boolean by lazy { arguments?.get("show_answer") as? Boolean ?: false }
    private val examType: Int by lazy { arguments?.get("exam_type") as? Int ?: 1 }
    private val bankeId: String by lazy { arguments?.get("banke_id") as? String ?: "" }
    private val keciId: String by lazy { arguments?.get("keci_id") as? String ?: "" }
    private val keshiId: String by lazy { arguments?.get("keshi_id") as? String ?: "" }
    private val enterFrom: String by lazy { arguments?.get("enter_from") as? String ?: "" }

    /**
     * The sheet's callbacks: a tapped index jumps and logs; submit closes the sheet and re-uploads
     * only when the network check passes, otherwise nothing is handed in.
     */
    private val indexListener = object : PaperAnswerSheetView.IndexListener {
        override fun onIndexClick(info: Pair<String, Int>) {
            gotoQuestion(info)
            TeaEventSender.sendEvent("exercise_card_question_click", getTeaParams())
        }

        override fun onSubmit() {
            answerSheet?.dismiss()
            if (NetHelper.checkNetwork(true)) {
                doReUpload()
            }
        }
    }

    /**
     * Does nothing when the host is not an ExamPaperActivity.
     */
    private val rewardRulesListener = object : SubmitListener {
        override fun submit() {
            (activity as? ExamPaperActivity)?.showRewardRules(null)
        }
    }

    fun setExamination(examination: UserExamination) {
        this.examination = examination
    }

    fun setExamListener(listener: ExamSubmitCallback) {
        examListener = listener
    }

    fun getCurrQuestionNode(): QuestionNode? = currQuestionNode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exam_fragment_paper, container, false)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener { activity?.onBackPressed() }
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager)
        viewPager.addOnPageChangeListener(this)
        adapter.paperListener = this
        adapter.currentPosition = examType
        adapter.isAnswerVisible = showAnswer
        viewPager.adapter = adapter
        requireView().findViewById<TextView>(R.id.btnAnswerSheet).setOnClickListener {
            TeaEventSender.sendEvent(if (showAnswer) "exercise_report_card" else "exercise_click_card", getTeaParams())
            showAnswerSheet()
        }
    }

    /** The sheet drops its listener when it stops, so each show hands it the listener again. */
    private fun showAnswerSheet() {
        answerSheet?.apply { updateData(showAnswer, examination, indexListener, examType, true) }?.show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!::examination.isInitialized) {
            return
        }
        adapter.setExamination(examination)
        answerSheet = AnswerSheetDialog2(requireContext(), rewardRulesListener).apply {
            updateData(showAnswer, examination, indexListener, examType, true)
        }
        // The uploader carries the same logging fields as the events, as a JSONObject.
        reUploader = AnswerUploader(JSONObject(getTeaParams() as Map<*, *>))
        ExamResourcePreloader.preloadExamination(examination, showAnswer)
        if (!showAnswer && examination.deadlineTimestamp > 0) {
            // Time is up at the deadline: the paper is handed in as it stands.
            val remaining = examination.deadlineTimestamp * 1000 - System.currentTimeMillis()
            // A deadline already passed gives a negative remainder, clamped to 0, so the paper is
            // submitted at once; the error branch is empty, and the timer is dropped only when the
            // disposables are cleared.
            Single.timer(maxOf(remaining, 0L), TimeUnit.MILLISECONDS).io2Main().subscribeSuccessError(disposables, {
                (activity as? SubjectiveReportView)?.onReportUpdated()
                examListener?.submitExam(examination, true)
            }, {})
        }
        // Runs the jump saved while the view did not exist; null lands on the first page.
        gotoQuestion(gotoQuestionId)
        // The current page is selected by hand so the title and current node are set for the first
        // page; the view is looked up again inside the post because it may be gone by then.
        requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).post {
            view?.findViewById<NonSwipeableViewPager>(R.id.viewPager)?.let { onPageSelected(it.currentItem) }
        }
    }

    /** A null id goes to the first page. Before the view exists the id is kept for initData. */
    fun gotoQuestion(questionId: Pair<String, Int>?, delay: Long = 0L) {
        // The saved id also marks the next selection as a code jump, so it sends no switch event.
        if (view == null) {
            gotoQuestionId = questionId
            return
        }
        // Even a zero delay goes through the timer, so the page moves later on the main thread,
        // never inside this call.
        Single.timer(delay, TimeUnit.MILLISECONDS).io2Main()
            .subscribeSuccessError(disposables, GotoQuestionAction(this, questionId), GotoQuestionErrorHandler)
    }

    /**
     * Null or empty ids do nothing, and so does an id that matches no page.
     */
    fun gotoQuestionById(questionId: String?) {
        if (questionId.isNullOrEmpty()) {
            return
        }
        // Matches against quesTree.stem; the loop does not stop at a hit, so when several pages
        // match, the last one ends up current.
        adapter.getPageList().forEachIndexed { index, page ->
            if (page is QuestionPage && page.questionCorrectInfo.quesTree.stem == questionId) {
                view?.findViewById<NonSwipeableViewPager>(R.id.viewPager)?.setCurrentItem(index, false)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // In review mode nothing is handed on and examFinishAtLeastOne never changes.
        if (!showAnswer) {
            // The question being left is saved before the new one becomes current.
            currQuestionNode?.let {
                if (!it.isUnanswered) {
                    examFinishAtLeastOne = true
                }
            }
            examListener?.onSubmitResult(currQuestionNode)
        }
        currQuestionNode = (adapter.getPage(position) as? QuestionPage)?.questionCorrectInfo?.quesTree
        adapter.updateSelection(position)
        answerSheet?.refreshSelection()
        // Position 2 of 10 pages shows "3 / 10".
        requireView().findViewById<TextView>(R.id.tvTitle).text = "${position + 1} / ${adapter.count}"
        // Going from page 3 to 4 logs "next", from 4 to 3 "previous"; reselecting the same page or
        // a code jump logs nothing.
        if (currPosition != position && gotoQuestionId == null) {
            val params = getTeaParams()
            params["type"] = if (position > currPosition) "next" else "previous"
            params["question_position"] = if (!showAnswer) "exercise" else "report"
            TeaEventSender.sendEvent("exercise_switch_question", params)
        }
        currPosition = position
        // Cleared here, so only the first selection after a jump is treated as one.
        gotoQuestionId = null
    }

    override fun gotoNextQuestion(subIndex: Int) {
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager)
        // On the last page, answering mode opens the answer sheet; review mode stays put.
        if (viewPager.currentItem < adapter.count - 1) {
            viewPager.currentItem = viewPager.currentItem + 1
        } else if (!showAnswer) {
            showAnswerSheet()
        }
    }

    override fun goToPreviousQuestion(subIndex: Int) {
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager)
        // On the first page nothing happens.
        if (viewPager.currentItem > 0) {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    override fun onCheckFirstPage(recoverPreviousBtnStatus: Boolean) {
    }

    override fun onCheckLastPage(recoverNextBtnStatus: Boolean) {
    }

    override fun onPageScrolledByDrag(isToPrevious: Boolean) {
    }

    override fun playVideo(question: Question?) {
    }

    /**
     * Only logs the view of a large picture; the scene and whether answers are shown go into the
     * event.
     */
    override fun onClickImage(images: List<UploadImage>, at: Int, view: View?, scene: ImageScene) {
        val params = getTeaParams()
        params["scene"] = scene.scene
        params["is_correct"] = if (showAnswer) "yes" else "no"
        TeaEventSender.sendEvent("exercise_correct_large_pic_view", params)
    }

    override fun sendTeaEvent(event: String, params: HashMap<String, Any>?) {
        val p = getTeaParams()
        // The caller's keys are added after the base fields, so on a shared key the caller's value
        // wins.
        params?.let { p.putAll(it) }
        TeaEventSender.sendEvent(event, p)
    }

    /**
     * Answer images that have not reached the server are uploaded again before the paper is
     * handed in; [ReUploadCompleteCallback] submits when they are done.
     */
    private fun doReUpload(silent: Boolean = false) {
        // With no files to re-upload, or no uploader, the paper is submitted at once with false,
        // where the deadline timer passes true.
        val items = examination.collectExistingFiles()
        val uploader = reUploader
        if (items.isEmpty() || uploader == null) {
            examListener?.submitExam(examination, false)
            return
        }
        // A copy of the logging fields is handed to the completion callback along with the items
        // and the silent flag.
        val params = HashMap<String, Any?>(getTeaParams())
        uploader.uploadAll(items, {
            // Progress reaches the dialog only while it is showing, so a silent upload reports
            // none.
            if (imagetransDialog?.isShowing == true) {
                imagetransDialog?.setProgress(it)
            }
        }, ReUploadCompleteCallback(items, this, silent, params))
        // The dialog is sized by the item count and created after the upload has started.
        if (!silent) {
            imagetransDialog = ImageReuploadDialog(requireContext(), items.size).apply { show() }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, only the current page's audio is paused, and only if that page is a
        // BaseQuestionView.
        if (hidden) {
            (adapter.getPageView(requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem) as? BaseQuestionView)?.pauseAudio()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleanup happens only when the activity is finishing; an ordinary pause keeps the timers,
        // the deadline one included.
        if (activity?.isFinishing == true) {
            disposables.clear()
            adapter.releaseAllViews()
            reUploader?.dispose()
            if (answerSheet?.isShowing == true) {
                answerSheet?.dismiss()
            }
        }
    }

    /**
     * Builds a new map on each call, so callers may add keys without touching other events; it
     * needs examination to be set.
     */
    fun getTeaParams(): HashMap<String, Any> {
        return hashMapOf(
            "homework_id" to examination.examinationId,
            "keshi_id" to keshiId,
            "banke_id" to bankeId,
            "keci_id" to keciId,
            "position" to ExamType.typeName(examType),
            "enter_from" to enterFrom
        )
    }
}
