/*
 * Plays a preview video in a PreviewVideoFragment and, from status extras on the launch intent,
 * decides where the user goes next: the result page, the info page, or the quiz page through a
 * finish dialog. The fragment calls back through PlaybackListener. onProgressUpdate stores the
 * latest position, duration and progressReported, and onExitRequested reuses them when the user
 * leaves. Without an exam data id, progress is sent to CourseProvider; success opens the result
 * page with the reward detail, and server error 30008 opens it after a delay. Per-user preference
 * flags keyed by previewId record the first video watch and whether the seek hint was shown. Each
 * method first calls PatchProxy.proxy with its own id and returns early when that reports the call
 * as supported.
 */
package com.edu.android.daliketang.course.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.bytedance.framwork.core.monitor.EventMonitor
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CustomizedDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.fragment.PreviewVideoFragment
import com.edu.android.daliketang.course.provider.CourseProvider
import com.edu.android.daliketang.course.provider.entity.GoldCoinRewardResponse
import com.edu.android.daliketang.course.provider.entity.PreviewRecord
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.requireAllNonNull
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Every exit path routes to another page and then finishes, so this activity never stays under the
 * page it opens.
 */
@RouteUri("//mycourse/keci/previewvideo")
class PreviewVideoActivity : BaseActivity(), PreviewVideoFragment.PlaybackListener {
    /**
     * Each intent extra is read lazily on first access. A missing extra, or one stored under
     * another type, fails the as? cast and falls back to "". For example, a preview_id put as a
     * Long yields "".
     */
    private val previewIdDelegate = lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3949)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }
        intent?.extras?.get("preview_id") as? String ?: ""
    }
    /**
     * previewId and videoId keep their Lazy objects as fields so onCreate can pass the delegates
     * themselves to requireAllNonNull.
     */
    private val previewId: String by previewIdDelegate
    private val previewRecordId: String by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3950)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }
        intent?.extras?.get("preview_record_id") as? String ?: ""
    }
    private val videoIdDelegate = lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3951)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }

        intent?.extras?.get("vid") as? String ?: ""
    }
    private val videoId: String by videoIdDelegate
    private val previewStatus: Int by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3952)
        if (result.isSupported) {
            return@lazy (result.result as Int)
        }
        // A status put as a String such as "3" casts to null and becomes 0. With 0, neither branch
        // of onProgressUpdate's when matches.
        intent?.extras?.get("preview_status") as? Int
                ?: 0
    }
    private val userPreviewStatus: Int by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3953)
        if (result.isSupported) {
            return@lazy (result.result as Int)
        }
        intent?.extras?.get("user_preview_status") as? Int
                ?: 0
    }
    private val examDataId: String by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3954)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }
        intent?.extras?.get("exam_data_id") as? String ?: ""
    }
    private val title: String by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3955)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }
        intent?.extras?.get("title") as? String ?: ""
    }
    private val keciId: String by lazy {
        val result = PatchProxy.proxy(arrayOf(), this,
                changeQuickRedirect, false, 3956)
        if (result.isSupported) {
            return@lazy (result.result as String)
        }
        intent?.extras?.get("keci_id") as? String ?: ""
    }
    /**
     * Holds the delayed-finish timer from finishAfterDelay and the progress submit request.
     */
    private val disposables = CompositeDisposable()

    //判断是否为首次播放完成状态
    private var firstVideoWatch: Boolean = false
    //判断是否为首次答题状态
    private var firstQuizWatch: Boolean = false
    /**
     * Built once and reused by showFinishDialog, so repeated progress callbacks never stack
     * several dialogs.
     */
    private var finishDialog: CustomizedDialog? = null
    /**
     * Stays false until the fragment's first progress callback. Until then, leaving opens the info
     * page without submitting anything.
     */
    private var progressReported = false
    /**
     * Latest callback values in milliseconds, kept so an exit can submit or report the same
     * progress.
     */
    private var watchPosition: Long = 0L
    private var videoDuration: Long = 0L
    /**
     * Set on the first seek interaction and never cleared, so any drag during the session reports
     * is_drag "yes".
     */
    private var dragged : Boolean = false
    /**
     * Blocks a second submit while one is in flight. Only onError clears it; onSuccess opens the
     * result page, which finishes the activity.
     */
    private var submitting = false

    /**
     * Both ids are required. When either one is empty, or the intent is null, the activity asks to
     * finish instead of playing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this,
                        changeQuickRedirect, false, 3926).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        requireAllNonNull(previewIdDelegate, videoIdDelegate)
        hideTitleBar2()
        setSlideable(false)
        if (intent == null || TextUtils.isEmpty(videoId) || TextUtils.isEmpty(previewId)) {
            this.finish()
        }
    }

    /**
     * The fragment gets this activity as its listener before the commit, so its playback callbacks
     * arrive here. The first-watch flags are read before the video flag is written, so the first
     * run sees true and later runs see false. The quiz flag is read here but not written.
     */
    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3927).isSupported) {
            return
        }
        super.onPrepare()
        setContentView(R.layout.fragment_activity)
        val fragment = PreviewVideoFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragment.playListener = this
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commitAllowingStateLoss()
        firstVideoWatch = !PreferenceStore.getCurrentUserPrefs(this).getBoolean("preview_${previewId}_video",
                false)
        firstQuizWatch = !PreferenceStore.getCurrentUserPrefs(this).getBoolean("preview_${previewId}_quiz",
                false)
        PreferenceStore.getCurrentUserEditor(this).putBoolean("preview_${previewId}_video", true).apply()
    }

    /**
     * Worked cases: previewStatus 3 with userPreviewStatus 2 opens the result page. previewStatus
     * 3 with any other user status and an empty examDataId submits progress. The same case with
     * examDataId "e1" shows the finish dialog. previewStatus 4 always opens the result page. Any
     * other status only records the values.
     */
    override fun onProgressUpdate(watchMs: Long, durationMs: Long) {
        if (PatchProxy.proxy(arrayOf(watchMs, durationMs), this,
                        changeQuickRedirect, false, 3928).isSupported) {
            return
        }
        progressReported = true
        watchPosition = watchMs
        videoDuration = durationMs
        when (previewStatus) {
            3 -> when (userPreviewStatus) {
                2 -> {
                    openResultPage()
                }
                else -> {
                    if (TextUtils.isEmpty(examDataId)) {
                        reportWatchProgress(watchMs, durationMs)
                    } else {
                        showFinishDialog(watchMs, durationMs)
                    }
                }
            }
            4 -> openResultPage()
        }
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3929).isSupported) {
            return
        }
        onExitRequested(false)
    }

    /**
     * Shared by back presses (which pass false) and the fragment's exit request; backBtnClick
     * itself is not read. In the submit branch the activity stays open until the request returns.
     * For example, previewStatus 4 goes straight to the result page.
     */
    override fun onExitRequested(backBtnClick: Boolean) {
        if (PatchProxy.proxy(arrayOf(backBtnClick), this,
                        changeQuickRedirect, false, 3930).isSupported) {
            return
        }
        when {
            previewStatus <= 3
                    && userPreviewStatus != 2 -> {
                if (progressReported) {
                    if (TextUtils.isEmpty(examDataId)) {
                        reportWatchProgress(watchPosition, videoDuration)
                    } else {
                        openInfoPage()
                    }
                } else {
                    openInfoPage()
                }
            }
            else -> openResultPage()
        }
    }

    /**
     * The hint toast appears on each interaction until the seek flag is stored. The flag is only
     * stored after progress has been reported, so every drag before the first callback shows the
     * toast again.
     */
    override fun onInteractionStart() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3931).isSupported) {
            return
        }
        dragged = true
        //有未完成的题目，首次进度条可拖拽时，给出提示
        val progressDraggable = PreferenceStore.getCurrentUserPrefs(this)
                .getBoolean("preview_${previewId}_seek", false)
        if (!progressDraggable && previewStatus <= 3 &&
                userPreviewStatus != 2) {
            if (progressReported) {
                PreferenceStore.getCurrentUserEditor(this).putBoolean("preview_${previewId}_seek", true).apply()
            }
            showSeekToast()
        }
    }

    /**
     * Returns early while the dialog is visible, so progress callbacks arriving during display
     * neither rebuild it nor resend the show event.
     */
    private fun showFinishDialog(watchMs: Long, durationMs: Long) {
        if (PatchProxy.proxy(arrayOf(watchMs, durationMs), this,
                        changeQuickRedirect, false, 3932).isSupported) {
            return
        }
        if (finishDialog?.isShowing == true) {
            return
        }
        // The dialog is built once; its click adapter is replaced on each call with the latest
        // watchMs and durationMs.
        if (finishDialog == null) {
            finishDialog = CustomizedDialog().apply {
                isCancelable = true
                setEnableBackPressed(true)
                setHeadImgSrc(R.drawable.course_preview_video_finish_header)
                setTitle("太棒了！快趁热打铁练习一下吧～")
                setSingleBtnText("练习题目")
                setDialogType(1)
            }
        }
        finishDialog!!.setOnClickAdapter(DialogClickAdapter(finishDialog!!, this, watchMs, durationMs))
        // The isAdded check keeps an already-attached dialog fragment from being shown a second
        // time.
        if (!finishDialog!!.isAdded) {
            // A zero duration gives 0 instead of dividing by zero. For example, 48000 of 60000 ms
            // gives 0.8, which counts as finished because the threshold is 0.8 or more.
            val progress = when (durationMs) {
                0L -> 0f
                else -> watchMs.toFloat() / durationMs
            }
            TeaEventSender.sendEvent("finish_preview_video_show", mapOf(
                    "keci_id" to keciId,
                    "is_drag" to if (dragged) "yes" else "no",
                    "is_first_time" to if (firstVideoWatch) "yes" else "no",
                    "play_percent" to progress.toString(),
                    "is_finished" to if (progress >= 0.8f) "yes" else "no"
            ))
            finishDialog!!.showDialog(supportFragmentManager, "finishDialog")

        }
    }

    /**
     * The watch time is sent in whole seconds by integer division, so 59999 ms becomes 59. The
     * request runs on the io scheduler and its result is handled on the main thread.
     */
    private fun reportWatchProgress(watchMs: Long, durationMs: Long) {
        if (PatchProxy.proxy(arrayOf(watchMs, durationMs), this,
                        changeQuickRedirect, false, 3933).isSupported) {
            return
        }
        if (submitting) {
            return
        }
        submitting = true
        CourseProvider.getInstance().submitPreview(PreviewRecord(previewId,
                previewRecordId, (watchMs / 1000).toInt()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<GoldCoinRewardResponse> {
                    // Clearing submitting lets a later progress callback or exit retry. Non-server
                    // failures show a toast and are reported with error code 9. A server error
                    // with errNo 30008 schedules the delayed result page. Other server errors do
                    // nothing further, and the user stays on the video.
                    override fun onError(throwable: Throwable) {
                        if (PatchProxy.proxy(arrayOf(throwable), this,
                                        changeQuickRedirect, false, 3962).isSupported) {
                            return
                        }
                        submitting = false
                        val isServerException = throwable is ApiServerException
                        if (!isServerException) {
                            throwable.printStackTrace()
                            ToastUtils.showToast(this@PreviewVideoActivity, "网络异常")
                            PreviewVideoActivity.reportExamError(this@PreviewVideoActivity,
                                    9,
                                    throwable, mutableMapOf<String, Any>("preview_type" to "onlyvideo"))
                        }
                        if (isServerException && (throwable as ApiServerException).errNo == 30008) {
                            PreviewVideoActivity.scheduleFinish(this@PreviewVideoActivity)
                        }
                    }

                    // Adding the subscription to disposables lets onDestroy cancel a pending
                    // request.
                    override fun onSubscribe(d: Disposable) {
                        if (PatchProxy.proxy(arrayOf(d), this,
                                        changeQuickRedirect, false, 3961).isSupported) {
                            return
                        }
                        disposables.add(d)
                    }

                    // Uses the same progress ratio as the dialog, with is_excercise "no" because
                    // no quiz was taken. It then opens the result page with the returned reward
                    // detail.
                    override fun onSuccess(t: GoldCoinRewardResponse) {
                        if (PatchProxy.proxy(arrayOf(t), this,
                                        changeQuickRedirect, false, 3963).isSupported) {
                            return
                        }
                        val progress = when (durationMs) {
                            0L -> 0f
                            else -> watchMs.toFloat() / durationMs
                        }
                        TeaEventSender.sendEvent("finish_excercise_click", mapOf(
                                "keci_id" to PreviewVideoActivity.getKeciId(this@PreviewVideoActivity),
                                "is_excercise" to "no",
                                "is_first_time" to if (PreviewVideoActivity.isFirstVideo(this@PreviewVideoActivity)) "yes" else "no",
                                "is_drag" to if (PreviewVideoActivity.isDragged(this@PreviewVideoActivity)) "yes" else "no",
                                "play_percent" to progress.toString(),
                                "is_finished" to if (progress >= 0.8f) "yes" else "no"
                        ))
                        PreviewVideoActivity.showRewardResult(this@PreviewVideoActivity, t.getGoldCoinRewardDetail())
                    }

                })
    }

    /**
     * The reward detail is null when there is no submit result, for example from onProgressUpdate
     * or the delayed finish. The activity finishes after opening the route.
     */
    private fun openResultPage(goldCoinRewardDetail: GoldCoinRewardDetail? = null) {
        if (PatchProxy.proxy(arrayOf(goldCoinRewardDetail), this,
                        changeQuickRedirect, false, 3934).isSupported) {
            return
        }
        Router.buildRoute(this, "//mycourse/keci/previewresult")
                .withParam("preview_id", previewId)
                .withParam("reward_detail", goldCoinRewardDetail as Serializable?)
                .withParam("need_refresh", true)
                .withParam("keci_id", keciId).open()
        finish()
    }

    private fun openInfoPage() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3935).isSupported) {
            return
        }
        // The info page receives an empty template id and need_refresh true.
        Router.buildRoute(this, "//mycourse/keci/previewinfo")
                .withParam("preview_id", previewId)
                .withParam("preview_template_id", "")
                .withParam("need_refresh", true)
                .withParam("keci_id", keciId).open()
        finish()
    }

    private fun openQuizPage(watchMs: Long, durationMs: Long) {
        if (PatchProxy.proxy(arrayOf(watchMs, durationMs), this,
                        changeQuickRedirect, false, 3936).isSupported) {
            return
        }
        // The quiz page starts at no particular question (question_id empty), with answers hidden.
        // It receives the raw millisecond values and whether this was the user's first watch.
        Router.buildRoute(this, "//mycourse/keci/previewquiz")
                .withParam("show_answer", false)
                .withParam("preview_id", previewId)
                .withParam("preview_record_id", previewRecordId)
                .withParam("exam_data_id", examDataId)
                .withParam("watch_duration", watchMs)
                .withParam("video_duration", durationMs)
                .withParam("question_id", "")
                .withParam("keci_id", keciId)
                .withParam("is_first_preview", firstVideoWatch)
                .open()
        finish()
    }


    /**
     * Only the single button acts: it dismisses, sends the click event, then opens the quiz page
     * with the positions captured when the dialog was last shown.
     */
    private class DialogClickAdapter(val dialog: CustomizedDialog,
                                     private val activity: PreviewVideoActivity,
                                     private val watchMs: Long,
                                     private val durationMs: Long) :
            CustomizedDialog.OnClickAdapter {
        override fun onSingleButtonClick() {
            if (PatchProxy.proxy(arrayOf(), this,
                            changeQuickRedirect, false, 3960).isSupported) {
                return
            }
            // The dialog is dismissed with state loss allowed before navigation, because the
            // activity finishes right after.
            dialog.dismissAllowingStateLoss()
            TeaEventSender.sendEvent("preview_excercise_click", mapOf(
                    "keci_id" to PreviewVideoActivity.getKeciId(activity),
                    "is_first_time" to if (PreviewVideoActivity.isFirstQuiz(activity)) "yes" else "no"
            ))
            PreviewVideoActivity.navigateToQuiz(activity, watchMs, durationMs)
        }

        override fun onLeftButtonClick() {}

        override fun onRightButtonClick() {}

        fun onCloseClick() {}

        fun onCancel() {}

    }


    /**
     * A stateless error consumer for the delayed-finish timer that only prints the stack trace.
     * Without it, an error on that Single would have no handler.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if (PatchProxy.proxy(arrayOf(throwable), this,
                            changeQuickRedirect, false, 3959).isSupported) {
                return
            }
            logError(throwable)
        }

        private fun logError(throwable: Throwable) {

            throwable.printStackTrace()
        }

    }


    private fun finishAfterDelay() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3937).isSupported) {
            return
        }
        // The result page opens 2000 ms later on the main thread, with no reward detail. The
        // subscription is held in disposables, so leaving earlier cancels it through onDestroy.
        val disposable = Single.timer(2000L, TimeUnit.MILLISECONDS,
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    if (PatchProxy.proxy(arrayOf(it), this,
                                    changeQuickRedirect, false, 3958).isSupported) {
                        return@Consumer
                    }
                    PreviewVideoActivity.showRewardResult(this, null)
                }, ErrorLogger)
        disposables.add(disposable)
    }

    /**
     * Inflates a custom toast layout and shows it briefly at bottom centre. Its vertical offset is
     * the value org.jetbrains.anko.g.a returns for 52.
     */
    private fun showSeekToast() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3938).isSupported) {
            return
        }
        val layout = LayoutInflater.from(this).inflate(R.layout.video_toast_layout, null)
        val toast = Toast(this).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, org.jetbrains.anko.g.a(this@PreviewVideoActivity, 52))
            duration = Toast.LENGTH_SHORT
            view = layout
        }
        toast.show()
    }

    /**
     * The caller's map is changed in place by adding msg, then copied into a JSONObject that gets
     * params.eventType. For example, code 9 with preview_type "onlyvideo" becomes
     * {"preview_type":"onlyvideo","msg":…,"params":{"eventType":"9"}}. The result goes to both
     * EventMonitor and ExceptionMonitor.
     */
    private fun logExamError(errorCode: Int, throwable: Throwable, customData: MutableMap<String, Any>) {
        if (PatchProxy.proxy(arrayOf(errorCode, throwable, customData), this,
                        changeQuickRedirect, false, 3939).isSupported) {
            return
        }
        customData.put("msg", throwable.message ?: "")
        val logExtra = JSONObject(customData)
        try {
            val dataJson = JSONObject()
            dataJson.put("eventType", errorCode.toString())
            logExtra.put("params", dataJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventMonitor.monitorEvent("exam_error", errorCode, logExtra)
        ExceptionMonitor.reportException(throwable, "exam error: $errorCode" )
    }

    /**
     * Static wrappers that forward to private instance members. The anonymous observer, the timer
     * consumer and DialogClickAdapter reach the activity only through these. Wrappers with side
     * effects check PatchProxy with a null receiver and the static flag set.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun scheduleFinish(activity: PreviewVideoActivity) {
            if (PatchProxy.proxy(arrayOf(activity), null,
                            changeQuickRedirect, true, 3943).isSupported) {
                return
            }
            activity.finishAfterDelay()

        }

        fun showRewardResult(activity: PreviewVideoActivity, rewardDetail: GoldCoinRewardDetail?) {
            if (PatchProxy.proxy(arrayOf(activity, rewardDetail), null,
                            changeQuickRedirect, true, 3944).isSupported) {
                return
            }
            activity.openResultPage(rewardDetail)
        }


        fun navigateToQuiz(activity: PreviewVideoActivity, watchMs: Long, durationMs: Long) {
            if (PatchProxy.proxy(arrayOf(activity, watchMs, durationMs), null,
                            changeQuickRedirect, true, 3941).isSupported) {
                return
            }
            activity.openQuizPage(watchMs, durationMs)
        }

        fun reportExamError(activity: PreviewVideoActivity, errorCode: Int, throwable: Throwable,
                            customData: MutableMap<String, Any>) {
            if (PatchProxy.proxy(arrayOf(activity, errorCode, throwable, customData), null,
                            changeQuickRedirect, true, 3942).isSupported) {
                return
            }
            activity.logExamError(errorCode, throwable, customData)
        }

        /**
         * The four getters below read the activity's private state so DialogClickAdapter and the
         * submit observer can fill their event fields.
         */
        fun isDragged(activity: PreviewVideoActivity): Boolean {
            return activity.dragged
        }

        fun isFirstQuiz(activity: PreviewVideoActivity): Boolean {
            return activity.firstQuizWatch
        }

        fun isFirstVideo(activity: PreviewVideoActivity): Boolean {
            return activity.firstVideoWatch
        }

        fun getKeciId(activity: PreviewVideoActivity): String {
            return activity.keciId
        }

    }

    /**
     * This override hands control to StopInterceptor instead of calling the base method itself.
     * callBaseOnStop is the public path to BaseActivity.onStop.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3947).isSupported) {
            return
        }
        StopInterceptor.onStop(this)
    }
    fun callBaseOnStop() {
        if (PatchProxy.proxy(arrayOf(), this,
                        changeQuickRedirect, false, 3948).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Clearing disposes both a pending submit and the delayed finish, so neither callback runs on
     * a destroyed activity.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

}
