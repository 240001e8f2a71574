/*
 * Hosts one classroom screen: it works out which room to enter from the intent extras, gets that
 * room's preload extra from RoomInfoCache or the network, and then puts a ClassroomFragment under
 * FRAGMENT_TAG into R.id.container. enterRoomArgs is the state the steps share; it is saved to
 * instance state as JSON, restored from it, and replaced when the class moves on to a next room.
 * The view model drives the flow through LiveData: loading hides the loading or intercept-prepare
 * views, finish leads to enterNextRoom, and roomInfo schedules a timed preload of the next room.
 * When no next room follows, the end of class shows a comment dialog built from a prefetched or
 * newly fetched comment config, may route to a homework notice, and then finishes.
 */
package com.edu.android.daliketang.teach

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.base.comment.provider.CommentRepository
import com.edu.android.base.comment.provider.KeciConfigResponseV3
import com.edu.android.base.comment.widget.ClassFinishCommentDialog
import com.edu.android.base.comment.widget.FinishClassDialogComplex
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.subscribeNextError
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.daliketang.teach.classroom.ClassroomPreloadManager
import com.edu.android.daliketang.teach.classroom.EnterExtraBuilder
import com.edu.android.daliketang.teach.entity.EVPreloadRoomExtra
import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs
import com.edu.android.daliketang.teach.entity.parsePreloadRoomExtra
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyRequest
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyResponse
import com.edu.android.daliketang.teach.repo.EVRoomRepository
import com.edu.android.daliketang.teach.util.RandomDelayCalculator
import com.edu.android.daliketang.teach.viewmodel.ClassRoomViewModel
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.GsonHolder
import com.edu.android.utils.getNotchHeight
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.ioToMainSingle
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.HalfCommonLoadingView
import com.edu.classroom.base.ui.widget.CommonDialog as ClassroomCommonDialog
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.provider.CoursewareProvider
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.teach.ClassroomFragment
import com.edu.classroom.teach.IClassroomEvaluationPopup
import com.edu.classroom.teach.IClassroomFinish
import com.edu.classroom.teach.InterceptRetryListener
import com.edu.classroom.teach.LoadingView2
import edu.drariza.common.ClientType
import edu.drariza.common.CompetitionMode
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomScreenType
import edu.drariza.common.RoomTeachType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Besides being the activity, it implements IClassroomEvaluationPopup, IClassroomFinish and
 * LoadingView2, whose methods are the overrides below: prepareEvaluationPopup,
 * showEvaluationPopup, canShowEvaluationPopup, finishClassroom, showLoadingView and
 * hideLoadingView.
 */
@RouteUri("//teach/classroom")
class ClassRoomActivity : BaseActivity(), IClassroomEvaluationPopup, IClassroomFinish, LoadingView2 {

    /**
     * Created on first use and then reused; showErrorDialog only changes its title, so the
     * activity never holds more than one of these dialogs.
     */
    private var errorDialog: CommonDialog? = null

    /**
     * Room id plus the parsed preload extra of the room on screen. It is replaced by restore,
     * cache hits, fetchRoomId and switchToNextRoom, and read by fragment creation, reports and
     * comment requests.
     */
    private var enterRoomArgs = LiveEnterRoomArgs()
    /**
     * Set by preloadNextRoom once the next room's extra is known, and used and cleared by
     * switchToNextRoom. While it is non-null, canShowEvaluationPopup(true) returns false.
     */
    private var nextRoomInfo: LiveEnterRoomArgs? = null

    /**
     * Passed to every subscribeNextError and subscribeSuccessError call in this class; onDestroy
     * clears it.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * Raw enter_from extra. reportInitResult sends it unchanged, but the fragment's log bundle
     * replaces it with "other" unless it is in ENTER_FROM_WHITELIST.
     */
    private var enterFrom = ""
    private var loadingView: View? = null // 教室加载中view
    private var backButton: View? = null // 教室外的顶部返回

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ClassRoomViewModel::class.java)
    }
    /**
     * Sent unchanged as is_schedule in the fragment's log bundle; "other" when the extra is
     * missing.
     */
    private val interPageShow by lazy { intent.getStringExtra("is_schedule") ?: "other" }

    /**
     * Comment config prefetched by prepareEvaluationPopup; when it is set, showEvaluationPopup
     * uses it instead of requesting again.
     */
    private var commentInfo: KeciConfigResponseV3? = null

    /**
     * Read once when the activity is constructed. True selects the intercept-prepare page over the
     * normal loading views, and also makes finish release CocosPreloader.
     */
    private val usePreload: Boolean = CoreSettingsManager.getSettings().roomSettings()?.showInterceptPreparePage ?: false

    /**
     * Leave confirmation for the intercept-prepare page. hideLoadingView(true) dismisses it and
     * drops the reference, so a later exit builds a new one.
     */
    private var interceptDialog: ClassroomCommonDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore runs before anything else; a JSON decode failure is only logged.
        savedInstanceState?.getString(EXT_ARGS_KEY)?.let {
            ClassroomLogger.i("onCreate: start restore $EXT_ARGS_KEY")
            try {
                val result = GsonHolder.gson.fromJson(it, LiveEnterRoomArgs::class.java)
                ClassroomLogger.i("onCreate: $EXT_ARGS_KEY restore success")
                enterRoomArgs = result
            } catch (e: Exception) {
                ClassroomLogger.e("onCreate: $EXT_ARGS_KEY restore error")
            }
        }

        setSlideEnabled(false)

        lifecycle.addObserver(ClassRoomLifecycle)

        // Missing extras become empty strings, so later checks only need isBlank, never a null
        // check.
        val roomId = intent.getStringExtra("room_id") ?: ""
        val keshiId = intent.getStringExtra("keshi_id") ?: ""
        val keciId = intent.getStringExtra("keci_id") ?: ""
        WebViewFactory.enterClassroom(this, roomId)
        enterFrom = intent.getStringExtra("enter_from") ?: ""

        // room info => enterRoomArgs
        enterRoomArgs = LiveEnterRoomArgs(roomId = roomId).apply {
            preloadRoomExtra = EVPreloadRoomExtra(keci_id = keciId, keshi_id = keshiId)
        }

        // A false value hides the intercept page when usePreload is set and the normal loading
        // view otherwise; true is ignored here.
        viewModel.loading.observe(this, Observer {
            if (!it) hideLoadingView(usePreload)
        })

        // Each kick-out message goes to showErrorDialog, so it is dropped while an error dialog is
        // already showing.
        viewModel.kickOutMessage.observe(this, Observer {
            showErrorDialog(it)
        })

        viewModel.roomInfo.observe(this, Observer {
            onRoomInfoChanged(it)
        })

        // Every finish emission goes to enterNextRoom, which either switches rooms or starts the
        // post-class comment flow.
        viewModel.finish.observe(this, Observer {
            enterNextRoom()
        })

        viewModel.loggedOut.observe(this, Observer {
            if (it) finish()
        })

        // existedFragment => return
        val existedFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        // After recreation the FragmentManager already holds the classroom fragment, so none is
        // built. The observers above are still registered, and the fragment's two listeners point
        // at the view model again.
        if (existedFragment != null) {
            if (existedFragment is ClassroomFragment) {
                existedFragment.roomEventListener = viewModel
                existedFragment.interceptEventListener = viewModel
            }
            ClassroomLogger.i("ClassroomActivity:${hashCode()} onCreate has fragment")
            return
        }

        enterRoomArgs = LiveEnterRoomArgs(roomId = roomId).apply {
            preloadRoomExtra = EVPreloadRoomExtra(keci_id = keciId, keshi_id = keshiId)
        }

        // A blank room_id means the room must first be found from the keci and keshi ids, and
        // preload_version is reported as 0; a given room id reports 1.
        if (roomId.isBlank()) {
            fetchRoomId()
            reportInitResult(true)
        } else {
            tryLoadRoomCache()
            reportInitResult(false)
        }

    }

    private fun reportInitResult(needReqRoom: Boolean) {
        val version = if (needReqRoom) 0 else 1

        MonitorReporter.monitorEvent(
            "classroom_room_service",
            JSONObject().put("preload_version", version)
                .put("play_mode", "live")
                .put("enter_from", enterFrom)
        )
    }

    /**
     * On a cache hit the stored args, room id plus parsed extra, replace enterRoomArgs and the
     * fragment is created with no request. On a miss the extra is fetched by preloadRoomFromNet.
     */
    private fun tryLoadRoomCache() {
        val cache = RoomInfoCache.getRoomInfo(enterRoomArgs.roomId)
        if (cache != null) {
            enterRoomArgs = cache
            initClassroomFragment(dismissDialog = true, usePreload = usePreload)
        } else {
            preloadRoomFromNet()
        }
    }

    /**
     * Requests preload info for this room alone. If the response has no entry or no extra for the
     * room id, the error dialog is shown. On a request failure, create_classroom_result is -2 when
     * NetworkUtils.b(this) is true and -5 otherwise, and the error dialog follows.
     */
    private fun preloadRoomFromNet() {
        ClassroomPreloadManager.requestPreloadInfo(listOf(enterRoomArgs.roomId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNextError(
                disposables,
                { roomInfo ->
                    ClassroomLogger.i("getRoomExtraInfoFromNet success", bundleOf("rooms" to roomInfo.keys))
                    val extra = roomInfo[enterRoomArgs.roomId]?.extra

                    if (extra == null) {
                        ClassroomLogger.i(
                            "extra_preload_fail",
                            bundleOf("room_id" to enterRoomArgs.roomId)
                        )

                        showErrorDialog("暂时无法进入教室")
                    } else {
                        applyPreloadExtra(extra)
                    }
                },
                {
                    ClassroomLogger.e("getRoomExtraInfoFromNet error", it)

                    if (NetworkUtils.b(this)) {
                        MonitorReporter.monitorEvent(
                            "classroom_room_service",
                            JSONObject().put("create_classroom_result", -2)
                        )
                    } else {
                        MonitorReporter.monitorEvent(
                            "classroom_room_service",
                            JSONObject().put("create_classroom_result", -5)
                        )
                    }

                    showErrorDialog("暂时无法进入教室")
                }
            )
    }

    private fun applyPreloadExtra(extraStr: String) {
        ClassroomLogger.i("extra_preload_success", Bundle().apply {
            putString("room_id", enterRoomArgs.roomId)
            putString("extra", extraStr)
        })
        // On a decode failure this shows the error dialog and returns without caching or creating
        // a fragment. Only parsed extras reach RoomInfoCache.
        parsePreloadRoomExtra(extraStr)?.let {
            enterRoomArgs.preloadRoomExtra = it
            ClassroomLogger.i("preload_extra_decode_success", Bundle().apply {
                putInt("type", 0)
                putString("extra", enterRoomArgs.toString())
            })
        } ?: run {
            ClassroomLogger.i("preload_extra_decode_fail", Bundle().apply {
                putInt("type", 0)
                putString("extra", extraStr)
            })
            showErrorDialog("暂时无法进入教室")
            return
        }

        // Caching the parsed args lets a later tryLoadRoomCache or preloadNextRoom for the same
        // room id skip the network.
        RoomInfoCache.putRoomInfo(enterRoomArgs)
        initClassroomFragment(dismissDialog = true, usePreload = usePreload)
    }

    /**
     * On success the returned roomId still goes through tryLoadRoomCache, so the cache is checked
     * before any preload request. A failure reports -1 or -5 using the same NetworkUtils.b check
     * as preloadRoomFromNet, then shows the error dialog.
     */
    private fun fetchRoomId() {
        requestRoomId()
            .subscribeSuccessError(
                disposables,
                {
                    ClassroomLogger.i("getRoomId success")
                    enterRoomArgs.roomId = it.roomId
                    tryLoadRoomCache()
                },
                {
                    ClassroomLogger.e("get room strategy error", it)
                    if (NetworkUtils.b(this)) {
                        MonitorReporter.monitorEvent(
                            "classroom_room_service",
                            JSONObject().put("create_classroom_result", -1)
                        )
                    } else {
                        MonitorReporter.monitorEvent(
                            "classroom_room_service",
                            JSONObject().put("create_classroom_result", -5)
                        )
                    }

                    showErrorDialog("暂时无法进入教室")
                })
    }

    /**
     * Builds the strategy request from the keci and keshi ids that onCreate copied from the intent
     * into preloadRoomExtra; either may be an empty string when its extra was missing.
     */
    private fun requestRoomId(): Single<RoomV1GetStrategyResponse> {
            val request = RoomV1GetStrategyRequest(
                enterRoomArgs.preloadRoomExtra.keci_id,
                enterRoomArgs.preloadRoomExtra.keshi_id
            )
            return EVRoomRepository()
                .fetchRoomStrategy(request, "3.0.6.1")
                .ioToMainSingle()
    }

    /**
     * Stores enterRoomArgs as Gson JSON under EXT_ARGS_KEY; onCreate and onRestoreInstanceState
     * read the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ClassroomLogger.i("save $EXT_ARGS_KEY")
        outState.putString(EXT_ARGS_KEY, GsonHolder.gson.toJson(enterRoomArgs))

    }

    /**
     * Runs after onCreate during recreation, so a successful decode here sets enterRoomArgs once
     * more; a failure is only logged and the current args stay.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.getString(EXT_ARGS_KEY)?.let {
            ClassroomLogger.i("onRestoreInstanceState: start restore $EXT_ARGS_KEY")
            try {
                val decode = GsonHolder.gson.fromJson(it, LiveEnterRoomArgs::class.java)
                ClassroomLogger.i("onRestoreInstanceState: $EXT_ARGS_KEY restore success")
                enterRoomArgs = decode
            } catch (e: Exception) {
                ClassroomLogger.e("onRestoreInstanceState: $EXT_ARGS_KEY restore error")
            }
        }
    }

    /**
     * Only the tri-split branch sets loadingView and backButton; for other screen types they stay
     * null. The tri-split paths of showLoadingView and hideLoadingView rely on this having run
     * first, because with a null loadingView their visibility changes do nothing.
     */
    private fun setupLoadingViews() {
        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            loadingView = findViewById(R.id.ll_loading_view)

            backButton = findViewById(R.id.backButton)
            backButton?.setOnClickListener { onBackPressed() }

        } else {
            val halfCommonLoadingView = findViewById<HalfCommonLoadingView>(R.id.half_enter_loading)
            halfCommonLoadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the loading views with the intercept-prepare page, wires its back and retry
     * buttons, and binds the page to the view model's roomState and errorCode.
     */
    @SuppressLint("SetTextI18n")
    private fun showInterceptView() {
        ClassroomLogger.i("interceptPrepare_enter_intercept_view")
        findViewById<HalfCommonLoadingView?>(R.id.half_enter_loading)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.ll_loading_view)?.visibility = View.GONE

        findViewById<View?>(R.id.layout_intercept_prepare_view)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.iv_intercept_back)?.setOnClickListener {
            showInterceptExitDialog()
        }

        // Retry hides the error view, shows the prepare view again and forwards to the classroom
        // fragment; if classroomFragment is null, only the views change.
        findViewById<TextView?>(R.id.tv_intercept_retry)?.setOnClickListener {
            findViewById<LinearLayout?>(R.id.ll_intercept_error_view)?.visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.rl_intercept_prepare)?.visibility = View.VISIBLE
            classroomFragment?.onInterceptRetry()
        }

        // Removing earlier observers first means a second call, such as after switchToNextRoom,
        // does not stack duplicate handlers and duplicate reports.
        viewModel.roomState.removeObservers(this)
        viewModel.roomState.observe(this, Observer {
            // Status -1 does nothing; 0 and 7 update the tip; 4 releases CocosPreloader; 5 and 6
            // show the error view with its retry button. Every status except -1 and 7 is passed to
            // reportInterceptResult.
            when (it.status) {
                -1 -> Unit

                0 -> {
                    findViewById<TextView>(R.id.tv_intercept_tip).text = "教室加载中..."
                    reportInterceptResult(0)
                }

                4 -> {
                    CocosPreloader.release()
                    reportInterceptResult(4)
                }

                5, 6 -> {
                    findViewById<LinearLayout?>(R.id.ll_intercept_error_view)?.visibility = View.VISIBLE
                    findViewById<RelativeLayout?>(R.id.rl_intercept_prepare)?.visibility = View.GONE
                    reportInterceptResult(it.status)
                }

                7 -> {
                    findViewById<TextView?>(R.id.tv_intercept_tip)?.text = "课件加载中..."
                    findViewById<LinearLayout?>(R.id.ll_prepare_progress)?.visibility = View.VISIBLE

                    // Progress is scaled to 90 percent, and only hideLoadingView(true) sets the
                    // final 100. For example, progress 50 shows 45, and 99 shows 89 through
                    // integer division.
                    findViewById<ProgressBar?>(R.id.pb_intercept_prepare)?.progress = it.progress * 9 / 10
                    findViewById<TextView?>(R.id.tv_prepare_progress)?.text = "${it.progress * 9 / 10}%"
                }

                else -> reportInterceptResult(it.status)
            }
        })

        viewModel.errorCode.removeObservers(this)
        viewModel.errorCode.observe(this, Observer {
            // Keeps the latest value for reportInterceptResult and the leave log; for example,
            // 12500 is shown as 12 s because of integer division.
            interceptDuration = it

            // The prepare manager counts the wait in milliseconds; the page shows whole seconds.
            findViewById<TextView?>(R.id.tv_intercept_duration)?.text = "已耗时 ${it / 1000} s"
        })
    }

    /**
     * Built once and reused; each call resets the title, button texts and click adapter before
     * showing. showNow is skipped while the dialog is already added, so repeated back taps do not
     * add it twice. It uses the same error_dialog tag as showErrorDialog's dialog.
     */
    private fun showInterceptExitDialog() {
        ClassroomLogger.d("interceptPrepare_exit - showDialog")
        if (interceptDialog == null) {
            interceptDialog = ClassroomCommonDialog()
        }
        interceptDialog?.setTitle(getString(com.edu.android.daliketang.R.string.leave_intercept_prepare_hint))
        interceptDialog?.setRightBtnText(getString(com.edu.android.daliketang.R.string.intercept_keep_going))
        interceptDialog?.setLeftBtnText(getString(com.edu.android.daliketang.R.string.intercept_give_up))
        interceptDialog?.setOnClickAdapter(object : ClassroomCommonDialog.OnClickAdapter() {
            // Reports stage 3 with the time waited (milliseconds) before leaving.
            override fun onSingleClick() {
                ClassroomLogger.i("interceptPrepare_duration - handleLeave - $interceptDuration")
                reportInterceptResult(3)
                finish()
            }

            // The keep-going button only dismisses the dialog; nothing is reported.
            override fun onRightClick() {
                ClassroomLogger.d("interceptPrepare_exit - dismissDialog")
                interceptDialog?.dismissAllowingStateLoss()
            }
        })
        if (interceptDialog != null && !interceptDialog!!.isAdded) {
            interceptDialog?.showNow(supportFragmentManager, "error_dialog")
        }
    }

    /**
     * With initClassroom true only the intercept tip text is reset; in initClassroomFragment this
     * follows showInterceptView, which has already made that page visible. Otherwise the tri-split
     * path returns false when loadingView is already visible, and the half-screen path always
     * returns true.
     */
    override fun showLoadingView(initClassroom: Boolean): Boolean {
        if (initClassroom) {
            findViewById<TextView?>(R.id.tv_intercept_tip)?.text = "教室加载中..."
            return true
        }

        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            (findViewById(R.id.live_load_tip) as TextView).text = "教室加载中..."
            (findViewById(R.id.lottie_view) as LottieAnimationView).visibility = View.VISIBLE
            (findViewById(R.id.live_load_tip) as TextView).visibility = View.VISIBLE
            if (loadingView?.visibility == View.VISIBLE) {
                return false
            }
            loadingView?.visibility = View.VISIBLE
            return true
        } else {
            val halfCommonLoadingView = findViewById<HalfCommonLoadingView>(R.id.half_enter_loading)
            halfCommonLoadingView.showLoading("进教室加载")
            return true
        }
    }

    override fun hideLoadingView(initClassroom: Boolean): Boolean {

        // On the intercept path the bar and label jump to 100 percent, any exit dialog is
        // dismissed and forgotten, and the prepare layout is hidden 200 ms later, so the full bar
        // stays on screen that long.
        if (initClassroom) {
            ClassroomLogger.i("interceptPrepare_duration -hideLoadingView - $interceptDuration")


            findViewById<ProgressBar?>(R.id.pb_intercept_prepare)?.progress = 100
            findViewById<TextView?>(R.id.tv_prepare_progress)?.text = "100%"
            if (interceptDialog != null && interceptDialog!!.isShowing) {
                interceptDialog?.dismiss()
            }
            interceptDialog = null
            findViewById<View?>(R.id.layout_intercept_prepare_view)?.postDelayed({
                findViewById<View?>(R.id.layout_intercept_prepare_view)?.visibility =
                    View.GONE
            }, 200)
            return true
        }

        // Tri-split returns true only when it actually hid a visible loadingView, and then also
        // hides the outside back button. The half-screen view is hidden without any check.
        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            if (loadingView?.visibility == View.VISIBLE) {
                backButton?.visibility = View.GONE
                loadingView?.visibility = View.GONE
                return true
            } else {
                return false
            }
        } else {
            findViewById<HalfCommonLoadingView>(R.id.half_enter_loading).hide()
            return true
        }
    }

    /**
     * Pads the container only on the left by the notch height; top, right and bottom padding are
     * zero.
     */
    override fun setupContent() {
        setContentView(R.layout.teach_activity_classroom)

        findViewById<View>(R.id.container).setPadding(getNotchHeight(this), 0, 0, 0)
    }

    /**
     * Immersive mode is applied again each time the window regains focus, except on the two
     * manufacturers excluded by the case-insensitive check.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !Build.MANUFACTURER.equals(
                "vivo",
                ignoreCase = true
            ) && !Build.MANUFACTURER.equals("oppo", ignoreCase = true)
        ) {
            hideSystemUi()
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    private val uiHandler = Handler()

    /**
     * From KitKat on, the flag set adds SYSTEM_UI_FLAG_IMMERSIVE_STICKY. The flags are applied
     * through uiHandler.post, so they take effect after the current message rather than inside the
     * focus callback.
     */
    private fun hideSystemUi() {
        val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        } else {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        uiHandler.post { window.decorView.systemUiVisibility = option }
    }


    /**
     * Every call to finish, including from the error dialog, the exit dialog and loggedOut, comes
     * through here. It forces portrait and calls viewModel.enterRoom with the current args before
     * the activity ends, and with usePreload it also releases CocosPreloader.
     */
    override fun finish() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel.enterRoom(enterRoomArgs, this)

        if (usePreload) {
            CocosPreloader.release()
        }

        super.finish()
    }

    /**
     * Releases the course host taken from GraphHolder, then clears disposables, the container
     * handed to the subscriptions made in this class.
     */
    override fun onDestroy() {
        super.onDestroy()
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().release()
        disposables.clear()
    }

    /**
     * If the dialog is already showing, the new message is dropped and the first error's title
     * stays.
     */
    private fun showErrorDialog(msg: String) {
        if (errorDialog != null && errorDialog!!.isShowing) {
            return
        }

        if (errorDialog == null) {
            // The dialog can't be cancelled and back press is off, so its single button, which
            // finishes the activity, is the only way out.
            errorDialog = CommonDialog().also {
                it.isCancelable = false
                it.setEnableBackPressed(false)
                it.setDialogType(1)
                it.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onSingleClick() {
                        finish()
                    }
                })
            }
        }

        errorDialog?.setTitle(msg)
        // Adding an already added DialogFragment throws, hence the isAdded check.
        if (errorDialog != null && !errorDialog!!.isAdded) {
            // Committed at once and allowed after state is saved, so an error that arrives while
            // the activity is stopped still adds the dialog.
            supportFragmentManager.beginTransaction()
                .add(errorDialog!!, "error_dialog")
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Key events go first to the classroom fragment when it implements View.OnKeyListener. It is
     * called with a null view, and only an event it does not consume reaches the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment != null && fragment is View.OnKeyListener) {
            return if (!fragment.onKey(null, keyCode, event)) super.onKeyDown(
                keyCode,
                event
            ) else true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on every roomInfo emission. scheduled_end_ts is multiplied by 1000, so it is read as
     * seconds and compared with the NTP clock in milliseconds.
     */
    private fun onRoomInfoChanged(roomInfo: RoomInfo) {
        // 下课前5分钟预加载下一个教室，随机增加60s范围内的波动
        val delay = roomInfo.scheduled_end_ts * 1000L -
                NtpClock.now() -
                300000 -
                (Math.random() * 60000).toLong()

        // Example: scheduled_end_ts 1000 is 1,000,000 ms. With NtpClock.now() at 400,000, the
        // delay is 600,000 minus 300,000 minus a random 0 to 60,000, so 240,000 to 300,000 ms. An
        // end time already past gives a negative delay, which preloadNextRoom turns into 0.
        preloadNextRoom(delay, enterRoomArgs.preloadRoomExtra.next_room_id, null, null)
    }

    /**
     * Homework notice JSON from loadHomeworkNotify; when it is non-empty, the comment dialog
     * routes to it on dismiss.
     */
    private var notifyInfoJson: String? = null

    /**
     * Set only when the created fragment is a ClassroomFragment; the intercept retry button calls
     * onInterceptRetry on it.
     */
    private var classroomFragment: InterceptRetryListener? = null

    /**
     * The first entry, from a cache hit or a fresh preload, passes dismissDialog true, which makes
     * the call return if a classroom fragment already exists. switchToNextRoom leaves it false, so
     * the old fragment is replaced.
     */
    private fun initClassroomFragment(dismissDialog: Boolean = false, extra: String = "", usePreload: Boolean = false) {
        // For keshi_type 2, next_room_id is handed to CoursewareProvider.setPreloadRoomId; any
        // other type sets it to null, which clears an id set earlier.
        if (enterRoomArgs.preloadRoomExtra.keshi_type == 2) {
            CoursewareProvider.setPreloadRoomId(enterRoomArgs.preloadRoomExtra.next_room_id)
        } else {
            CoursewareProvider.setPreloadRoomId(null)
        }

        val existedFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (dismissDialog && existedFragment != null) {
            ClassroomLogger.i("ClassroomActivity:${hashCode()} initClassroomFragment has the same fragment")
            return
        }

        // An IllegalArgumentException while building the enter extra or the fragment becomes
        // create_classroom_result -3 and the error dialog; other exceptions propagate.
        val fragment = try {
            createClassroomFragment(EnterExtraBuilder.build(enterRoomArgs, extra))
        } catch (e: IllegalArgumentException) {
            ClassroomLogger.e("initClassroomFragment.error", e)
            null
        }
        if (fragment == null) {
            MonitorReporter.monitorEvent(
                "classroom_room_service",
                JSONObject().put("create_classroom_result", -3)
            )
            showErrorDialog("暂时无法进入教室")
            return
        }
        if (fragment is ClassroomFragment) {
            this.classroomFragment = fragment
        }

        // usePreload selects the intercept page; otherwise the regular loading views are set up
        // and then shown. When NetworkUtils.b(this) is false, the error dialog is shown instead of
        // the intercept page.
        if (usePreload) {
            if (!NetworkUtils.b(this)) {
                showErrorDialog("当前网络不可用，请检查网络")
            } else {
                showInterceptView()
                showLoadingView(true)
            }
        } else {
            setupLoadingViews()
            showLoadingView()
        }
        // replace rather than add, so a room switch drops the previous room's fragment.
        // commitAllowingStateLoss lets this run after onSaveInstanceState, and result 0 is
        // reported once the transaction is queued.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment, FRAGMENT_TAG)
            commitAllowingStateLoss()
        }
        MonitorReporter.monitorEvent(
            "classroom_room_service",
            JSONObject().put("create_classroom_result", 0)
        )
    }

    /**
     * Latest value from viewModel.errorCode; 0 until the first emission.
     */
    private var interceptDuration = 0

    /**
     * Each report sends the stage and the current interceptDuration as two separate JSON objects
     * under the service_intercept_prepare event.
     */
    fun reportInterceptResult(stage: Int) {
        ClassroomLogger.i("service_intercept_prepare - event_intercept_prepare_result - $stage- duration_intercept_prepare - $interceptDuration")
        MonitorReporter.monitorEvent(
            "service_intercept_prepare",
            JSONObject().put("event_intercept_prepare_result", stage),
            JSONObject().put("duration_intercept_prepare", interceptDuration)
        )

    }

    /**
     * Login state is false when ModuleLocator returns no AccountDepend.
     */
    private fun createClassroomFragment(extra: String): Fragment {
        val userCenter = ModuleLocator.getInstance(AccountDepend::class.java)
        val isLogin = userCenter?.isLogin ?: false

        // An unknown room_teach_type is logged, reported as create_classroom_result -5 and entered
        // as Scene.Live.
        val builder = ClassroomFragment.Builder(enterRoomArgs.roomId)
            .setScene(
                when (enterRoomArgs.preloadRoomExtra.room_teach_type) {
                    RoomTeachType.RoomTeachTypeLive.value -> Scene.Live
                    RoomTeachType.RoomTeachTypeRecord.value -> Scene.Record
                    else -> {
                        ClassroomLogger.e("unknown room_teach_type ${enterRoomArgs.preloadRoomExtra.room_teach_type}")
                        MonitorReporter.monitorEvent(
                            "classroom_room_service",
                            JSONObject().put("create_classroom_result", -5)
                        )
                        Scene.Live
                    }
                }
            )
            .setClientType(if (AppProperties.getInstance().isTargetApp()) ClientType.ClientTypeSupervisor else ClientType.ClientTypeStudentNormal)
            .setClassroomType(resolveClassroomType(enterRoomArgs.preloadRoomExtra))
            .setRoomEventListener(viewModel)
            .setInterceptEventListener(viewModel)
            .setSource(enterFrom)
            .setEnterType(extra)

        val bundle = Bundle().apply {
            putString("keci_id", enterRoomArgs.preloadRoomExtra.keci_id)
            putString("banke_id", enterRoomArgs.preloadRoomExtra.banke_id)
            putString("keshi_id", enterRoomArgs.preloadRoomExtra.keshi_id)
            // keshi_type is sent as a name from getKeshiTypeName, so 3 becomes exam.
            putString("keshi_type", getKeshiTypeName(enterRoomArgs.preloadRoomExtra.keshi_type))
            putString("keshi_name", enterRoomArgs.preloadRoomExtra.keshi_name)
            putString("play_mode", "live")
            putString(
                "teach_mode",
                if (enterRoomArgs.preloadRoomExtra.room_teach_type == RoomTeachType.RoomTeachTypeLive.value) {
                    "live"
                } else if (enterRoomArgs.preloadRoomExtra.room_teach_type == RoomTeachType.RoomTeachTypeRecord.value) {
                    "record"
                } else {
                    "live"
                }
            )
            // enter_from values outside ENTER_FROM_WHITELIST become "other". The empty string is
            // in the list, so a missing extra is sent as empty.
            putString("enter_from", if (enterFrom in ENTER_FROM_WHITELIST) enterFrom else "other")
            putInt("is_replay", 0)
            // is_login is 1 when logged in and 2 otherwise.
            putString("is_login", if (isLogin) "1" else "2")
            putString("is_schedule", interPageShow)
        }
        builder.setAppLogCommonBundle(bundle)
        return builder.build()
    }

    /**
     * room_use_type 3 wins over screen type and gives Accompany. Otherwise the screen type picks
     * tri-split or half, and mini-group competition mode picks the group variant; for example, a
     * half screen with mini-group gives HalfGroup. An unknown screen type reports -4 and falls
     * back to TriSplit.
     */
    private fun resolveClassroomType(roomExtra: EVPreloadRoomExtra): ClassroomType {
        if (roomExtra.room_use_type == 3) {
            return ClassroomType.Accompany
        }
        return when {
            roomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value -> {
                if (roomExtra.competition_config.competition_mode == CompetitionMode.CompetitionModeMiniGroup.value) {
                    ClassroomType.TriSplitGroup
                } else {
                    ClassroomType.TriSplit
                }
            }
            roomExtra.room_screen_type == RoomScreenType.RoomScreenTypeHalf.value -> {
                if (roomExtra.competition_config.competition_mode == CompetitionMode.CompetitionModeMiniGroup.value) {
                    ClassroomType.HalfGroup
                } else {
                    ClassroomType.Half
                }
            }
            else -> {
                ClassroomLogger.e("unknown room_screen_type ${enterRoomArgs.preloadRoomExtra.room_screen_type}")
                MonitorReporter.monitorEvent(
                    "classroom_room_service",
                    JSONObject().put("create_classroom_result", -4)
                )
                ClassroomType.TriSplit
            }
        }
    }

    /**
     * Runs when no next room will be entered. The comment popup and the homework notice start
     * together, so notifyInfoJson may not be ready yet when the dialog is dismissed.
     */
    private fun loadPostClassData() {
        showEvaluationPopup()
        loadHomeworkNotify()
    }

    /**
     * needShow true shows the result right away; false only stores it. A blank or "0" keci id
     * skips the request, and with needShow goes straight to the plain dialog.
     */
    private fun loadCommentConfig(needShow: Boolean) {

        if (enterRoomArgs.preloadRoomExtra.keci_id.isBlank() || enterRoomArgs.preloadRoomExtra.keci_id == "0") {
            if (needShow) {
                handleCommentResult(null)
            }
            return
        }

        // The request starts after a random delay from RandomDelayCalculator. It passes 2 where
        // finishClassroom passes 1, along with the room's keshi_type.
        CommentRepository.fetchKeciConfig(enterRoomArgs.preloadRoomExtra.keci_id, 2, enterRoomArgs.preloadRoomExtra.keshi_type)
            .delaySubscription(Single.timer(RandomDelayCalculator.computeRandomDelay(), TimeUnit.MILLISECONDS))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSuccessError(
                disposables,
                {
                    // Without needShow this is a prefetch from prepareEvaluationPopup(). The result is cached for
                    // showEvaluationPopup, and errors are ignored.
                    if (!needShow) {
                        // preload
                        commentInfo = it
                    } else {
                        handleCommentResult(it)
                    }
                },
                {
                    it.printStackTrace()
                    if (needShow) {
                        handleCommentComplete(null)
                    }
                })
    }



    /**
     * Uses the same keci guard and random delay as loadCommentConfig. Only a success writes
     * notifyInfoJson; an error leaves it unchanged.
     */
    private fun loadHomeworkNotify() {
        if (enterRoomArgs.preloadRoomExtra.keci_id.isBlank() || enterRoomArgs.preloadRoomExtra.keci_id == "0") {
            return
        }
        CommentRepository.fetchHomeworkNotifyInfo(enterRoomArgs.preloadRoomExtra.keci_id, "", "")
            .delaySubscription(Single.timer(RandomDelayCalculator.computeRandomDelay(), TimeUnit.MILLISECONDS))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSuccessError(disposables, { notifyInfoJson = it }, { it.printStackTrace() })
    }

    private fun handleCommentComplete(commentInfo: KeciConfigResponseV3?) {
        ClassroomLogger.i("classroom_complete commentInfo : ${commentInfo?.hashCode()?.toString() ?: "null"}")
        showCommentDialog(commentInfo)
    }

    /**
     * In the target app no dialog is shown and the activity just finishes. Without
     * evaluationConfig, a ClassFinishCommentDialog with an empty keshi id and no config is used.
     * evaluationType 3 also uses ClassFinishCommentDialog, and any other type uses
     * FinishClassDialogComplex.
     */
    private fun showCommentDialog(commentInfo: KeciConfigResponseV3?) {
        val dialog: BaseDialog

        if (AppProperties.getInstance().isTargetApp()) {
            finish()
            return
        }

        if (commentInfo?.evaluationConfig == null) {
            dialog = ClassFinishCommentDialog(
                this,
                "",
                null,
                buildReportParams()
            )
        } else {
            dialog = if (commentInfo.evaluationConfig!!.evaluationType == 3) {
                ClassFinishCommentDialog(
                    this,
                    commentInfo.evaluationKeshiId,
                    commentInfo,
                    buildReportParams()
                )
            } else {
                FinishClassDialogComplex(
                    this,
                    commentInfo.evaluationKeshiId,
                    commentInfo,
                    buildReportParams()
                )
            }
        }

        // Dismissal always ends the activity. If a homework notice arrived before that, it is
        // routed first with the JSON under notify_info_json.
        dialog.setOnDismissListener {
            if (!TextUtils.isEmpty(notifyInfoJson)) {
                h.a(this, "//exam/homework/remind")
                    .a("notify_info_json", notifyInfoJson)
                    .a()

            }
            finish()
        }
        dialog.show()
    }

    /**
     * lesson_id and keshi_id both carry keshi_id. teach_mode is record only for the record type,
     * so an unknown type reports live. is_first_alltime reads lesson_first_enter with default
     * true, so a missing preference reports yes.
     */
    private fun buildReportParams(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("lesson_id", enterRoomArgs.preloadRoomExtra.keshi_id)
            put("keci_id", enterRoomArgs.preloadRoomExtra.keci_id)
            put("keshi_id", enterRoomArgs.preloadRoomExtra.keshi_id)
            put("room_id", enterRoomArgs.roomId)
            put("banke_id", enterRoomArgs.preloadRoomExtra.banke_id)
            put(
                "teach_mode",
                if (enterRoomArgs.preloadRoomExtra.room_teach_type == RoomTeachType.RoomTeachTypeRecord.value) {
                    "record"
                } else {
                    "live"
                }
            )
            val pref = ClassroomPreferences.getClassroomPreferences(this@ClassRoomActivity)
            val isFirstLiveLesson =
                pref.getBoolean("lesson_first_enter", true)
            put("is_first_alltime", if (isFirstLiveLesson) "yes" else "no")
            put("keshi_type", enterRoomArgs.preloadRoomExtra.keshi_type.toString())
            put("keshi_name", enterRoomArgs.preloadRoomExtra.keshi_name)
        }
    }

    /**
     * Returns false only for a blank roomId. A cached room sets nextRoomInfo and calls onPreload
     * at once. Otherwise it schedules the request after preloadTime ms, with negative values made
     * 0, and returns true before any result arrives.
     */
    fun preloadNextRoom(
        preloadTime: Long,
        roomId: String,
        onPreload: ((LiveEnterRoomArgs) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ): Boolean {
        ClassroomLogger.i("preloading next room(roomId=$roomId)")
        if (roomId.isBlank()) {
            ClassroomLogger.i("current room(roomId=${enterRoomArgs.roomId}) doesn't have next room")
            return false
        }

        RoomInfoCache.getRoomInfo(roomId)?.let {
            ClassroomLogger.i("next room has cache")
            nextRoomInfo = it
            onPreload?.invoke(it)
            return true
        }

        Single.timer(if (preloadTime < 0L) 0L else preloadTime, TimeUnit.MILLISECONDS, Schedulers.io())
            .flatMapObservable { ClassroomPreloadManager.requestPreloadInfo(listOf(roomId)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNextError(
                disposables,
                { roomInfo ->
                    roomInfo[roomId]?.extra?.let { extra ->
                        parsePreloadRoomExtra(extra)?.let {
                            val args = LiveEnterRoomArgs(roomId).also { args -> args.preloadRoomExtra = it }
                            nextRoomInfo = args
                            onPreload?.invoke(args)

                            ClassroomLogger.i("preload_extra_decode_success", Bundle().apply {
                                putInt("type", 1)
                                putString("extra", enterRoomArgs.toString())
                            })
                        }
                    }
                },
                { onError?.invoke(it) }
            )

        return true
    }

    /**
     * Order matters. A next room that is already preloaded wins. With no next_room_id, the
     * post-class flow runs. Otherwise the next room is fetched after a random 0 to 500 ms,
     * switching on success and falling back to the post-class flow on a request error.
     */
    fun enterNextRoom() {
        nextRoomInfo?.also {
            switchToNextRoom()
            return
        }
        if (enterRoomArgs.preloadRoomExtra.next_room_id.isBlank()) {
            loadPostClassData()
            return
        }
        val success =
            preloadNextRoom(
                (0L..500L).random(),
                enterRoomArgs.preloadRoomExtra.next_room_id,
                { switchToNextRoom() },
                { loadPostClassData() }
            )
        if (!success) {
            loadPostClassData()
        }
    }

    /**
     * Does nothing when nextRoomInfo is null. The new room reuses this activity and gets a new
     * fragment with the switch enter type.
     */
    private fun switchToNextRoom() {
        nextRoomInfo?.also {
            enterRoomArgs = it
            nextRoomInfo = null
            updateIntentExtras()
            initClassroomFragment(extra = "switch", usePreload = usePreload)
        }
    }

    /**
     * Only keci_id and keshi_id are written back, and only when non-empty; room_id in the intent
     * keeps its earlier value.
     */
    private fun updateIntentExtras() {
        if (!TextUtils.isEmpty(enterRoomArgs.preloadRoomExtra.keci_id)) {
            intent.putExtra("keci_id", enterRoomArgs.preloadRoomExtra.keci_id)
        }
        if (!TextUtils.isEmpty(enterRoomArgs.preloadRoomExtra.keshi_id)) {
            intent.putExtra("keshi_id", enterRoomArgs.preloadRoomExtra.keshi_id)
        }
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun prepareEvaluationPopup() {
        // Stores the keci's finished flag that finishClassroom reads. It then prefetches the comment
        // config and the homework notice for when the class ends.
        PreferenceStore.getCurrentUserEditor(applicationContext).putBoolean(enterRoomArgs.preloadRoomExtra.keci_id + "finish", true).apply()
        loadCommentConfig(false)
        loadHomeworkNotify()
    }

    /**
     * With a prefetched config the result is handled at once; otherwise the config is requested
     * and shown in one step.
     */
    override fun showEvaluationPopup() {
        commentInfo?.let {
            handleCommentResult(it)
        } ?: run {
            loadCommentConfig(true)
        }
    }

    /**
     * With onLeave set and a next room already preloaded, the event is not consumed. Otherwise
     * it is consumed only when the cached comment config needs a comment; a null config gives
     * false.
     */
    override fun canShowEvaluationPopup(onLeave: Boolean): Boolean {
        if (onLeave) {
            if (nextRoomInfo != null) {
                return false
            }
        }
        return commentInfo?.needComment == true
    }

    /**
     * The dialog gets a config only when needComment is true and evaluationConfig is present;
     * every other case, null included, gets the plain dialog.
     */
    private fun handleCommentResult(commentInfo: KeciConfigResponseV3?) {
        if (commentInfo?.needComment == true && commentInfo.evaluationConfig != null) {
            handleCommentComplete(commentInfo)
        } else {
            handleCommentComplete(null)
        }
    }

    /**
     * The request with stage argument 1 is made only for a real keci id, and only when neither the
     * middle flag nor the finish flag is stored for it. finish runs right away without waiting;
     * the response is handled through applicationContext, and an error is only printed.
     */
    override fun finishClassroom() {
        if (!enterRoomArgs.preloadRoomExtra.keci_id.isBlank() && enterRoomArgs.preloadRoomExtra.keci_id != "0") {
            if (!PreferenceStore.getCurrentUserPrefs(this).getBoolean("${enterRoomArgs.preloadRoomExtra.keci_id}middle", false) &&
                !PreferenceStore.getCurrentUserPrefs(this).getBoolean("${enterRoomArgs.preloadRoomExtra.keci_id}finish", false)
            ) {
                ApiRxUtils.applySchedulers(
                    CommentRepository.fetchKeciConfig(enterRoomArgs.preloadRoomExtra.keci_id, 1, enterRoomArgs.preloadRoomExtra.keshi_type)
                ).subscribe({
                    onCommentResponse(it)
                }, {
                    it.printStackTrace()
                })
            }
        }
        finish()
    }

    /**
     * needComment with an evaluationConfig routes to the complex editor for evaluationType 5 and
     * to the simple one otherwise, passing the config as a Parcelable and abTest as forceComment;
     * any other case does nothing.
     */
    private fun onCommentResponse(commentConfig: KeciConfigResponseV3) {
        if (commentConfig.needComment) {
            val config = commentConfig.evaluationConfig
            if (config != null) {
                (if (config.evaluationType == 5) {
                    h.a(applicationContext, "//comment/editComplex")
                } else {
                    h.a(applicationContext, "//comment/editSimple")
                })
                    .a("keci_id", enterRoomArgs.preloadRoomExtra.keci_id)
                    .a("banke_id", enterRoomArgs.preloadRoomExtra.banke_id)
                    .a("keshi_id", commentConfig.evaluationKeshiId)
                    .a("room_id", enterRoomArgs.roomId)
                    .a("keshi_type", enterRoomArgs.preloadRoomExtra.keshi_type.toString())
                    .a("enter_from", 0)
                    .a("comment_time_stage", 1)
                    .a("comment_info", config as Parcelable)
                    .a("forceComment", commentConfig.abTest)
                    .a()
                // Setting this flag stops finishClassroom from requesting and routing again for
                // the same keci.
                PreferenceStore.getCurrentUserEditor(applicationContext).putBoolean(enterRoomArgs.preloadRoomExtra.keci_id + "middle", true).apply()
            }
        }
    }

    /**
     * Unmapped values, 0 and negatives included, give unknown.
     */
    private fun getKeshiTypeName(keshiType: Int): String {
        return when (keshiType) {
            1 -> "core"
            2 -> "tutor"
            3 -> "exam"
            4 -> "answer"
            else -> "unknown"
        }
    }

    // onStop 交由 ClassRoomActivityInsert 处理
    override fun onStop() {
        ClassRoomActivityInsert.onActivityPreDraw(this)
    }

    /**
     * onStop does not call super itself; this public method is the only path here to super.onStop,
     * which Android requires to run during onStop.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * EXT_ARGS_KEY names the saved-state entry. FRAGMENT_TAG is the tag used to find and replace
     * the classroom fragment in onCreate, onKeyDown and initClassroomFragment.
     */
    companion object {
        private const val EXT_ARGS_KEY = "enter_room_args"
        private const val FRAGMENT_TAG = "classroom_fragment"

        private val ENTER_FROM_WHITELIST = listOf(
            "keci_page",
            "banke_tab",
            "mycourse_detail",
            "keshi_detail",
            "",
            "keci_detail",
            "app_push",
            "banxue_lesson_list"
        )
    }
}
