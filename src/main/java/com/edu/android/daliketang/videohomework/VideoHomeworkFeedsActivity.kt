/*
 * Shows a vertical pager of homework videos that is driven by VideoFeedsViewModel. onPrepare
 * inflates the layout, loads the two option lists and records the start time. shouldLoadData then
 * builds the view model, observes its LiveData (video list, speed panel, exam entry, download
 * state) and listens for page selection. The more button opens a bottom list whose choice opens
 * the answer record, starts a download or deletes the video. On back, the activity reports the
 * time spent and the number of distinct pages shown, then returns RESULT_OK with refresh flags to
 * its caller.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.question.feeds.VideoFeedAdapter
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel
import com.edu.android.daliketang.videohomework.utils.NetworkAlertDialog
import com.edu.android.daliketang.videohomework.widget.BottomListDialog
import com.edu.android.daliketang.videohomework.widget.ProgressDialog
import com.edu.android.daliketang.videohomework.widget.SpeedDialog
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.VerticalViewPager
import javax.inject.Inject

/**
 * Registers this activity with the router under the given path.
 */
@RouteUri("//video_homework/feeds")
class VideoHomeworkFeedsActivity : DiActivity() {

    /**
     * shouldLoadData uses this factory to build viewModel, so it must be injected before that
     * call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<VideoFeedsViewModel>
    /**
     * Assigned only in shouldLoadData; click handlers, listeners and onBackPressed all read it and
     * assume that call has already run.
     */
    private lateinit var viewModel: VideoFeedsViewModel

    /**
     * Each extra is read lazily on first access, so a missing or wrong-typed extra throws
     * IllegalArgumentException at that point rather than at launch.
     */
    private val bankeId by lazy { intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null") }
    private val examDataId by lazy { intent?.extras?.get("exam_data_id") as? String ?: throw IllegalArgumentException("exam_data_id is null") }
    private val examId by lazy { intent?.extras?.get("exam_id") as? String ?: throw IllegalArgumentException("exam_id is null") }
    private val keciId by lazy { intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null") }
    private val enterFrom by lazy { intent?.extras?.get("enter_from") as? String ?: throw IllegalArgumentException("enter_from is null") }
    /**
     * Unlike the other extras, "type" must be stored as an Int, or the cast yields null and this
     * throws.
     */
    private val type by lazy { intent?.extras?.get("type") as? Int ?: throw IllegalArgumentException("type is null") }
    /**
     * videoId picks the starting page in setUpFeedsPager, and videoTitle is handed to the adapter.
     */
    private val videoId by lazy { intent?.extras?.get("video_id") as? String ?: throw IllegalArgumentException("video_id is null") }
    private val videoTitle by lazy { intent?.extras?.get("title") as? String ?: throw IllegalArgumentException("title is null") }

    /**
     * Stays null until the first non-empty list arrives; the list observer uses that null to
     * choose between building the pager and refreshing it.
     */
    private var feedAdapter: VideoFeedAdapter? = null
    private var optionsPopup: BottomListDialog? = null
    private var speedPopup: SpeedDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * optionsListener matches the tapped text against fixed positions in these arrays, so the
     * order of the string-array resources decides which action runs.
     */
    private lateinit var options: List<String>
    private lateinit var optionsMine: List<String>
    private var deleteDialog: CommonDialog? = null
    /**
     * Created once on first use and reused for every download attempt.
     */
    private val downloadAlertDialog: NetworkAlertDialog by lazy { NetworkAlertDialog() }
    private var startTime: Long = 0
    /**
     * A set, so a page scrolled to more than once is counted once; its size is sent as play_cnt.
     */
    private val playedPositions: MutableSet<Int> = mutableSetOf()
    /**
     * True only until the first page selection; that one selection passes true to selectVideo and
     * later ones pass false.
     */
    private var autoPlay = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideable(false)
        super.onCreate(savedInstanceState)
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_video_homework_feeds)
        options = resources.getStringArray(R.array.not_mine_option).asList()
        optionsMine = resources.getStringArray(R.array.mine_option).asList()

        // Uses elapsedRealtime, which is monotonic, so wall-clock changes cannot skew the duration
        // reported on exit.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.moreBtn).setOnClickListener {
            // Drops rapid repeat taps and taps while the options list is already open, and closes
            // the speed dialog so only one popup is visible.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            if (optionsPopup?.isShowing == true) return@setOnClickListener
            if (speedPopup?.isShowing == true) {
                speedPopup?.dismiss()
            }
            //合法性校验
            val size = viewModel.videoList.value!!.size
            val currentItem = findViewById<VerticalViewPager>(R.id.viewPager).currentItem
            // A page index outside the list yields null and the tap is ignored. For example, size
            // 3 with currentItem 3 gives null. Note that value!! throws if the list has never been
            // set.
            val info = if (currentItem in 0 until size) {
                viewModel.videoList.value!![findViewById<VerticalViewPager>(R.id.viewPager).currentItem]
            } else {
                null
            }
            if (info == null) return@setOnClickListener
            val data = info.userId

            // Videos owned by the logged-in user get the "mine" list. When isCurrentUserVideo is
            // false, its first entry is dropped, so 3 items become the last 2. Anyone else's video
            // gets the other list.
            val itemNames = if (data == ModuleManager.getModule(AccountDepend::class.java).userId) {
                if (viewModel.isCurrentUserVideo()) {
                    optionsMine
                } else {
                    optionsMine.subList(1, optionsMine.size)
                }
            } else {
                options
            }
            // A new dialog is built on every tap and replaces the old reference.
            optionsPopup = BottomListDialog(this@VideoHomeworkFeedsActivity, itemNames, optionsListener)
            optionsPopup?.show()
        }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VideoFeedsViewModel::class.java)
        // An empty list closes the screen through onBackPressed, which also sends the exit event
        // and result. The first non-empty list builds the pager, and later lists are pushed into
        // the existing adapter.
        viewModel.videoList.observe(this, Observer {
            if (it.isEmpty()) {
                onBackPressed()
            } else {
                if (feedAdapter == null) {
                    setUpFeedsPager()
                } else {
                    feedAdapter!!.setDataList(it)
                    feedAdapter!!.notifyDataSetChanged()
                }
            }
        })

        // Every emission, whatever its value, closes any open popup and shows a fresh SpeedDialog
        // seeded with the current progress value, or 1.0f when none is set.
        viewModel.panelVisible.observe(this, Observer {
            //show speed dialog
            optionsPopup?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            speedPopup?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            speedPopup = SpeedDialog(
                this@VideoHomeworkFeedsActivity,
                viewModel.progress.value ?: 1.0f,
                speedListener
            )
            speedPopup?.show()
        })
        viewModel.enterExam.observe(this, Observer {
            //jump exam

            val examData = viewModel.currentExamination()
            if (examData != null) {
                // The pager navigates to the record route only when the cache returns an id; a
                // null id or null examination does nothing.
                val cacheId = ExamDataCache.saveExamination(examData)
                cacheId?.let {
                    com.bytedance.router.h.a(this@VideoHomeworkFeedsActivity, "//video_homework/record")
                        .a("exam_data_id", cacheId).a()
                }
            }
        })
        viewModel.downloadState.observe(this, Observer {
            // Code 2 carries an Int progress in second and is applied only while the dialog is
            // showing. Code 0 closes the dialog and shows the retry message. Code 3 animates to
            // 100 with the flag set. All other codes are ignored.
            when (it.first) {
                2 -> {
                    val progress = it.second as Int
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog?.animateProgress(progress)
                    }
                }
                0 -> {
                    progressDialog?.dismiss()
                    n.a(this, "下载失败，请稍后重试")
                }
                3 -> {
                    progressDialog?.animateProgress(100, true)
                }
                else -> {
                }
            }
        })
        // Registered before the adapter exists, so it also sees the selection made when
        // setUpFeedsPager sets the start page.
        findViewById<VerticalViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the page and asks the view model to select it. For example, a start index of
            // 2 leaves autoPlay true for that first selection, after which it is cleared.
            override fun onPageSelected(position: Int) {
                playedPositions.add(position)
                viewModel.selectVideo(position, autoPlay)
                if (autoPlay) {
                    autoPlay = false
                }
            }
        })
        return true
    }

    private fun showDownloadProgress() {
        // The download is started first; the downloadState observer then updates or closes the
        // dialog created here.
        viewModel.downloadVideo()
        //show dialog
        progressDialog = ProgressDialog(this, 1)
        progressDialog?.show()
    }

    private fun setUpFeedsPager() {
        // Called only from the list observer after a non-empty list arrives, so value!! holds
        // here.
        feedAdapter = VideoFeedAdapter(supportFragmentManager, viewModel.videoList.value!!, videoTitle)
        val viewPager = findViewById<VerticalViewPager>(R.id.viewPager)
        viewPager.adapter = feedAdapter
        // last video whose id matches the requested one, otherwise the first
        var index = 0
        viewModel.videoList.value!!.forEachIndexed { position, videoHwInfo ->
            if (videoHwInfo.videoId == videoId) {
                index = position
            }
        }
        // The start page counts as played even before any selection callback runs.
        playedPositions.add(index)
        // Starting at page 0 turns off autoPlay, so later selections never pass true.
        if (index == 0) {
            autoPlay = false
        }
        viewPager.currentItem = index
    }

    private fun showDeleteConfirm() {
        // Prevents stacking a second confirmation over one that is still showing.
        if (deleteDialog != null && deleteDialog!!.isShowing) return
        deleteDialog = CommonDialog()
        deleteDialog!!.isCancelable = true
        deleteDialog!!.setTitle("确定删除重新拍摄？")
        deleteDialog!!.setLeftBtnText("取消")
        deleteDialog!!.setRightBtnText("删除")
        deleteDialog!!.setOnClickAdapter(DeleteDialogListener(deleteDialog!!, this))
        deleteDialog!!.show(supportFragmentManager)
    }

    private val optionsListener = object : BottomListDialog.ItemSelectListener {
        override fun onItemSelected(content: String, index: Int) {
            // Cleared so the next tap on the more button builds a fresh list.
            optionsPopup = null
            if (content == options[0]) {
                // 查看答题记录
                TeaEventSender.sendEvent("report_record_click", HomeworkParams.getInstance().toRequestMap())
                var examPageId: String? = null
                // The record action uses the current video's vWorkId and calls requestPlay only
                // when that id is non-null.
                val data = viewModel.videoList.value?.get(findViewById<VerticalViewPager>(R.id.viewPager).currentItem)
                examPageId = data?.vWorkId
                if (examPageId != null) {
                    viewModel.requestPlay(examPageId!!)
                }
            } else if (content == optionsMine[0]) {
                TeaEventSender.sendEvent("download_video_click", HomeworkParams.getInstance().toRequestMap())
                // The alert is configured on every tap. Its right button warns about mobile data
                // before starting the download.
                downloadAlertDialog.initAlertContent(2,
                    object : CommonDialog.ButtonClickAdapter() {
                        override fun onLeftClick() {
                            downloadAlertDialog.dismissAllowingStateLoss()
                        }

                        override fun onRightClick() {
                            n.a(BaseApplication.getInstance(), "当前正在使用移动数据下载，请注意流量")
                            showDownloadProgress()
                            downloadAlertDialog.dismissAllowingStateLoss()
                        }
                    }
                )
                // When both network checks pass, the download starts directly; otherwise the
                // confirmation alert is shown first.
                if (NetworkUtils.b(this@VideoHomeworkFeedsActivity) && NetworkUtils.a(this@VideoHomeworkFeedsActivity)) {
                    showDownloadProgress()
                } else {
                    downloadAlertDialog.show(supportFragmentManager)
                }
            } else if (content == optionsMine[1]) {
                // 重新拍摄
                showDeleteConfirm()
            }
        }
    }

    private val speedListener = object : SpeedDialog.SpeedSelectListener {
        override fun onSpeedSelected(speed: Float) {
            val params = HomeworkParams.getInstance().toRequestMap()
            // The speed is logged as text, then stored through setProgress, which is also the
            // value that seeds the next SpeedDialog.
            params["speed"] = speed.toString() //速度
            TeaEventSender.sendEvent("speed_change_click", params)
            viewModel.setProgress(speed)
        }
    }

    override fun onBackPressed() {
        // Integer division truncates, so 95,400 ms reports 95 seconds.
        val duration = (SystemClock.elapsedRealtime() - startTime) / 1000

        val playCount = playedPositions.size
        val params = HomeworkParams.getInstance().toRequestMap()
        params["duration"] = duration
        params["play_cnt"] = playCount
        TeaEventSender.sendEvent("exit_play_video", params)
        val intent = Intent(this@VideoHomeworkFeedsActivity, VideoHomeworkContentActivity::class.java)
        // "type" is set to 0 only when the current examination has examStatus 3 and a refresh is
        // needed. "net_request" is always sent.
        if (viewModel.currentExamination() != null && viewModel.currentExamination()!!.examStatus == 3) {
            if (viewModel.isNeedRefresh()) {
                intent.putExtra("type", 0)
            }
        }
        intent.putExtra("net_request", viewModel.isNeedRefresh())
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onStop() {
        // Hands the stop to VideoHomeworkFeedsHook. super.onStop runs only if something calls
        // callSuperOnStop.
        VideoHomeworkFeedsHook.onStopHook(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * A nested class rather than an inner one, so it holds the activity explicitly and reaches its
     * private viewModel through that reference. The right button dismisses the dialog, logs the
     * event and deletes the current video; the left button only dismisses it.
     */
    class DeleteDialogListener(val dialog: CommonDialog, val activity: VideoHomeworkFeedsActivity) : CommonDialog.ButtonClickAdapter() {
        override fun onLeftClick() {
            dialog.dismissAllowingStateLoss()
        }

        override fun onRightClick() {
            dialog.dismissAllowingStateLoss()
            TeaEventSender.sendEvent("delete_video_click", HomeworkParams.getInstance().toRequestMap())
            activity.viewModel.deleteVideo()
        }
    }
}
