/*
 * Shows one subject's wrong questions for a banke as a paged list, with a drop-down banke
 * switcher, an edit mode for choosing questions to download, and a paper fragment opened over the
 * list. Data enters through loadQuestions, which asks WrongQuestionProvider for 30 questions at a
 * time on the io scheduler and passes each result to applyBankeData on the main thread.
 * applyBankeData keeps wrongQuestions, totalNum, maxDownloadNum and the banke list in step. A
 * question's expanded flag serves as its selection mark: updateDownloadState summarises it and
 * downloadSelected reads it. Every subscription joins one CompositeDisposable that onDestroy
 * disposes.
 */
package com.edu.android.daliketang.exam.wrong.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.PlayerCallback
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.wrong.adapter.BankeListAdapter
import com.edu.android.daliketang.exam.wrong.adapter.QuestionListAdapter
import com.edu.android.daliketang.exam.wrong.entity.BankeInfo
import com.edu.android.daliketang.exam.wrong.entity.BankeWrongBookResponse
import com.edu.android.daliketang.exam.wrong.entity.DownloadQuestionItem
import com.edu.android.daliketang.exam.wrong.entity.WrongQuestion
import com.edu.android.daliketang.exam.wrong.fragment.WrongPaperFragment
import com.edu.android.daliketang.exam.wrong.provider.DownLoadWrongQuestionResponse
import com.edu.android.daliketang.exam.wrong.provider.WrongQuestionProvider
import com.edu.android.daliketang.exam.wrong.widget.DownloadQuestionsStyleDialog
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.network.exception.ApiServerException
import com.edu.android.widget.LoadingDialog
import com.edu.android.widget.LoadMoreFooter
import com.scwang.smartrefresh.layout.a.i

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.exam_activity_wrong_questions.*

import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * 全部错题页面
 */
class WrongQuestionListActivity : BaseActivity() {

    /**
     * Set by switchBanke and cleared by the next loadQuestions, so exactly one load after a switch
     * is tagged with the scene "changebanke".
     */
    private var bankeChanged = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Server total for the current banke; hidePaperFragment lowers it by the number of questions
     * it removes, so the adapter's total matches the trimmed list.
     */
    private var totalNum = 0
    /**
     * Upper limit from the last response; the download button refuses any selection larger than
     * this.
     */
    private var maxDownloadNum = 0
    private lateinit var bankeSpreadAnim: ObjectAnimator
    /**
     * True while the list is in selection mode; question clicks, the right title text and back
     * presses all branch on it.
     */
    private var editing = false
    /**
     * Falls back to 1 when the extra is missing or is not an Int; the same value is used in
     * requests, in stats and in getSubjectName.
     */
    private val subjectType: Int by lazy {
        intent?.extras?.get("subject_type") as? Int ?: 1
    }
    /**
     * Read as seconds since the epoch: shouldLoadData subtracts it from the current time in
     * seconds.
     */
    private val lastReviewTimestamp: Int by lazy {
        intent?.extras?.get("last_review_timestamp") as? Int ?: 1
    }
    private val disposables = CompositeDisposable()
    private val wrongQuestions = ArrayList<WrongQuestion>()
    /**
     * Starts as an empty BankeInfo; applyBankeData swaps in the server's object with the same
     * bankeId so that its selected flag is the one the adapter shows.
     */
    private var currentBanke: BankeInfo = BankeInfo()
    private val bankeListener = object : BankeListAdapter.BankeItemClickListener {
        override fun onBankeClick(banke: BankeInfo) {
            switchBanke(banke)
        }
    }
    private val bankeAdapter = BankeListAdapter(bankeListener)
    private val questionListener = object : QuestionListAdapter.QuestionItemClickListener {
        // In edit mode the click only recomputes the download summary from the expanded flags;
        // otherwise the question's position in wrongQuestions is passed to openPaper.
        override fun onQuestionClick(wrongBookQuestion: WrongQuestion) {
            if (editing) {
                updateDownloadState()
            } else {
                openPaper(wrongQuestions.indexOf(wrongBookQuestion))
            }
        }
    }
    /**
     * Reported in the "wrong_book_list_enter" stats; loadQuestions overwrites it before each
     * request.
     */
    private var scene = "enter" // 进入方式
    private val questionAdapter = QuestionListAdapter(questionListener)
    private val layoutManager = LinearLayoutManager(this)
    /**
     * One instance is reused for the whole activity: it is added on the first open and only shown
     * or hidden afterwards.
     */
    private val paperFragment = WrongPaperFragment()

    override fun onPrepare() {
        setSlideable(false)
        setContentView(R.layout.exam_activity_wrong_questions)
    }

    override fun initViews() {
        // The start and end values are placeholders; every expand sets them to run from minus the
        // list height up to 0 before starting.
        bankeSpreadAnim = ObjectAnimator.ofFloat(bankeListView, "translationY", 0f, 0f)
        bankeSpreadAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Ending at 0 means the list has just expanded and stays visible; any other end
                // value means collapseBankeList's reversed run finished, so the overlay is hidden.
                if (bankeListView.translationY != 0f) {
                    bankeListLayout.visibility = View.GONE
                }
            }
        })
        mCommonTitleBar.setTitle(getString(R.string.exam_wrong_questions_title_all))
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        mCommonTitleBar.titleText.layoutParams = layoutParams
        mCommonTitleBar.titleText.compoundDrawablePadding = g.a(this, 8)
        mCommonTitleBar.setRightTextVisibility(View.GONE)
        mCommonTitleBar.rightText.setTextColor(resources.getColor(R.color.font_color_f0))
        mCommonTitleBar.setRightTextBackgroundRes(0)
        mCommonTitleBar.setRightTextDrawableRes(R.drawable.exam_wrong_questions_download_icon)
        mCommonTitleBar.rightText.setPadding(0, 0, 0, 0)
        mCommonTitleBar.setListener(object : PlayerCallback.EmptyPlayerCallback() {
            override fun onHide() {
                // With no bankes loaded there is nothing to show, so taps on the title do nothing.
                if (bankeAdapter.itemCount == 0) {
                    return
                }
                if (bankeListLayout.visibility == View.VISIBLE) {
                    collapseBankeList()
                } else {
                    // Hidden while the list is expanded; collapseBankeList makes it visible again.
                    mCommonTitleBar.rightText.visibility = View.INVISIBLE
                    bankeAdapter.notifyDataSetChanged()
                    bankeListLayout.visibility = View.VISIBLE
                    // Cancelling first stops a collapse that is still running, so the new run
                    // starts cleanly from the list's full height above its place.
                    bankeSpreadAnim.cancel()
                    bankeSpreadAnim.setFloatValues(-bankeListView.height.toFloat(), 0f)
                    bankeSpreadAnim.duration = 150
                    bankeSpreadAnim.start()
                    mCommonTitleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.exam_banke_list_icon_up,
                            0)
                }
            }

            override fun onDismiss() {
                if (editing) {
                    exitEditMode()
                } else {
                    // Edit mode is never entered with an empty list, so updateDownloadState always
                    // has questions to count.
                    if (wrongQuestions.isEmpty()) {
                        n.a(this@WrongQuestionListActivity, this@WrongQuestionListActivity.getString(R.string
                                .exam_questions_download_empty))
                        return
                    }
                    editing = true
                    // Disabling the title stops the banke list from opening while questions are
                    // being selected.
                    mCommonTitleBar.titleText.isEnabled = false
                    mCommonTitleBar.rightText.setText(R.string.cancel)
                    mCommonTitleBar.setRightTextDrawableRes(0)
                    bottomLayout.visibility = View.VISIBLE
                    questionAdapter.setEditMode(true)
                    mCommonTitleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
        bankeListView.layoutManager = LinearLayoutManager(this)
        bankeListView.adapter = bankeAdapter
        // A tap on the dimmed area around the banke list collapses it.
        bankeListLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                collapseBankeList()
            }
        })
        errorView.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retry is ignored while NetHelper reports no network, and the error view stays on
                // screen.
                if (!NetHelper.checkNetwork(true)) {
                    return
                }
                refreshLayout.o()
                errorView.visibility = View.GONE
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = questionAdapter
        recyclerView.itemAnimator = null
        refreshLayout.c(true)
        refreshLayout.b(true)
        refreshLayout.a(object : com.scwang.smartrefresh.layout.f.d {
            override fun onRefresh(refreshLayout: i) {
                loadQuestions(true)
            }
        })
        refreshLayout.a(LoadMoreFooter(this))
        refreshLayout.a(object : com.scwang.smartrefresh.layout.f.b {
            override fun onLoadMore(refreshLayout: i) {
                loadQuestions(false)
            }
        })
        btnDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tag is written only by updateDownloadState, and only when at least one
                // question is selected; the button is disabled otherwise.
                val selectedNum = btnDownload.tag as Int
                // For example, with maxDownloadNum 20 and 25 questions selected, the dialog never
                // opens.
                if (selectedNum > maxDownloadNum) {
                    n.a(this@WrongQuestionListActivity, getString(R.string.exam_download_over_max_num, maxDownloadNum))
                    return
                }
                val dialog = DownloadQuestionsStyleDialog()
                dialog.callBack = object : DownloadQuestionsStyleDialog.StyleSelectListener {
                    override fun onStyleSelected(downloadType: Int) {
                        downloadSelected(downloadType)
                    }
                }
                dialog.show(supportFragmentManager, "questions_style_dialog")
                TeaEventSender.sendEvent("download_error_book_click", mapOf(Pair("question_num", selectedNum)))
            }
        })
        tvChooseAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles every loaded question together; updateDownloadState then recomputes the
                // count and button text from the flags.
                tvChooseAll.isSelected = !tvChooseAll.isSelected
                wrongQuestions.forEach { question ->
                    question.expanded = tvChooseAll.isSelected
                }
                updateDownloadState()
                questionAdapter.refreshChoices()
            }
        })
    }

    override fun onBackPressed() {
        // Back first leaves edit mode, then closes the banke list, then lets the visible paper
        // fragment consume the press or hides it, and only then finishes with RESULT_OK.
        if (editing) {
            exitEditMode()
        } else {
            if (bankeListLayout.visibility == View.VISIBLE) {
                collapseBankeList()
            } else {
                if (paperFragment.isAdded && !paperFragment.isHidden) {
                    // 如果处理了后退，直接返回
                    if (paperFragment.onFragmentBackPressed()) return
                    hidePaperFragment()
                } else {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                }
            }
        }
    }

    private fun hidePaperFragment() {
        // Drops questions whose index has been set to Int.MIN_VALUE. For example, totalNum 40 with
        // two such questions leaves 38 both in totalNum and in the adapter's total.
        val removeCount = wrongQuestions.removeItems { it.index == Int.MIN_VALUE }
        totalNum -= removeCount
        questionAdapter.setData(totalNum, wrongQuestions)
        // If that removal empties the list, the empty state is shown at once instead of waiting
        // for a reload.
        if (questionAdapter.itemCount == 0) {
            errorView.setImageResource(R.drawable.ic_empty)
            errorView.setText(R.string.exam_questions_empty)
            errorView.showEmptyState()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_right)
        transaction.hide(paperFragment)
        // Allows state loss so the fragment can be hidden even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss()
    }

    private fun openPaper(index: Int) {
        // The fragment receives the full loaded list, the tapped position and totalNum, so it
        // works on the same list objects that hidePaperFragment filters later.
        paperFragment.showPaper(wrongQuestions, index, subjectType, currentBanke, totalNum)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        // Replace adds the fragment to the container on the first open; later opens only show the
        // hidden instance.
        if (!paperFragment.isAdded) {
            transaction.replace(R.id.fragment_container, paperFragment, "wrong_questions_fragment")
        } else {
            transaction.show(paperFragment)
        }
        transaction.commitAllowingStateLoss()
    }

    private fun exitEditMode() {
        // Resets the title bar, the bottom bar and every selection flag, so the next edit session
        // starts with nothing selected and the download button disabled.
        editing = false
        mCommonTitleBar.titleText.isEnabled = true
        mCommonTitleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.exam_banke_list_icon_down, 0)
        mCommonTitleBar.rightText.text = ""
        mCommonTitleBar.setRightTextDrawableRes(R.drawable.exam_wrong_questions_download_icon)
        bottomLayout.visibility = View.GONE
        tvChooseAll.isSelected = false
        btnDownload.isEnabled = false
        btnDownload.setText(R.string.exam_questions_download)
        wrongQuestions.forEach { it.expanded = false }
        questionAdapter.setEditMode(false)
    }

    override fun shouldLoadData(savedInstanceData: Bundle?): Boolean {
        refreshLayout.o()
        // Sends the entry event for this subject; the network load itself comes from the refresh
        // callback, not from this method.
        val params = hashMapOf<String, Any>(Pair("subject_id", subjectType.toString()), Pair("subject_name", getSubjectName()))
        if (lastReviewTimestamp > 0) {
            // Interval in whole days. For example, with a timestamp 200000 seconds before now,
            // 200000 / 86400 is "2".
            params.put("interval_time", ((System.currentTimeMillis() / 1000 - lastReviewTimestamp) / (24 * 3600)).toString())
        }
        TeaEventSender.sendEvent("enter_subject_error_book", params)
        return false
    }

    private fun loadQuestions(isRefresh: Boolean) {
        // The entry time is consumed by the first load only. Clearing the extra makes later loads
        // time themselves from SystemClock.uptimeMillis().
        var startTime = intent?.getLongExtra("enter_time", 0) ?: 0L
        if (startTime > 0) {
            scene = "enter"
            intent?.putExtra("enter_time", 0)
        } else if (bankeChanged) {
            bankeChanged = false
            startTime = SystemClock.uptimeMillis()
            scene = "changebanke"
        } else {
            startTime = SystemClock.uptimeMillis()
            scene = if (isRefresh) "refresh" else "loadmore"
        }
        // Paging by count: with 60 questions loaded, load-more asks for offset 60 and up to 30
        // more; a refresh always starts at 0.
        val offset = if (!isRefresh) {
            wrongQuestions.size
        } else {
            0
        }
        val request = WrongQuestionProvider
                .getBankeWrongBook(offset, 30, currentBanke.bankeId, subjectType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BankeWrongBookResponse> {
                    applyBankeData(it, isRefresh)
                    ExamReportLogger.logWrongBookListEnter(0,
                            SystemClock.uptimeMillis() - startTime,
                            buildStatParams("wrong_book_list_enter"))
                    ExamReportLogger.logWrongBookCacheTime(0,
                            it.cacheTimestamp,
                            buildStatParams("wrong_book_list_enter"))
                }, Consumer<Throwable> {
                    // A failed refresh shows the network error state only when there is no list to
                    // keep showing; a failed load-more leaves the list as it is.
                    if (isRefresh) {
                        refreshLayout.f(false)
                        if (questionAdapter.itemCount == 0) {
                            errorView.setImageResource(R.drawable.ic_network_error)
                            errorView.setText(resources.getString(R.string.network_error))
                            errorView.showErrorState()
                        }
                    } else {
                        refreshLayout.g(false)
                    }
                    it.printStackTrace()
                    // Parse failures go to their own report, and the timed entry report is skipped
                    // for them; server errors also pass their errNo.
                    if (it is PaperParseException) {
                        ExamReportLogger.sendPaperParse(1,
                                0,
                                buildStatParams("wrong_book_list_enter"),
                                it.message,
                                0)
                    } else {
                        ExamReportLogger.logWrongBookListEnter(1,
                                SystemClock.uptimeMillis() - startTime,
                                buildStatParams("wrong_book_list_enter"),
                                it.message,
                                if (it is ApiServerException) it.errNo else 0)
                    }
                })
        disposables.add(request)
    }

    private fun applyBankeData(bankeData: BankeWrongBookResponse, isRefresh: Boolean) {
        showGuide()
        totalNum = bankeData.totalQuestionCount
        maxDownloadNum = bankeData.maxDownNum
        // An empty banke adapter means this is the first response, so the CDN prefix and the
        // drop-down arrow are set only once.
        if (bankeAdapter.itemCount == 0) {
            paperFragment.setEACDNPrefix(bankeData.eaCDNPrefix)
            mCommonTitleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.exam_banke_list_icon_down, 0)
        }
        bankeData.bankes.forEach {
            // 如果当前的班课也包含在请求出来的数据中，那么以请求的为准
            if (it.bankeId == currentBanke.bankeId) {
                currentBanke = it
                currentBanke.selected = true
            }
        }
        bankeAdapter.setBankeList(bankeData.bankes)
        // Refresh replaces the list and may show the empty state. Load-more appends and clears the
        // select-all mark, because new questions arrive unselected.
        if (isRefresh) {
            errorView.visibility = View.GONE
            mCommonTitleBar.setRightTextVisibility(View.VISIBLE)
            refreshLayout.l()
            wrongQuestions.clear()
            wrongQuestions.addAll(bankeData.questions)
            questionAdapter.setData(bankeData.totalQuestionCount, wrongQuestions)
            if (questionAdapter.itemCount == 0) {
                errorView.setImageResource(R.drawable.ic_empty)
                errorView.setText(R.string.exam_questions_empty)
                errorView.showEmptyState()
            }
        } else {
            tvChooseAll.isSelected = false
            wrongQuestions.addAll(bankeData.questions)
            questionAdapter.appendData(bankeData.totalQuestionCount, bankeData.questions)
            refreshLayout.m()
        }
        // Paging stops once everything is loaded or a page comes back empty. For example, with a
        // total of 65, the third page brings the size to 65 and stops it.
        if (bankeData.totalQuestionCount <= wrongQuestions.size || bankeData.questions.isEmpty()) {
            refreshLayout.n()
        }
    }

    private fun showGuide() {
        val pref = PreferenceStore.getGuidePrefs(this)
        // The flag defaults to true and is written false before the guide is inflated, so the
        // guide appears only on the first successful load.
        if (!pref.getBoolean("wrong_question_guide", true)) {
            return
        }
        PreferenceStore.getGuideEditor(this).putBoolean("wrong_question_guide", false).apply()
        val guideView = findViewById<ViewStub>(R.id.guideViewStub).inflate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = n.e(this)
            guideView.setPadding(0, statusBarHeight, 0, 0)
        }
        guideView.setOnClickListener {
            // The guide has two steps: the first tap swaps the first hole and image for the second
            // pair, and the next tap removes the guide view.
            if (ivGuideHole2.visibility != View.VISIBLE) {
                ivGuideHole1.visibility = View.GONE
                ivGuideImg1.visibility = View.GONE
                ivGuideHole2.visibility = View.VISIBLE
                ivGuideImg2.visibility = View.VISIBLE
            } else {
                (guideView.parent as ViewGroup).removeView(guideView)
            }
        }
    }

    private fun switchBanke(banke: BankeInfo) {
        // The list closes even when the same banke is tapped again, but only a different banke
        // triggers a reload.
        collapseBankeList()
        if (currentBanke == banke) {
            return
        }
        bankeChanged = true
        currentBanke = banke
        banke.selected = true
        // Only one banke stays marked selected, since the others in the adapter's list are
        // cleared.
        bankeAdapter.bankeList.forEach {
            if (it != banke) {
                it.selected = false
            }
        }
        bankeAdapter.notifyDataSetChanged()
        mCommonTitleBar.setTitle(banke.bankeName)
        // The old banke's questions are dropped before the reload, so no stale rows stay visible
        // during it.
        wrongQuestions.clear()
        questionAdapter.setData(0, null)
        refreshLayout.o()
        TeaEventSender.sendEvent("choose_error_banke_click",
                mapOf(
                        Pair("subject_id", subjectType),
                        Pair("subject_name", getSubjectName()),
                        Pair("grade_id", banke.grade),
                        Pair("grade_name", banke.gradeName),
                        Pair("banke_id", banke.bankeId),
                        Pair("term_id", banke.term),
                        Pair("term_name", banke.termName),
                        Pair("year", banke.year),
                        Pair("banke_num", bankeAdapter.bankeList.size.toString())
                )
        )
    }

    private fun collapseBankeList() {
        mCommonTitleBar.rightText.visibility = View.VISIBLE
        // reverse() runs the last expand backwards, from 0 to minus the list height; the end
        // listener then sees a non-zero offset and hides the overlay.
        bankeSpreadAnim.cancel()
        bankeSpreadAnim.reverse()
        mCommonTitleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.exam_banke_list_icon_down, 0)
    }

    private fun updateDownloadState() {
        // Uses the expanded flag as the selection mark. For example, 3 of 5 selected leaves
        // select-all off and puts 3 in the button text and tag; an empty list would count as all
        // selected.
        tvChooseAll.isSelected = wrongQuestions.all { it.expanded }
        val selectedNum = wrongQuestions.count { it.expanded }
        if (selectedNum > 0) {
            btnDownload.isEnabled = true
            btnDownload.text = getString(R.string.exam_questions_download_with_num, selectedNum)
            btnDownload.tag = selectedNum
        } else {
            btnDownload.isEnabled = false
            btnDownload.setText(R.string.exam_questions_download)
        }
    }

    // @param download
    // 下载格式
    // 1:分开
    // 2:合在一起
    private fun downloadSelected(download: Int) {
        showLoadingDialog()
        // Each selected question is sent as its eaItemId plus the question type from its
        // correction info, in list order.
        val selectedQuestions = wrongQuestions.filter { it.expanded }
        val downloadQuestionsList = ArrayList<DownloadQuestionItem>(selectedQuestions.size)
        selectedQuestions.forEach {
            downloadQuestionsList.add(DownloadQuestionItem(it.eaItemId, it
                    .questionCorrectInfo.quesTree.questionType))
        }
        val startTime = SystemClock.uptimeMillis()
        val result = WrongQuestionProvider
                .downloadWrongQuestions(
                        subjectType,
                        downloadQuestionsList,
                        download)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<DownLoadWrongQuestionResponse> {
                    // The loading dialog is dismissed on both success and failure, so it never
                    // stays open after the request ends.
                    loadingDialog?.dismiss()
                    h.a(this@WrongQuestionListActivity, "//pdf/paper_preview/")
                            .a("url", it.pdfUrl)
                            .a("file_name", it.title)
                            .a()
                    // Any format other than 1 is reported as "merge".
                    TeaEventSender.sendEvent("enter_download_preview", mapOf(Pair("format", if (download == 1) "seperate"
                    else "merge")))
                    ExamReportLogger.logDownloadQuestion(0,
                            SystemClock.uptimeMillis() - startTime,
                            buildStatParams("download_question"))
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    loadingDialog?.dismiss()
                    ExamReportLogger.logDownloadQuestion(1,
                            SystemClock.uptimeMillis() - startTime,
                            buildStatParams("download_question"),
                            it.message,
                            if (it is ApiServerException) it.errNo else 0)
                })
        disposables.add(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending list and download callbacks from reaching views after
        // destruction.
        disposables.dispose()
    }

    private fun showLoadingDialog() {
        // Skipped while finishing so no dialog is shown for an activity that is closing; the
        // dialog is created once and reused.
        if (isFinishing) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    private fun getSubjectName(): String {
        return when (subjectType) {
            1 -> "数学"
            2 -> "语文"
            3 -> "物理"
            4 -> "化学"
            5 -> "英语"
            else -> ""
        }
    }

    private fun buildStatParams(name: String): JSONObject {
        val params = JSONObject()
        params.put("subject", subjectType)
        params.put("banke_id", currentBanke.bankeId)
        if (name == "download_question") {
            // Download stats carry the size of the loaded list and the select-all state; list
            // stats carry the scene set by loadQuestions.
            params.put("question_num", wrongQuestions.size)
            params.put("select_all", tvChooseAll.isSelected)
        } else if (name == "wrong_book_list_enter") {
            params.put("scene", scene)
        }
        return params
    }

    // 直接调用父类的 onStop
    fun superOnStop() {
        // Lets code outside the class run the base onStop, because this class's onStop does not
        // call super itself.
        super.onStop()
    }

    /** Stop handling goes through the pre-draw hook, which calls superOnStop first. */
    override fun onStop() {
        // All stop handling is handed to WrongQuestionListActivityPreDrawHook along with this
        // activity.
        WrongQuestionListActivityPreDrawHook.dispatchPreDraw(this)
    }
}
