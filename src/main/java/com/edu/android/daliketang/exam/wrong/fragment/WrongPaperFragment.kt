/*
 * Presents a batch of wrong questions for one banke and subject in a ViewPager, loads further
 * batches near the end and lets the user check answers, self-grade subjective answers, delete a
 * question, preview images and play videos. The host must call showPaper first, since it fills
 * questionList, sets the lateinit banke and resets paging state that later calls read. Page
 * changes flow through onPageSelected, which updates the adapter, may call loadMore, sends
 * analytics and restyles the title bar. Network calls go through WrongQuestionProvider on the io
 * scheduler, with results applied on the main thread to questionList and the matching adapter
 * page, which stay index-aligned. Every subscription is added to compositeDisposable, which
 * onDestroyView disposes.
 */
package com.edu.android.daliketang.exam.wrong.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.bytedance.router.h
import com.draggable.library.extension.ImagePreviewer
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.PlayerCallback
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.ExamPaperAdapter
import com.edu.android.daliketang.exam.entity.ExamPageType
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.widget.BaseQuestionView
import com.edu.android.daliketang.exam.wrong.entity.BankeInfo
import com.edu.android.daliketang.exam.wrong.entity.WrongQuestion
import com.edu.android.daliketang.exam.wrong.provider.CheckAnswerRequest
import com.edu.android.daliketang.exam.wrong.provider.WrongQuestionProvider
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.KeyboardUtils2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.exam_fragment_wrong_paper.*

import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * 错题本整套答案页
 */
class WrongPaperFragment : BaseFragment(),
        ViewPager.OnPageChangeListener,
        SubjectiveQuestionListener {

    /**
     * Holds the current load-more subscription so that loadMore can skip while one is running and
     * onFragmentBackPressed can cancel it.
     */
    private var loadMoreDisposable: Disposable? = null

    /**
     * Assigned only in showPaper; loadMore, getMonitorExtra and deleteWrongQuestion read it, so
     * they must not run before showPaper.
     */
    private lateinit var banke: BankeInfo
    /**
     * Page to open on, applied by showPaper when the view exists or by the runnable posted in
     * initView.
     */
    private var defaultPosition: Int = 0
    /**
     * Wall-clock time of the last showPaper call, used to report interval_time in whole seconds.
     */
    private var enterTime: Long = 0
    private var subjectType: Int = 0
    /**
     * Total count from the caller; it decides whether loadMore is still needed, is the denominator
     * in the title, and is decremented after a delete.
     */
    private var totalQuestionCount: Int = 0
    /**
     * Mirrors the adapter's pages one-to-one, so an index from viewPager.currentItem picks the
     * matching WrongQuestion.
     */
    private var questionList = ArrayList<WrongQuestion>()
    private val adapter = ExamPaperAdapter()
    private val compositeDisposable = CompositeDisposable()
    /**
     * True until the first onPageSelected after showPaper, so that page is reported as entered
     * from "list" and later pages from "swipe".
     */
    private var isFirstSelected = true
    /**
     * Set of distinct positions viewed since showPaper; its size is reported as question_num on
     * back press.
     */
    private val positionRecord = mutableSetOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exam_fragment_wrong_paper, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Connects the adapter and page listener, turns the title bar's right text into a delete icon
     * and schedules the initial selection.
     */
    override fun initView() {
        adapter.paperListener = this
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        title_bar.setTitle(getString(R.string.exam_wrong_paper_title))
        title_bar.setListener(object : PlayerCallback {
            override fun onShow() {
                activity?.onBackPressed()
            }

            // Shows a confirm dialog; only the right button runs deleteWrongQuestion, and both
            // buttons dismiss it.
            override fun onDismiss() {

                CommonDialog().apply {
                    setTitle(this@WrongPaperFragment.getString(R.string.exam_delete_question_title))
                    setLeftBtnText(this@WrongPaperFragment.getString(R.string.cancel))
                    setRightBtnText(this@WrongPaperFragment.getString(R.string.sure))
                    setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                        override fun onLeftClick() {
                            dismissAllowingStateLoss()
                        }

                        override fun onRightClick() {
                            deleteWrongQuestion()
                            dismissAllowingStateLoss()
                        }
                    })
                }.show(childFragmentManager)

            }

            override fun onHide() {}
        })
        // The right text has no background and no padding, so the delete drawable shows alone.
        title_bar.setRightTextVisibility(View.VISIBLE)
        title_bar.setRightTextBackgroundRes(0)
        title_bar.setRightTextDrawableRes(R.drawable.exam_wrong_question_delete_icon)
        title_bar.rightText.setPadding(0, 0, 0, 0)

        // Posting defers the selection until the pager has attached, so onPageSelected runs once
        // for the first page and its event and background are applied.
        viewPager.post(object : Runnable {
            override fun run() {
                // 视图可能已被销毁
                if(null == viewPager){
                    return
                }
                if (defaultPosition != viewPager.currentItem) {
                    // 当setCurrentItem制定的位置与当前的位置一致时，onPageSelected不会回调
                    viewPager.setCurrentItem(defaultPosition, false)
                } else {
                    onPageSelected(viewPager.currentItem)
                }
            }
        })
    }

    /**
     * Replaces the loaded questions and resets paging, the first-selection flag, the viewed set
     * and enterTime before the adapter gets the new list.
     */
    fun showPaper(list: ArrayList<WrongQuestion>, defaultPosition: Int, subjectType: Int, banke: BankeInfo, totalQuestionCount: Int) {
        // 保存试卷
        questionList.clear()
        questionList.addAll(list)
        this.subjectType = subjectType
        this.banke = banke
        this.defaultPosition = defaultPosition
        this.totalQuestionCount = totalQuestionCount
        this.isFirstSelected = true
        positionRecord.clear()
        enterTime = System.currentTimeMillis()
        // 清空答案
        for (question in list) {
            // Answers are cleared on every incoming question so each page opens unanswered.
            question.questionCorrectInfo.quesTree.apply {
                clearAnswers()
            }
        }
        adapter.loadQuestions(list, totalQuestionCount)

        // 重置位置
        viewPager?.apply {
            // When showPaper runs before the view exists, viewPager is null and this block is
            // skipped; the runnable posted in initView applies defaultPosition instead.
            if (defaultPosition != currentItem) {
                // 当setCurrentItem制定的位置与当前的位置一致时，onPageSelected不会回调
                setCurrentItem(defaultPosition, false)
            } else {
                onPageSelected(currentItem)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            // 滑动翻页时隐藏键盘
            KeyboardUtils2.hideKeyboard(context as Activity)
        }
    }

    /**
     * Fades the subjective background while dragging between pages of different types; missing
     * pages or page types leave the alpha unchanged.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // 主观题背景随翻页渐变
        val currentPage = adapter.getPage(position) ?: return
        val currentPageType = currentPage.pageType ?: return
        val nextPage = adapter.getPage(position + 1) ?: return
        val nextPageType = nextPage.pageType ?: return

        // Between two pages of the same type the background needs no change, so it keeps its
        // current alpha.
        if (currentPageType == nextPageType) {
            return
        }

        // Alpha follows the drag offset: leaving a subjective page at offset 0.3 gives 0.7, and
        // entering one at 0.3 gives 0.3.
        if (currentPageType == ExamPageType.SUBJECTIVE_PRIMARY) {
            subjectiveBg.alpha = 1 - positionOffset
        } else if (nextPageType == ExamPageType.SUBJECTIVE_PRIMARY) {
            subjectiveBg.alpha = positionOffset
        }
    }

    override fun onCheckFirstPage(recoverPreviousBtnStatus: Boolean) {}

    override fun onCheckLastPage(recoverNextBtnStatus: Boolean) {}

    override fun onPageScrolledByDrag(isToPrevious: Boolean) {}


    /**
     * Runs for each selected page and once through initView or showPaper for the initial page, so
     * the events and title bar below always cover the first page.
     */
    override fun onPageSelected(position: Int) {
        adapter.updateSelection(position)

        // With 30 questions loaded, lastIndex is 29 and positions 25 to 29 trigger loadMore, but
        // only while fewer than totalQuestionCount are loaded.
        if (position > questionList.lastIndex - 5) {
            // 只有未加载完全才开启自动加载机制
            if (questionList.size < totalQuestionCount) {
                loadMore()
            }
        }

        // 记录浏览的position
        positionRecord.add(position)
        // A position past questionList sends no event and leaves the background untouched.
        questionList.getOrNull(position)?.apply {
            TeaEventSender.sendEvent("enter_error_question", mutableMapOf<String, Any>().apply {
                put("question_id", answerInfo.stem)
                put("question_type", this@WrongPaperFragment.getQuestionType(answerInfo))
                put("error_num", wrongTimes.toString())
                put("enter_from", if (isFirstSelected) "list" else "swipe")
            })

            isFirstSelected = false

            this@WrongPaperFragment.updateBackground(position)
        }

    }

    /**
     * Restyles the title bar for the page at position: type 10006 gets the background, white icons
     * and a score title, and any other type gets the default look.
     */
    private fun updateBackground(position: Int) {
        val questionCorrectInfo = adapter.getPage(position) as QuestionPage
        val questionNode = questionCorrectInfo.questionCorrectInfo.quesTree
        if (questionNode.questionType == 10006) {
            // 显示主观题背景
            if (subjectiveBg.alpha == 0f) {
                subjectiveBg.alpha = 1f
            }
            title_bar.setBackIconWhite()
            title_bar.setRightTextDrawableRes(R.drawable.exam_wrong_question_delete_white_icon)
            // With points 3 and totalQuestionCount 20 this gives "3 / 20"; the first two spans
            // cover indices 0 to 2, the text "3 " before the slash.
            val spanStr: CharSequence = "${questionNode.points} / $totalQuestionCount"
            val spannableStringBuilder = SpannableStringBuilder(spanStr)
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(
                    g.b(requireContext(), 18)),
                    0,
                    spanStr.indexOf('/'),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD),
                    0,
                    spanStr.indexOf('/'),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // White colour covers the whole string, including the slash and the total.
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.WHITE),
                    0, spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            title_bar.setTitle(spannableStringBuilder)
        } else {
            if (subjectiveBg.alpha == 1f) {
                subjectiveBg.alpha = 0f
            }
            title_bar.setBackIconDefault()
            title_bar.setRightTextDrawableRes(R.drawable.exam_wrong_question_delete_icon)
            title_bar.setTitle(getString(R.string.exam_wrong_paper_title))
        }
    }


    /**
     * Fetches the next batch of up to 30 questions, starting at the current list size, and appends
     * it to both questionList and the adapter.
     */
    private fun loadMore() {
        // A subscription that is still running blocks a second request, so repeated page
        // selections near the end do not fetch the same offset twice.
        if (null != loadMoreDisposable && !loadMoreDisposable!!.isDisposed) {
            return
        }
        val startTime = SystemClock.uptimeMillis()
        loadMoreDisposable = WrongQuestionProvider
                .getBankeWrongBook(
                        questionList.size,
                        30,
                        banke.bankeId,
                        subjectType)
                .doOnSuccess {
                    // doOnSuccess sits above observeOn, so clearing answers and logging the load
                    // time run on the io thread before results reach the main thread.
                    it.questions.forEach { wrongQuestion ->
                        wrongQuestion.answerInfo.clearAnswers()
                    }
                    val costTime = SystemClock.uptimeMillis() - startTime
                    ExamReportLogger.logWrongBookListEnter(0, costTime, getMonitorExtra())
                    ExamReportLogger.logWrongBookCacheTime(0, it.cacheTimestamp, getMonitorExtra())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    questionList.addAll(response.questions)
                    // Appending to questionList and the adapter together keeps their indexes
                    // aligned for later lookups by currentItem.
                    adapter.appendQuestions(response.questions, totalQuestionCount)
                }) {
                    it.printStackTrace()
                    // Parse failures and other failures go to different loggers; only
                    // ApiServerException supplies a non-zero errNo.
                    if (it is PaperParseException) {
                        ExamReportLogger.logWrongListParse(1, 0, getMonitorExtra(), it.message, 0)
                    } else {
                        var errorNo = 0
                        if (it is ApiServerException) {
                            errorNo = it.errNo
                        }
                        val time = SystemClock.uptimeMillis() - startTime
                        ExamReportLogger.logWrongBookListEnter(1, time, getMonitorExtra(), it.message, errorNo)
                    }
                }
        // Added to compositeDisposable as well, so onDestroyView also cancels a load still in
        // flight.
        compositeDisposable.add(loadMoreDisposable!!)
    }

    /**
     * Type 3 counts as answered; a node with children counts if any child does; a leaf counts only
     * if a selected index has non-empty option text, so no selection gives false.
     */
    private fun isUserAnswerNotEmpty(questionNode: QuestionNode): Boolean {
        // 主观题
        if (questionNode.questionType == 3) {
            return true
        }
        if (questionNode.questionNodes.isNotEmpty()) {
            return questionNode.questionNodes.any {
                isUserAnswerNotEmpty(it)
            }
        }
        return questionNode.selectedIndexes.any {
            questionNode.getOptionText(it).isNotEmpty()
        }
    }

    /**
     * Subjective-only questions reveal the answer locally, while questions with objective parts
     * are sent for grading once answered; a check_answer_click event is sent in all three cases.
     */
    override fun checkAnswer(questionPage: QuestionPage) {
        val currentIndex = viewPager.currentItem
        val questionNode = questionPage.questionCorrectInfo.quesTree

        // For type 10006 both lists stay empty; otherwise children are split into type 3 and all
        // other types.
        var coordinateQuestionNodes = emptyList<QuestionNode>()
        var generalQuestionNodes = emptyList<QuestionNode>()
        if (questionNode.questionType != 10006) {
            coordinateQuestionNodes = questionNode.questionNodes.filter {
                it.questionType == 3
            }
            generalQuestionNodes = questionNode.questionNodes.filter {
                it.questionType != 3
            }
        }
        // Defaults describe an answered, fully correct check and are overwritten on the
        // empty-answer path or after grading.
        val attrs = mutableMapOf<String, Any>()
        attrs["question_id"] = questionNode.stem
        attrs["question_type"] = getQuestionType(questionNode)
        attrs["is_answer"] = "yes"
        attrs["objective_right_percent"] = "100"
        attrs["question_num"] = "0"
        // Elapsed milliseconds are divided by 1000 in integer math, so 65500 ms is reported as
        // "65".
        attrs["interval_time"] = ((System.currentTimeMillis() - enterTime) / 1000).toString()
        val questionView = adapter.getPageView(currentIndex) as BaseQuestionView
        // A timestamp is stored as wrongAnswerId; a mixed question keeps it and sends it with the
        // request below.
        if (questionNode.questionType == 3 ||
                questionNode.questionType == 10006 ||
                coordinateQuestionNodes.isNotEmpty()) {
            // 主观题 或者 综合题带有主观节点的便什么都不需要操作了
            questionPage.wrongAnswerId = System.currentTimeMillis().toString()
            // With no objective children no request is made: wrongAnswerId is reset to "" and the
            // page is rebound showing the answer.
            if (generalQuestionNodes.isEmpty()) {
                questionPage.wrongAnswerId = ""
                questionPage.showAnswer = true
                questionView.bindQuestionPage(questionPage, true)
                TeaEventSender.sendEvent("check_answer_click", attrs)
                return
            }
        }
        // Counts only the objective children of a composite question; a single question counts as
        // 1.
        attrs["question_num"] = if (questionNode.questionNodes.isNotEmpty()) {
            generalQuestionNodes.size.toString()
        } else {
            "1"
        }

        // An unanswered question shows a tip instead of sending a request.
        if (!isUserAnswerNotEmpty(questionNode)) {
            checkAnswerTip.alpha = 0f
            checkAnswerTip.animate().alpha(1f).setDuration(300).start()

            // 移除上个请求的runnable
            viewPager.removeCallbacks(dismissCheckTipRunnable)
            // 2秒后隐藏提示
            viewPager.postDelayed(dismissCheckTipRunnable, 2000)

            attrs["is_answer"] = "no"
            attrs["objective_right_percent"] = "0"
            TeaEventSender.sendEvent("check_answer_click", attrs)

            return
        }

        // The loading dialog is dismissed in both the success and error callbacks below.
        showLoadingDialog()

        val disposable = WrongQuestionProvider
                .checkQuestionAnswer(CheckAnswerRequest(
                        questionList[currentIndex].eaItemId,
                        questionPage.wrongAnswerId,
                        questionNode.answerState,
                        questionNode.points,
                        1,
                        questionNode.questionType
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    questionPage.questionCorrectInfo = it.questionCorrectInfo
                    questionPage.showAnswer = true
                    // wrongTimes is copied to both the list entry and the page so later events and
                    // rebinding read the updated count.
                    questionList[currentIndex].wrongTimes = it.wrongTimes
                    questionPage.wrongTimes = it.wrongTimes
                    questionView.bindQuestionPage(questionPage, true)
                    dismissLoadingDialog()

                    if (questionNode.questionNodes.isNotEmpty()) {
                        val rightGeneralQuestionNodes = generalQuestionNodes.filter {
                            it.defaultScore != 3
                        }
                        // Reaching here with children means at least one objective child exists,
                        // else the early return fired; 3 of 4 with defaultScore other than 3 gives
                        // 100*3/4 = 75.
                        val objectiveRightPercent = (100 * rightGeneralQuestionNodes.size / generalQuestionNodes.size)
                        attrs["objective_right_percent"] = objectiveRightPercent.toString()
                    }
                    TeaEventSender.sendEvent("check_answer_click", attrs)
                }, Consumer {
                    it.printStackTrace()
                    dismissLoadingDialog()
                })
        compositeDisposable.add(disposable)

    }

    override fun goToPreviousQuestion(subIndex: Int) {
    }

    override fun gotoNextQuestion(subIndex: Int) {
    }

    override fun gotoImChat(questionId: String) {
        super.gotoImChat(questionId)
    }

    override fun onAlbumUpload() {
        super.onAlbumUpload()
    }

    override fun onCameraUpload() {
        super.onCameraUpload()
    }

    override fun onRetryUpload(image: UploadImage) {
        super.onRetryUpload(image)
    }

    /**
     * Sends the user's own right or wrong verdict for a subjective answer together with the stored
     * wrongAnswerId, then rebinds the page with the returned result.
     */
    override fun submitSubjectingResult(questionPage: QuestionPage, isRight: Boolean, answerId: String?) {
        val currentIndex = viewPager.currentItem
        val questionNode = questionPage.questionCorrectInfo.quesTree

        val questionView = adapter.getPageView(currentIndex) as BaseQuestionView

        showLoadingDialog()

        val disposable = WrongQuestionProvider
                .checkQuestionAnswer(CheckAnswerRequest(questionList[currentIndex].eaItemId,
                        questionPage.wrongAnswerId,
                        questionNode.answerState,
                        questionNode.points,
                        2,
                        questionNode.questionType,
                        isRight))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    questionPage.questionCorrectInfo = it.questionCorrectInfo
                    // Clearing wrongAnswerId after success leaves no pending subjective attempt on
                    // the page.
                    questionPage.wrongAnswerId = null
                    questionList[currentIndex].wrongTimes = it.wrongTimes
                    questionPage.wrongTimes = it.wrongTimes
                    questionView.bindQuestionPage(questionPage, true)

                    if (questionNode.questionNodes.isNotEmpty()) {
                        // 第一个主观子题的位置
                        val mainIndex = questionNode.questionNodes.indexOfFirst { x ->
                            x.questionType == 3
                        }
                        // indexOfFirst yields -1 when no child has type 3, and that value is
                        // passed on as is.
                        questionView.onAnswerVisibilityChanged(mainIndex, false)
                    }

                    dismissLoadingDialog()
                }, Consumer {
                    dismissLoadingDialog()
                    it.printStackTrace()
                })
        compositeDisposable.add(disposable)

        // The event is sent as soon as the request starts, whatever its outcome.
        TeaEventSender.sendEvent("question_right_click", mutableMapOf<String, Any>().apply {
            put("question_id", questionNode.stem)
            put("is_right", if (isRight) "yes" else "no")
        })
    }

    override fun sendTeaEvent(event: String, data: HashMap<String, Any>?) {
        super.sendTeaEvent(event, data)
    }

    /**
     * Only reports the solution view with its question type and seconds since showPaper; the page
     * itself is not changed here.
     */
    override fun onShowAnswer(questionPage: QuestionPage) {
        val questionNode = questionPage.questionCorrectInfo.quesTree
        val attrs = mutableMapOf<String, Any>()
        attrs["question_id"] = questionNode.stem
        attrs["question_type"] = getQuestionType(questionNode)
        attrs["interval_time"] = ((System.currentTimeMillis() - enterTime) / 1000).toString()
        TeaEventSender.sendEvent("check_solution_click", attrs)
    }

    /**
     * 删除错题
     */
    private fun deleteWrongQuestion() {
        // Deletes the current question on the server, then removes it locally and renumbers the
        // questions after it.
        val currentIndex = viewPager.currentItem
        val question = questionList.getOrNull(currentIndex) ?: return
        showLoadingDialog()
        val disposable = WrongQuestionProvider
                .getWrongQuestionItem(question.eaItemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The deleted object gets Int.MIN_VALUE as its index, so any other holder of
                    // it no longer sees a valid position.
                    question.index = Int.MIN_VALUE
                    // Both totals drop by one so the title denominator and the banke count match
                    // the server.
                    totalQuestionCount--
                    banke.wrongQuestionNum--
                    questionList.removeAt(currentIndex)
                    // Deleting the last remaining question leaves the page by going back.
                    if (questionList.isEmpty()) {
                        activity?.onBackPressed()
                    } else {
                        // After removal the entries from currentIndex on are the former followers:
                        // deleting index 2 of 5 shifts the old items 3 and 4 down, and each gets
                        // index and points lowered by 1.
                        questionList.forEachIndexed { index, wrongQuestion ->
                            if (index < currentIndex) {
                                return@forEachIndexed
                            }
                            wrongQuestion.index -= 1
                            wrongQuestion.answerInfo.points = wrongQuestion.answerInfo.points - 1
                        }
                        // Removing the page at the same index keeps the adapter aligned with
                        // questionList.
                        adapter.removePage(currentIndex)
                        // Deleting the final item (old index 4 of 5) leaves lastIndex 3, so the
                        // background is taken from index 3.
                        updateBackground(minOf(currentIndex, questionList.lastIndex))
                    }
                    dismissLoadingDialog()
                }, Consumer {
                    dismissLoadingDialog()
                })
        compositeDisposable.add(disposable)
        // Sent as soon as the request starts, whether or not the delete then succeeds.
        TeaEventSender.sendEvent("delete_question_click", mutableMapOf<String, Any>().apply {
            put("question_id", question.answerInfo.stem)
            put("question_type", this@WrongPaperFragment.getQuestionType(question.answerInfo))
            put("error_num", question.wrongTimes.toString())
        })
    }

    override fun onClickImage(images: List<UploadImage>, at: Int, thumbView: View?, scene: ImageScene) {
        val previewImages = images.mapTo(ArrayList(images.size)) {
            // The aspect ratio is width over height, so 300 by 200 gives 1.5; a missing or zero
            // size passes -1.
            val radio = if (it.width > 0 && it.height > 0) {
                1f * it.width / it.height
            } else {
                -1f
            }
            ImagePreviewer.PreviewImage(it.imageUri, "", 0, radio)
        }

        ImagePreviewer.show(requireContext(), thumbView, previewImages, at, false)
    }

    override fun playVideo(data: Question?) {
        val videoId = data?.video?.videoId
        // Without a video id nothing is opened.
        if (videoId.isNullOrEmpty()) return
        val videoResource = VideoResource()
        videoResource.setvId(videoId)
        videoResource.setSupportPlaySpeed(true)
        h.a(context, "//course/trial_lesson")
                .a("trial_lesson_info", videoResource as Parcelable)
                .a()
    }

    /**
     * An empty prefix is ignored, so the adapter keeps its previous paperName.
     */
    fun setEACDNPrefix(eaCDNPrefix: String) {
        if (eaCDNPrefix.isEmpty()) return
        adapter.paperName = eaCDNPrefix
    }

    /**
     * The pending tip runnable is removed first so it cannot animate a destroyed view; disposing
     * cancels every request this fragment started.
     */
    override fun onDestroyView() {
        viewPager.removeCallbacks(dismissCheckTipRunnable)
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    /**
     * Fades checkAnswerTip out over 300 ms; if the view is gone the null check makes it do
     * nothing.
     */
    private val dismissCheckTipRunnable = object : Runnable {
        override fun run() {
            checkAnswerTip ?: return
            checkAnswerTip.animate().alpha(0f).setDuration(300).start()
        }
    }

    /**
     * Maps a node to its analytics type: 3 is subjective, 8 splits on whether any direct child has
     * type 3, and any other type is objective.
     */
    private fun getQuestionType(questionNode: QuestionNode): String {
        if (questionNode.questionType == 3) {
            return "subjective"
        } else if (questionNode.questionType == 8) {
            // 综合题
            val isHasSubjectiveQuestion = questionNode.questionNodes.any {
                it.questionType == 3
            }
            return if (isHasSubjectiveQuestion) {
                "comprehensive_yes"
            } else {
                "comprehensive_no"
            }
        } else {
            return "objective"
        }
    }

    /**
     * Cancels loading, pauses audio on the current page, hides the keyboard and reports the viewed
     * count before back handling continues.
     */
    override fun onFragmentBackPressed(): Boolean {
        // 停掉仍在请求当中耗时查询详情task
        loadMoreDisposable?.dispose()

        // Only a BaseQuestionView page has audio to pause.
        val pageView = adapter.getPageView(viewPager.currentItem)
        if (pageView is BaseQuestionView) {
            pageView.pauseAudio()
        }
        KeyboardUtils2.hideKeyboard(context as Activity)
        // The return event is sent only when the current index has a question with a stem.
        questionList.getOrNull(viewPager.currentItem)?.answerInfo?.stem?.let { stem ->
            // 整套答案页返回
            TeaEventSender.sendEvent("return_question_list_click", mutableMapOf<String, Any>().apply {
                put("question_id", stem)
                put("question_num", positionRecord.size.toString())
            })
        }
        // Returns false in every case.
        return false
    }

    /**
     * Views are released only when the activity is finishing, not on an ordinary pause.
     */
    override fun onPause() {
        super.onPause()
        val activity = activity
        if (null != activity && activity.isFinishing) {
            // 资源释放
            adapter.releaseAllViews()
        }
    }

    /**
     * Builds the extra fields for ExamReportLogger calls; reading banke needs showPaper to have
     * run first.
     */
    private fun getMonitorExtra(): JSONObject {
        return JSONObject().also {
            it.put("subject", subjectType)
            it.put("banke_id", banke.bankeId)
            it.put("scene", "detail_loadmore")
        }
    }
}
