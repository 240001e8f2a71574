/*
 * Shows the question list of one video homework in a RecyclerView and drives it from
 * VideoQuestionViewModel LiveData. initViews wires the title bar, the retry button, load-more, the
 * start-record buttons and a scroll listener that fades a bottom record bar in and out.
 * shouldLoadData checks the intent ids, creates the ViewModel and subscribes every observer. User
 * actions such as record, download, delete and share call into the ViewModel, and their results
 * come back through those observers, which often reset `type` to 0 and reload. Listeners set in
 * initViews read `viewModel`, which is only assigned in shouldLoadData, so they must not fire
 * before it has run.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.android.clivia.ViewItem
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.common.utils.TeaEventSender.sendEvent
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.videohomework.di.albumitem.ButtonItem
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoQuestionViewModel
import com.edu.android.daliketang.videohomework.utils.NetworkAlertDialog
import com.edu.android.daliketang.videohomework.utils.requestRecordPermissions
import com.edu.android.daliketang.videohomework.widget.BottomListDialog
import com.edu.android.daliketang.videohomework.widget.LoadingFooterView
import com.edu.android.daliketang.videohomework.widget.ProgressDialog
import com.edu.android.daliketang.videohomework.widget.RecordTipsDialog
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.ThrottledClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_video_homework_content.*
import org.jetbrains.anko.dip
import com.edu.android.daliketang.exam.video_homework.R

/**
 * Both route URIs open this same screen and read the same intent extras.
 */
@RouteUri("//video_homework/content", "//videohomework/paper")
class VideoHomeworkContentActivity : DiActivity() {
    companion object {
        /**
         * Each method passes this field to PatchProxy.proxy. When that call reports isSupported,
         * the method returns before running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var recordTipsDialog: RecordTipsDialog? = null
    private var goldRewardDialog: GoldRewardDialog? = null
    private var bottomListDialog: BottomListDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var deleteDialog: CommonDialog?=null
    /**
     * Branches in the menu listener match the chosen entry by text: index 0 downloads, 1 deletes
     * and 2 cancels. The texts must therefore stay distinct, and the filtered menu may drop entry
     * 0.
     */
    private val menuItems = listOf("下载到相册", "删除", "取消")
    /**
     * Defaults to an empty string when the extra is absent. shouldLoadData finishes the activity
     * if this id or examId is empty.
     */
    private val bankeId: String by extraNotNull<String>("banke_id", defaultValue = "")
    private val examId: String by extraNotNull<String>("exam_id", defaultValue = "")
    /**
     * Only forwarded to the feeds route.
     */
    private val keciId: String by extraNotNull<String>("keci_id", defaultValue = "")
    private val enterFrom: String by extraNotNull<String>("enter_from", defaultValue = "")
    /**
     * Declared as a var Lazy so reloads can swap in lazyOf(newType). Its value feeds the
     * enter_exercise status and the "type" parameter of the feeds route.
     */
    private var type: Lazy<Int> = extraNotNull<Int>("type", defaultValue = 0)
    /**
     * Falls back to "other" when the extra is missing, and is sent with enter_exercise.
     */
    private val isSchedule: String? by extra<String>("is_schedule", defaultValue = "other")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<VideoQuestionViewModel>

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    private lateinit var viewModel: VideoQuestionViewModel
    /**
     * Adapter position of the ButtonItem in the submitted list. Int.MAX_VALUE means there is none,
     * so the scroll listener's `firstItemPosition > questionIndex` check can never pass and the
     * bottom bar stays hidden.
     */
    private var questionIndex = Int.MAX_VALUE
    /**
     * Makes enter_exercise fire only once per activity instance, on the first items emission.
     */
    private var enterExamPending = true
    /**
     * Remembers whether the ButtonItem allowed recording, so showing the bottom bar restores that
     * state instead of always enabling the button.
     */
    private var startRecordEnabled = true
    /**
     * Created on first use and then reused. Its content is set again each time the download entry
     * is chosen.
     */
    private val downloadAlertDialog: NetworkAlertDialog by lazy {
        NetworkAlertDialog()
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15834).isSupported) {
            return
        }
        setContentView(R.layout.activity_video_homework_content)
    }

    override fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15835).isSupported) {
            return
        }
        // The screen is immersive, so the title is pushed down by the status bar height to keep it
        // from sitting under the status bar.
        val statusBarHeight = ToastUtils.getStatusBarHeight(this)
        val constraintLayoutParams = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        constraintLayoutParams.topMargin = statusBarHeight
        tvTitle.layoutParams = constraintLayoutParams
        btnBack.setOnClickListener() {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15887).isSupported) {
                return@setOnClickListener
            }
            finish()
        }
        TouchAreaHelper.expandTouchAreaDp(btnBack)
        errorBtn.setOnClickListener() {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15888).isSupported) {
                return@setOnClickListener
            }
            // Ignores repeated taps that arrive within the checker's interval, so one tap does not
            // queue several retries.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            viewModel.retryLoad()
        }
        // Pull-to-refresh stays off. Load-more starts off and is switched on only by the hasMore
        // observer.
        refreshLayout.setEnableRefresh(false)
        val mLoadFooterView = LoadingFooterView(this)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setRefreshFooter(mLoadFooterView)
        refreshLayout.setOnLoadMoreListener() {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15889).isSupported) {
                return@setOnLoadMoreListener
            }
            // Without a network the footer is closed straight away, so it does not keep spinning
            // with no request behind it.
            if (!NetworkUtils.isNetworkAvailable(this@VideoHomeworkContentActivity)) {
                ToastUtils.showToast(this@VideoHomeworkContentActivity, R.string.network_unavailable)
                refreshLayout.finishLoadMore()
            } else {
                viewModel.tryLoadMore()
            }
        }
        startRecordBtn.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15890).isSupported) {
                    return
                }
                // Once the limit is exceeded, tapping does nothing: no event is sent and no
                // recording starts.
                if (viewModel.isExceedLimit()) return
                val params = getRequestParams().apply {
                    put("video_homework_position", "question")
                }
                sendEvent("click_start_exercise", params)
                goToRecord(viewModel.examDataId)
            }
        })
        // Assumes the layout inflates the RecyclerView with a LinearLayoutManager; any other
        // manager fails this cast.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(recyclerView, dx, dy), this, changeQuickRedirect, false, 15891).isSupported) {
                    return
                }
                // While the limit is exceeded, the bottom bar is never changed by scrolling.
                if (!viewModel.isExceedLimit()) {
                    val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val itemView = linearLayoutManager.findViewByPosition(firstItemPosition)
                    val itemType = itemView?.let { linearLayoutManager.getItemViewType(it) }
                    // When the first visible row is the record question item, its scroll offset
                    // decides the bar. Any other row, or no row view at all (itemType null), falls
                    // to the position comparison below.
                    if (itemType == R.layout.item_question_record) {
                        questionIndex = firstItemPosition
                        linearLayoutManager.findViewByPosition(firstItemPosition)?.let {
                            val height = kotlin.math.abs(it.top)
                            // height is how far the item's top has scrolled above the list top.
                            // Under 24dp the bar is hidden, over 72dp it is fully shown, and
                            // between the two it fades.
                            if (dip(24) > height || dip(72) < height) {
                                if (height < dip(24)) {
                                    setBottomButtonsVisible(false)
                                } else {
                                    setBottomButtonsVisible(true)
                                }
                            } else {
                                // fade the bottom button in while the record item scrolls out of view
                                val visibleHeight = dip(72) - height
                                bottomStartRecordLayout.visibility = View.VISIBLE
                                // Worked example at 1x density: height 48 gives visibleHeight 24
                                // and alpha = 1 - 24/48 = 0.5. At height 24 the alpha is 0, and at
                                // 72 it is 1.
                                bottomStartRecordLayout.alpha = 1 - visibleHeight / (dip(72) - dip(24)).toFloat()
                                val lp = refreshLayout.layoutParams as ConstraintLayout.LayoutParams
                                // Same 60dp margin that setBottomButtonsVisible(true) applies, so
                                // the list is not covered by the partly faded bar.
                                lp.bottomMargin = dip(60)
                                refreshLayout.layoutParams = lp
                            }
                        }
                    } else {
                        // Past the button item the bar is shown; at or above it the bar is hidden.
                        // With questionIndex at Int.MAX_VALUE it is always hidden.
                        if (firstItemPosition > questionIndex) {
                            setBottomButtonsVisible(true)
                        } else {
                            setBottomButtonsVisible(false)
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        btnRight.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15892).isSupported) {
                return@setOnClickListener
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            sendEvent("video_homework_record_intro_click", getRequestParams())
            // The intro event is still sent, but a second tips dialog is not stacked on one that
            // is already showing.
            if (recordTipsDialog?.isShowing() == true) {
                return@setOnClickListener
            }
            val recordTipsDialog = RecordTipsDialog()
            recordTipsDialog.show(supportFragmentManager)
            this.recordTipsDialog = recordTipsDialog
        }
        // swallow touches while the loading shell is shown
        loadingShellLayout.setOnTouchListener { _, _ -> true }
    }

    /**
     * Validates the ids, then attaches the adapter, creates the ViewModel and subscribes all
     * observers before returning true.
     */
    override fun shouldLoadData(savedState: Bundle?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(savedState), this, changeQuickRedirect, false, 15836)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Missing ids are reported and the activity finishes. No observers are registered and
        // viewModel stays unassigned on this path.
        if (bankeId.isEmpty() || examId.isEmpty()) {
            ExceptionMonitor.reportError("VideoHomeworkContentActivity bankeId or examId is null!")
            finish()
            return super.shouldLoadData(savedState)
        }
        recyclerView.adapter = adapter
        // With no item animator, submitList and notifyDataSetChanged redraw rows without change
        // animations.
        recyclerView.itemAnimator = null
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VideoQuestionViewModel::class.java)
        // The Triple's first value asks for a scroll to the top. Its second and third lists are
        // joined, in that order, into the rows shown.
        viewModel.items.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15878).isSupported) {
                return@Observer
            }
            val data = mutableListOf<ViewItem>()
            data.addAll(it.second)
            data.addAll(it.third)
            val buttonItem = data.find { it is ButtonItem }
            if (buttonItem != null) {
                val buttonDataState = (buttonItem as ButtonItem).examStatus
                // Any examStatus other than 3 disables the button, shows the cover over it and
                // records that choice in startRecordEnabled for later bar toggles.
                if (buttonDataState != 3) {
                    startRecordBtn.isEnabled = false
                    buttonCover.visibility = View.VISIBLE
                    startRecordEnabled = false
                } else {
                    buttonCover.visibility = View.GONE
                    startRecordBtn.isEnabled = true
                    startRecordEnabled = true
                }
                // The list is submitted unchanged, so this index equals the adapter position the
                // scroll listener compares against.
                questionIndex = data.indexOf(buttonItem)
            } else {
                questionIndex = Int.MAX_VALUE
            }
            adapter.submitList(data)
            if (it.first) {
                // Posted so the scroll runs after the current message, once the new list has been
                // handed to the adapter.
                recyclerView.post {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15879).isSupported) {
                        return@post
                    }
                    recyclerView.scrollToPosition(0)
                }
            }
            if (enterExamPending) {
                val params = getRequestParams().apply {
                    // A type of 0 reports "test". Otherwise the status is "expired" when the limit
                    // is exceeded and "finish" when it is not. type is read at the first emission.
                    put("status", if (type.value == 0) "test" else if (viewModel.isExceedLimit()) "expired" else "finish")
                    put("is_schedule", isSchedule!!)
                }
                sendEvent("enter_exercise", params)
                enterExamPending = false
            }
        })
        viewModel.buttonState.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15880).isSupported) {
                return@Observer
            }
            // The pair holds the text resource first and the icon resource second.
            tvStartRecord.setText(it.first)
            ivStartRecord.setImageResource(it.second)
        })
        viewModel.videoSelect.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15881).isSupported) {
                return@Observer
            }
            // Opened with request code 1000 so onActivityResult can tell the feeds screen's result
            // apart.
            Router.build(this@VideoHomeworkContentActivity, "//video_homework/feeds")
                .withParam("exam_id", examId)
                .withParam("banke_id", bankeId)
                .withParam("keci_id", keciId)
                .withParam("type", type.value)
                .withParam("enter_from", enterFrom)
                .withParam("video_id", it.first)
                .withParam("title", it.second)
                .withParam("selfplay", it.third)
                .open(1000)
        })
        viewModel.loading.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15882).isSupported) {
                return@Observer
            }
            // The if expression sets loadingView's visibility. Its true branch also hides the
            // error layout and shows the touch-blocking shell, and its false branch clears the
            // load-more state and closes the footer.
            loadingView.visibility = if (it) {
                errorLayout.visibility = View.GONE
                loadingShellLayout.visibility = View.VISIBLE
                View.VISIBLE
            } else {
                viewModel.resetLoadingMore()
                refreshLayout.finishLoadMore()
                loadingShellLayout.visibility = View.GONE
                View.GONE
            }
        })
        viewModel.error.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15883).isSupported) {
                return@Observer
            }
            (it as? ApiServerException)?.let { ex ->
                if (ex.errNo == 20000) {
                    ToastUtils.showToast(
                        this@VideoHomeworkContentActivity,
                        R.string.withdrawal
                    )
                    finish()
                    return@Observer
                }
            }
            errorLayout.visibility = View.VISIBLE
        })
        viewModel.hasMore.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15884).isSupported) {
                return@Observer
            }
            // Enables or disables load-more to match the ViewModel's flag.
            refreshLayout?.setEnableLoadMore(it)
        })
        viewModel.audioPlaying.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15885).isSupported) {
                return@Observer
            }
            // Rebinds every row so each one can redraw its playing state.
            adapter.notifyDataSetChanged()
        })
        viewModel.shareItem.observe(this, Observer { shareItem ->
            if (PatchProxy.proxy(arrayOf<Any?>(shareItem), this, changeQuickRedirect, false, 15886).isSupported) {
                return@Observer
            }
            // The outcome is reported through shareReporter, whose onSuccess may fetch a clock-in
            // reward.
            ShareDispatcher.startShare(this, shareItem.socializeType, WebPageMessage(shareItem, 1), shareReporter)
        })

        viewModel.homeworkInfo.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15868).isSupported) {
                return@Observer
            }
            // Only reviewStatus 2 keeps entry 0. Otherwise the menu is subList(1, 3), the last two
            // entries, and positions shift by one; this is why matching is done by text.
            val items = if (it.reviewStatus == 2) menuItems else menuItems.subList(1, menuItems.size)
            // A new dialog is built on every emission and replaces the previous reference.
            bottomListDialog = BottomListDialog(this, items, object : BottomListDialog.ItemSelectListener {
                override fun onItemSelected(item: String, position: Int) {
                    if (PatchProxy.proxy(arrayOf<Any>(item, position), this, changeQuickRedirect, false, 15869).isSupported) {
                        return
                    }
                    when (item) {
                        menuItems[0] -> {
                            sendEvent("download_video_click", HomeworkParams.getInstance().toRequestMap())
                            // The alert is configured on every choice. Its right button still
                            // downloads, after warning about mobile data use.
                            downloadAlertDialog.initAlertContent(2, object : CommonDialog.ButtonClickAdapter() {
                                override fun onLeftClick() {
                                    if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15870).isSupported) {
                                        return
                                    }
                                    downloadAlertDialog.dismissAllowingStateLoss()
                                }

                                override fun onRightClick() {
                                    if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15871).isSupported) {
                                        return
                                    }
                                    ToastUtils.showToast(BaseApplication.getInstance(), "当前正在使用移动数据下载，请注意流量")
                                    startDownload()
                                    downloadAlertDialog.dismissAllowingStateLoss()
                                }
                            })
                            // Downloads at once only when a network is up and it is Wi-Fi. Mobile
                            // data and no network both show the alert first.
                            if (NetworkUtils.isNetworkAvailable(this@VideoHomeworkContentActivity)
                                && NetworkUtils.isWifi(this@VideoHomeworkContentActivity)
                            ) {
                                startDownload()
                            } else {
                                downloadAlertDialog.show(supportFragmentManager)
                            }
                        }
                        menuItems[1] -> {
                            showDeleteConfirm()
                        }
                        menuItems[2] -> {
                            bottomListDialog?.dismiss()
                        }
                    }
                }
            })
            bottomListDialog?.show()
        })
        viewModel.gotoRecord.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15872).isSupported) {
                return@Observer
            }
            // When second is true, the ViewModel enters the exam. When false, a delete-success
            // toast shows and the list reloads with type 0.
            if(it.second){
                viewModel.enterExam(true)
            }else{
                ToastUtils.showToast(this@VideoHomeworkContentActivity, "删除成功")
                // Resetting type makes later feeds routes carry 0.
                type = lazyOf(0)
                viewModel.reload(0)
            }
        })
        viewModel.clockInReward.observe(this, Observer{
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15873).isSupported) {
                return@Observer
            }
            // A positive coin count shows the reward dialog, refreshes the rows and logs the
            // wechat channel. A count of 0 or less only shows a share-success toast.
            if (it.coinCount > 0) {
                showGoldReward(it)
                adapter.notifyDataSetChanged()
                val map = HomeworkParams.getInstance().toRequestMap().apply {
                    put("channel", "wechat")
                }
                sendEvent("homework_mark_success_show", map)
            } else {
                ToastUtils.showToast(this@VideoHomeworkContentActivity, "分享成功")
            }
        })
        viewModel.needRecord.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15874).isSupported) {
                return@Observer
            }
            // The id is read before the reload starts.
            val examDataId = viewModel.examDataId
            // The reload runs only when second is true. Navigation to the record screen happens
            // whenever the id is not null, whether or not a reload ran.
            if(it.second){
                type = lazyOf(0)
                viewModel.reload(0)
            }
            if (examDataId != null) {
                Router.build(this@VideoHomeworkContentActivity, "//video_homework/record")
                    .withParam("exam_data_id", examDataId)
                    .open()
            }
        })
        viewModel.gotoRecordData.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15875).isSupported) {
                return@Observer
            }
            // Values of first: 1 does nothing; 2 carries an Int progress in second and moves the
            // dialog only while it is showing; 3 animates to 100 with the true flag; 0 closes the
            // dialog and shows a download-failure toast.
            when (it.first){
                1 -> {}
                2 -> {
                    val progress = it.second as Int
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.animateProgress(progress)
                    }
                }
                3 -> {
                    progressDialog?.animateProgress(100,true)
                }
                0 -> {
                    progressDialog?.dismiss()
                    ToastUtils.showToast(this@VideoHomeworkContentActivity,"下载失败，请稍后重试")
                }
            }
        })
        viewModel.errorMessage.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 15876).isSupported) {
                return@Observer
            }
            // Empty messages are ignored, so the ViewModel can emit one without showing a toast.
            if (it.isNotEmpty()) {
                ToastUtils.showToast(this@VideoHomeworkContentActivity,it)
            }
        })
        viewModel.enterExamData.observe(this, Observer ({
            if(PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 15877).isSupported){
                return@Observer
            }
            // Any enterExamData emission resets type to 0 and reloads, whatever the payload.
            type = lazyOf(0)
            viewModel.reload(0)
        }))
        return true
    }
    /**
     * Builds a new non-cancelable confirm dialog each time. Its right button dismisses, calls
     * deleteVideo and logs delete_video_click.
     */
    private fun showDeleteConfirm(){
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15837).isSupported) {
            return
        }
        deleteDialog=CommonDialog()
            .setTitle("确定删除重新拍摄？")
            .setLeftBtnText("取消")
            .setRightBtnText("删除")
            .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15894).isSupported) {
                        return
                    }
                    deleteDialog?.dismissAllowingStateLoss()
                }

                override fun onRightClick() {
                    if (PatchProxy.proxy(emptyArray(),this, changeQuickRedirect, false, 15895).isSupported) {
                        return
                    }
                    deleteDialog?.dismissAllowingStateLoss()
                    viewModel.deleteVideo()
                    sendEvent("delete_video_click", HomeworkParams.getInstance().toRequestMap())
                }
            })
        deleteDialog?.isCancelable = false
        deleteDialog?.show(supportFragmentManager)
    }
    /**
     * Only starts when getVideoSavePath returns a non-empty path. A new ProgressDialog is created
     * each time and is driven by the gotoRecordData observer.
     */
    private fun startDownload() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15838).isSupported) {
            return
        }
        if (viewModel.getVideoSavePath() != "") {
            viewModel.downloadVideo()
            progressDialog= ProgressDialog(this, 1)
            progressDialog?.show()
        }
    }

    /**
     * A null intent or a missing refresh_type gives 0, which becomes the new type and the reload
     * argument.
     */
    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 15839).isSupported) {
            return
        }
        super.onNewIntent(intent)
        val refreshType = intent?.getIntExtra("refresh_type", 0) ?: 0
        type = lazyOf(refreshType)
        viewModel.reload(refreshType)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15840).isSupported) {
            return
        }
        super.onDestroy()
        (GraphHolder.getGraph() as CourseProvider2).getCourseHost().release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 15841).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the feeds screen opened with 1000. type defaults to -1. If net_request is not
        // true and type is below 0, the rows are only rebound. Otherwise the list reloads with
        // type, which may still be -1 when net_request is true.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val type = data?.getIntExtra("type", -1) ?: -1
            if (data?.getBooleanExtra("net_request", false) != true && type < 0) {
                adapter.notifyDataSetChanged()
            } else {
                viewModel.reload(type)
            }
        }
    }

    override fun onCreate(savedState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedState), this, changeQuickRedirect, false, 15842).isSupported) {
            return
        }
        // Slide-to-close is switched off before the base onCreate runs. The loading views start
        // visible until the loading observer hides them.
        setSlideable(false)
        super.onCreate(savedState)
        loadingView.visibility = View.VISIBLE
        loadingShellLayout.visibility = View.VISIBLE
    }


    override fun isImmersiveEnabled(): Boolean = true

    /**
     * Showing the bar gives the list a 60dp bottom margin, full alpha and the remembered enabled
     * state. Hiding it removes the margin and sets alpha 0. The bar becomes INVISIBLE, not GONE,
     * so it keeps its layout, and the button is disabled so it cannot be tapped.
     */
    private fun setBottomButtonsVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(visible), this, changeQuickRedirect, false, 15843).isSupported) {
            return
        }
        if (visible) {
            val lp = refreshLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = dip(60)
            refreshLayout.layoutParams = lp
            bottomStartRecordLayout.alpha = 1f
            bottomStartRecordLayout.visibility = View.VISIBLE
            startRecordBtn.isEnabled = startRecordEnabled
        } else {
            val lp = refreshLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = dip(0)
            refreshLayout.layoutParams = lp
            bottomStartRecordLayout.alpha = 0f
            bottomStartRecordLayout.visibility = View.INVISIBLE
            startRecordBtn.isEnabled = false
        }
    }
    /**
     * A shareType of 1 requests the clock-in reward, which returns through the clockInReward
     * observer. Other types show a toast and log the pyq channel event only once per user and
     * exam, tracked by the shared_vh_to_pyq_<examId> preference.
     */
    private val shareReporter = object : ShareEventReporter(BaseApplication.applicationContext, null) {
        override fun onSuccess(shareType: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(shareType), this, changeQuickRedirect, false, 15893).isSupported) {
                return
            }
            if (shareType == 1) {
                viewModel.fetchClockInReward()
            } else {
                ToastUtils.showToast(context, "分享成功")
                if (!PreferenceStore.getCurrentUserPrefs(this@VideoHomeworkContentActivity)
                        .getBoolean("shared_vh_to_pyq_${examId}", false)) {
                    PreferenceStore.getCurrentUserEditor(this@VideoHomeworkContentActivity)
                        .putBoolean("shared_vh_to_pyq_${examId}", true)
                        .apply()
                    val map = HomeworkParams.getInstance().toRequestMap().apply {
                        put("channel", "pyq")
                    }
                    sendEvent("homework_mark_success_show", map)
                }
            }
        }
    }
    /**
     * Returns silently on a null or empty id. Otherwise it asks for record permissions and starts
     * recording only if they are granted.
     */
    private fun goToRecord(examDataId:String?){
        if (PatchProxy.proxy(arrayOf<Any?>(examDataId), this, changeQuickRedirect, false, 15844).isSupported) {
            return
        }
        if(examDataId == null || examDataId.isEmpty()){
            return
        }
        requestRecordPermissions(this) { granted, refusePermission ->
            if (PatchProxy.proxy(arrayOf<Any?>(granted, refusePermission), this, changeQuickRedirect, false, 15867).isSupported) {
                return@requestRecordPermissions
            }
            if (granted) {
                viewModel.startRecord()
            } else {
                ToastUtils.showToast(this@VideoHomeworkContentActivity, "需要开启相机和麦克风权限")
            }
        }
    }
    private fun showGoldReward(result: ClockInResult) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 15845).isSupported) {
            return
        }
        // Does nothing while the activity is finishing or a reward dialog is already up, so a
        // repeated reward emission does not stack dialogs.
        if (isFinishing || goldRewardDialog?.isShowing == true) return

        goldRewardDialog = GoldRewardDialog(this@VideoHomeworkContentActivity,result.coinCount ,GoldRewardDialog.Type.CLOCKIN).apply {
            show()
        }
    }

    /**
     * Callers add their own keys, such as video_homework_position or status, to the returned map
     * before sending it.
     */
    private fun getRequestParams(): MutableMap<String, Any> {
        val patchResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15846)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as MutableMap<String, Any>
        }
        return HomeworkParams.getInstance().toRequestMap().apply {
            put("enter_from", enterFrom)
        }
    }
    /**
     * Pauses ViewModel audio and then runs the superclass onStop. onStop below delegates to
     * VideoHomeworkContentHook.onStopHook instead of calling super itself.
     */
    fun pauseAudioOnStop() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15848).isSupported) {
            return
        }
        viewModel.pauseAudio()
        super.onStop()
    }
    override fun onStop() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15847).isSupported) {
            return
        }
        VideoHomeworkContentHook.onStopHook(this)
    }
}
