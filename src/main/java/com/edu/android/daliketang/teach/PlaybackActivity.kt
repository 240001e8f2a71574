/*
 * Opens a lesson replay: it works out which room to play, loads that room's preload settings, then
 * mounts a playback fragment in the container and reports each outcome as a create_playback_result
 * code. With no room id in the intent, the room id is first asked from a strategy service by keci
 * and keshi ids. Otherwise cached LiveEnterRoomArgs are reused, or the preload extra is fetched,
 * parsed and cached. The extra's room_screen_type picks the tri-split or half-screen loading
 * layout, and each failure path ends in one dialog whose button finishes the activity.
 */
package com.edu.android.daliketang.teach

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.rxjava.subscribeNextError
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.daliketang.teach.classroom.ClassroomPreloadManager
import com.edu.android.daliketang.teach.entity.EVPlaybackPreloadRoomExtra
import com.edu.android.daliketang.teach.entity.EVPreloadRoomExtra
import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs
import com.edu.android.daliketang.teach.entity.parsePlaybackPreloadRoomExtra
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyRequest
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyResponse
import com.edu.android.daliketang.teach.repo.EVRoomRepository
import com.edu.android.daliketang.teach.R
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.getNotchHeight
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.ioToMainSingle
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.ui.HalfCommonLoadingView
import com.edu.classroom.core.Scene
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.teach.ClassroomFragment
import com.edu.classroom.teach.playback.PlaybackFragment
import com.edu.classroom.teach.LoadingView2
import edu.drariza.common.ClientType
import edu.drariza.common.CompetitionMode
import edu.drariza.common.ErrNo
import edu.drariza.common.RoomScreenType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

@RouteUri("//mycourse/playback")
class PlaybackActivity : BaseActivity(), RoomListener, LoadingView2 {

    /**
     * Both are set only in the tri-split branch of setupLoadingView; for half-screen rooms they
     * stay null and the ?. calls on them do nothing.
     */
    private var loadingView: View? = null
    private var backButton: View? = null

    /**
     * A missing extra or one that is not a Long gives 0, which is still passed to setInitTime.
     */
    private val initTime: Long by lazy {
        intent?.extras?.get("init_time") as? Long ?: 0L
    }

    /**
     * Falls back to "other" when absent or not a String; sent both in the start monitor event and
     * in the app log bundle.
     */
    private val enterFrom: String by lazy {
        intent?.extras?.get("enter_from") as? String ?: "other"
    }

    private val isSchedule: String by lazy {
        intent?.extras?.get("is_schedule") as? String ?: "other"
    }

    /**
     * Assigned in onCreate before any other use; prepareRoom may swap the whole object for a
     * cached one, and later steps mutate its roomId and preloadRoomExtra in place.
     */
    private lateinit var enterRoomArgs: LiveEnterRoomArgs
    private var errorDialog: CommonDialog? = null

    /**
     * Holds the preload and strategy subscriptions so onDestroy can cancel both in one call.
     */
    private val disposables by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clears the saved fragment state under that key before super.onCreate reads it, so
        // fragments of a previous instance are not restored and the flow below mounts a fresh one.
        savedInstanceState?.putParcelable("android:support:fragments", null)
        setSlideEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teach_activity_playback)
        findViewById<FrameLayout>(R.id.container).setPadding(getNotchHeight(this), 0, 0, 0)
        // Missing extras become empty strings; for example no room_id with keci "k1" and keshi
        // "s1" gives a blank room id and a strategy lookup seeded with those two ids.
        var roomId = intent.getStringExtra("room_id") ?: ""
        val keshiId = intent.getStringExtra("keshi_id") ?: ""
        val keciId = intent.getStringExtra("keci_id") ?: ""

        // This seed extra carries only the two ids the strategy request reads; applyPreloadExtra
        // or a cache hit replaces it.
        enterRoomArgs = LiveEnterRoomArgs(roomId).apply {
            preloadRoomExtra = EVPreloadRoomExtra(keciId, keshiId)
        }

        // isBlank also treats whitespace-only ids as missing; the flag passed to
        // reportPlaybackStart records which path was taken.
        if (roomId.isBlank()) {
            fetchRoomStrategy()
            reportPlaybackStart(true)
        } else {
            prepareRoom()
            reportPlaybackStart(false)
        }
    }

    private fun reportPlaybackStart(isOldPreload: Boolean) {
        // Inverted flag: a room id given by the intent reports version 1, a strategy lookup
        // reports 0.
        val preloadVersion = if (!isOldPreload) 1 else 0
        MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
            .put("preload_version", preloadVersion)
            .put("play_mode", "replay")
            .put("enter_from", enterFrom))
    }

    private fun prepareRoom() {
        // A cache hit replaces the args, including the parsed extra, and mounts at once with no
        // request; a miss falls through to the network fetch.
        RoomInfoCache.getRoomInfo(enterRoomArgs.roomId)?.let {
            enterRoomArgs = it
            initPlaybackFragment()
        } ?: let {
            ClassroomLogger.i("playback start preload")
            fetchRoomExtraFromNet()
        }
    }

    private fun fetchRoomExtraFromNet() {
        // Asks for a one-element list; the reply is a map keyed by room id, and the callbacks are
        // observed on the main thread because they show dialogs and commit fragments.
        ClassroomPreloadManager.requestPreloadInfo(listOf(enterRoomArgs.roomId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNextError(disposables,
                    {
                        ClassroomLogger.i("getRoomExtraInfoFromNet.success", bundleOf("rooms" to it.keys))
                        // A reply lacking this room's key and one whose extra is null both end in
                        // the error dialog.
                        val roomExtra = it[enterRoomArgs.roomId]?.extra
                        if (roomExtra == null) {
                            ClassroomLogger.i("extra_preload_fail", bundleOf("room_id" to enterRoomArgs.roomId))
                            showErrorDialog("暂时无法进入教室")
                        } else {
                            applyPreloadExtra(roomExtra)
                        }
                    }, {
                ClassroomLogger.e("getRoomExtraInfoFromNet.error", it)

                // The code is -2 when NetworkUtils.b(this) returns true and -5 otherwise; the
                // strategy failure path uses -1 for the first case.
                if (NetworkUtils.b(this)) {
                    MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                            .put("create_playback_result", -2))
                } else {
                    MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                            .put("create_playback_result", -5))
                }
                showErrorDialog("暂时无法进入教室")
            })
    }

    /**
     * Logs the raw extra, parses it, and on success stores it, caches the args and mounts; a null
     * parse reports -2 and shows the dialog.
     */
    private fun applyPreloadExtra(extra: String) {
        var bundle = Bundle()
        bundle.putString("room_id", enterRoomArgs.roomId)
        bundle.putString("extra", extra)
        ClassroomLogger.i("extra_preload_success", bundle)

        val preloadRoomExtra = parsePlaybackPreloadRoomExtra(extra)
        if (preloadRoomExtra == null) {
            bundle = Bundle()
            bundle.putString("extra", extra)
            ClassroomLogger.i("preload_extra_decode_fail", bundle)
            MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                    .put("create_playback_result", -2))
            showErrorDialog("暂时无法进入教室")
            return
        }
        // Must be set before putRoomInfo so the cached copy already holds the parsed extra that
        // later cache hits rely on.
        enterRoomArgs.preloadRoomExtra = preloadRoomExtra
        bundle = Bundle()
        bundle.putString("extra", enterRoomArgs.toString())
        ClassroomLogger.i("preload_extra_decode_success", bundle)
        // Caching here lets a later prepareRoom for the same room id skip the preload request.
        RoomInfoCache.putRoomInfo(enterRoomArgs)
        initPlaybackFragment()
    }

    private fun fetchRoomStrategy() {
        // On success the returned room id is written into the args and prepareRoom runs, so the
        // flow continues as if the intent had carried that id.
        requestRoomStrategy().subscribeSuccessError(disposables, {
            enterRoomArgs.roomId = it.roomId
            prepareRoom()
        }, {
            ClassroomLogger.e("get room strategy error", it)

            if (NetworkUtils.b(this)) {
                MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                        .put("create_playback_result", -1))
            } else {
                MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                        .put("create_playback_result", -5))
            }
            showErrorDialog("暂时无法进入教室")
        })
    }

    /**
     * Builds the request from the seed extra's keci and keshi ids plus the literal 2 and version
     * string; threading is left to ioToMainSingle rather than explicit schedulers.
     */
    fun requestRoomStrategy(): Single<RoomV1GetStrategyResponse> {
        return with(EVRoomRepository()) {
            fetchRoomStrategy(RoomV1GetStrategyRequest(
                    enterRoomArgs.preloadRoomExtra.keci_id,
                    enterRoomArgs.preloadRoomExtra.keshi_id,
                    2), "3.0.6.1").ioToMainSingle()
        }
    }

    /**
     * Branches on room_screen_type, so it must run only after the final preload extra is in place;
     * initPlaybackFragment calls it just before show or hide.
     */
    private fun setupLoadingView() {
        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            loadingView = findViewById(R.id.ll_loading_view)
            backButton = findViewById(R.id.backButton)
            backButton?.setOnClickListener {
                onBackPressed()
            }
        } else {
            findViewById<HalfCommonLoadingView>(R.id.half_enter_playback_loading).visibility = View.VISIBLE
        }

    }

    /**
     * In tri-split mode the animation, tip and back button are shown every time, but the result is
     * false when the overlay was already visible and true when this call shows it; half-screen
     * always returns true.
     */
    override fun showLoadingView(isFirst: Boolean): Boolean {
        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_load_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_load_tip).text = "回放生成中..."
            backButton?.visibility = View.VISIBLE
            if (loadingView?.visibility == View.VISIBLE) return false
            loadingView?.visibility = View.VISIBLE
            return true
        } else {
            findViewById<HalfCommonLoadingView>(R.id.half_enter_playback_loading).showLoading("回放加载中")
            return true
        }
    }

    /**
     * Returns true only when something was actually hidden in tri-split mode; an overlay already
     * gone or never captured gives false, while half-screen always returns true.
     */
    override fun hideLoadingView(isFirst: Boolean): Boolean {
        if (enterRoomArgs.preloadRoomExtra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
            backButton?.visibility = View.GONE
            if (loadingView?.visibility == View.VISIBLE) {
                loadingView?.visibility = View.GONE
                return true
            }
        } else {
            findViewById<HalfCommonLoadingView>(R.id.half_enter_playback_loading).hide()
            return true
        }
        return false
    }

    /**
     * Runs once after preload and again from enterOldPlayback; replace swaps whatever fragment the
     * container holds, and commitAllowingStateLoss lets the commit proceed from async callbacks
     * after state is saved.
     */
    private fun initPlaybackFragment() {
        val fragment = try {
            createPlaybackFragment()
        } catch (e: IllegalArgumentException) {
            ClassroomLogger.e("initPlaybackFragment.error", e)
            null
        }
        if (fragment == null) {

            MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                    .put("create_playback_result", -3))

            showErrorDialog("暂时无法进入教室")
            return
        }

        // Success is reported only after a fragment exists; an unknown screen type may already
        // have reported -4 inside createPlaybackFragment.
        MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                .put("create_playback_result", 0))

        // Captures the tri-split views first so the show or hide call that follows can reach them.
        setupLoadingView()
        // The older playback screen shows its own loading; only the room fragments hide this one.
        if (fragment is ClassroomFragment) showLoadingView() else hideLoadingView()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss()
    }

    /**
     * Re-applies the full-screen flags on every focus gain, for example after the error dialog
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        // From KITKAT on, IMMERSIVE_STICKY is added; older versions get the other five flags only.
        val uiVisibility: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        window.decorView.systemUiVisibility = uiVisibility
    }

    override fun finish() {
        // Sets portrait before finishing, so whatever screen follows starts in that orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.finish()
    }

    /**
     * Disposing first keeps pending request callbacks from showing dialogs or committing fragments
     * during teardown.
     */
    override fun onDestroy() {
        // getGraph casts the app graph to CourseProvider2; another graph throws ClassCastException here.
        disposables.dispose()
        super.onDestroy()
        GraphHolder.getGraph<CourseProvider2>()
                .getCourseHost()
                .release()
    }

    private fun createPlaybackFragment(): Fragment {
        // After the server's Room_Fallback answer the lesson plays on the older playback screen, which reads the
        // lesson's ids from the route's extras, as its own activity hands them.
        if ((enterRoomArgs.preloadRoomExtra as? EVPlaybackPreloadRoomExtra)?.enter_old_playback == true) {
            return PlaybackFragment().apply { arguments = intent.extras }
        }
        // A missing AccountDepend counts as logged out, which becomes "2" for is_login below.
        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        val isLogin = accountDepend?.isLogin() ?: false

        val build = ClassroomFragment.Builder(enterRoomArgs.roomId)
                .setClassroomType(resolveClassroomType(enterRoomArgs.preloadRoomExtra))
                .setClientType(if (AppProperties.getInstance().isTargetApp()) {
                    ClientType.ClientTypeSupervisor
                } else {
                    ClientType.ClientTypeStudentNormal
                })
                .setScene(Scene.Playback)
                .setEnterType("playback")
                .setRoomEventListener(this)

        // Log fields come from the preload extra; keshi_type is stringified, keshi_name and
        // teach_mode stay empty, and is_replay is fixed at 1.
        return build.setAppLogCommonBundle(Bundle().apply {
            putString("keci_id", enterRoomArgs.preloadRoomExtra.keci_id)
            putString("banke_id", enterRoomArgs.preloadRoomExtra.banke_id)
            putString("keshi_id", enterRoomArgs.preloadRoomExtra.keshi_id)
            putString("keshi_type", enterRoomArgs.preloadRoomExtra.keshi_type.toString())
            putString("keshi_name", "")
            putString("play_mode", "replay")
            putString("teach_mode", "")
            putString("enter_from", enterFrom)
            putInt("is_replay", 1)
            putString("is_login", if (isLogin) "1" else "2")
            putString("is_schedule", isSchedule)
        }).setInitTime(initTime).build()
    }

    /**
     * room_use_type 3 wins over everything; for example tri-split with mini-group mode gives
     * TriSplitGroup, half-screen with another mode gives Half, and an unknown screen type reports
     * -4 yet still returns TriSplit so entry goes on.
     */
    private fun resolveClassroomType(extra: EVPreloadRoomExtra): ClassroomType {
        return if (extra.room_use_type == 3) {
            ClassroomType.Accompany
        } else {
            if (extra.room_screen_type == RoomScreenType.RoomScreenTypeTriSplit.value) {
                if (extra.competition_config.competition_mode == CompetitionMode.CompetitionModeMiniGroup.value) {
                    ClassroomType.TriSplitGroup
                } else {
                    ClassroomType.TriSplit
                }
            } else if (extra.room_screen_type == RoomScreenType.RoomScreenTypeHalf.value) {
                if (extra.competition_config.competition_mode == CompetitionMode.CompetitionModeMiniGroup.value) {
                    ClassroomType.HalfGroup
                } else {
                    ClassroomType.Half
                }
            } else {
                ClassroomLogger.e("unknown room_screen_type ${enterRoomArgs.preloadRoomExtra.room_screen_type}")

                MonitorReporter.monitorEvent("classroom_room_service", JSONObject()
                        .put("create_playback_result", -4))
                ClassroomType.TriSplit
            }
        }
    }

    private fun showErrorDialog(tip: String) {
        // One dialog instance is reused: a showing dialog ignores new tips, and a hidden one is
        // re-titled and re-added.
        if (errorDialog?.isShowing == true) return
        if (errorDialog == null) {
            errorDialog = CommonDialog().apply {
                // Cancel and back press are both disabled, so the single button, which finishes
                // the activity, is the only way out.
                isCancelable = false
                setEnableBackPressed(false)
                setDialogType(1)
                setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onSingleClick() {
                        finish()
                    }
                })
            }
        }
        errorDialog?.setTitle(tip)
        // The dialog is committed synchronously, so isAdded is up to date on the next call.
        if (errorDialog?.isAdded == false) {
            errorDialog?.let {
                supportFragmentManager.beginTransaction()
                        .add(it, "error_dialog")
                        .commitNowAllowingStateLoss()
            }
        }
    }

    // Falls back to the old playback when the server answers with Room_Fallback
    override fun onEvent(event: Any) {
        // Non-Result events and successful results are ignored, as are failures other than an
        // ApiServerException carrying the Room_Fallback errNo.
        val result = event as? Result<*> ?: return
        if (result.isFailure) {
            val ex = result.exceptionOrNull()
            if (ex is ApiServerException && ex.errNo == ErrNo.Room_Fallback.value) {
                enterOldPlayback()
            }
        }
    }

    /**
     * The flag is set only when the extra is the playback subtype; for any other extra
     * initPlaybackFragment builds another ClassroomFragment.
     */
    private fun enterOldPlayback() {
        (enterRoomArgs.preloadRoomExtra as? EVPlaybackPreloadRoomExtra)?.enter_old_playback = true
        initPlaybackFragment()
    }

    override fun onMessage(event: Any) {
    }

    override fun onRoomClosed(status: CloseStatus) {
    }

    override fun clearPreviousActivity(): Boolean = true

    // Stop handling is delegated; superOnStop() gives access to the framework's onStop
    override fun onStop() {
        PlaybackActivityInsert.onActivityPreDraw(this)
    }

    open fun superOnStop(){
        super.onStop()

    }
}
