/*
 * Drives the loading and display of an in-class game rendered by the cocos Render library, in
 * response to game status changes from ClassGameViewModel. When the status turns ON, tryStartGame
 * chains five Completable steps in a fixed order: plugin check, downgrade check, game room
 * request, SDK launch and render wait. That chain runs under one overall timeout and reports each
 * step to GameMonitor. RenderStarter builds the Render and bridges its listener callbacks into the
 * emitters of the last two steps. Subclasses supply injection, the class type and optional hooks
 * that react to start, timeout, completion and not-supported outcomes.
 */
package com.edu.classroom.classgame.ui

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.cocos.render.Render
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.RenderError
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.ViewFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.WebPreloadConfig
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameMonitor
import com.edu.classroom.classgame.api.GameReporter
import com.edu.classroom.core.Scene
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.json.JSONObject

/**
 * Subclasses must fill the injected fields in onInject, since onAttach calls it before anything
 * reads scene, modelFactory or the other lateinit fields.
 */
abstract class BaseGameFragment : Fragment() {

    lateinit var rootView: View
    /**
     * Holds the current game renderer; RenderStarter replaces it and endGame and onDestroy release
     * it.
     */
    var cocosRender: Render? = null

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var modelFactory: ViewModelFactory<ClassGameViewModel>

    @Inject
    lateinit var commonBundle: Bundle

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    @Inject
    lateinit var appLog: EventSink

    /**
     * Passed to the Render builder only when a subclass returns non-null.
     */
    open val viewFactory: ViewFactory?
        get() = null

    /**
     * Read again on every access, falling back to a default WebPreloadConfig when the settings
     * have no class game entry; tryStartGame uses its loadOvertime as the timeout in seconds.
     */
    private val settings: WebPreloadConfig
        get() = CoreSettingsManager.getSettings().classGameSettings() ?: WebPreloadConfig()

    /**
     * Needs rootView, so the first access must come after onCreateView has inflated the layout.
     */
    val loadingViewContainer: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.game_loading_container)
    }

    private val live: Boolean
        get() = scene == Scene.Live

    abstract fun classType(): Int
    abstract fun onInject()

    open fun onLoadGameStart() {

    }

    open fun onLoadGameTimeOut() {

    }

    open fun onLoadGameComplete(
        success: Boolean,
        failMessage: String? = null
    ) {

    }

    open fun onLoadGameNotSupport() {

    }

    /**
     * Created lazily through the injected factory, so the first access must come after onInject;
     * onAttach is the first caller.
     */
    private val viewModel: ClassGameViewModel by lazy {
        modelFactory.create(ClassGameViewModel::class.java)
    }
    /**
     * Set false when the status turns ON and true by doRetry, and forwarded to every launch and
     * enter-state report.
     */
    private var retry = false

    private var tasksDisposable: Disposable? = null
    private var taskBeginTime: Long = 0
    private var gameStartedTime: Long = 0
    /**
     * Emitter of the RenderGame step, captured on subscription and completed later from
     * renderReady in RenderStarter.
     */
    private var renderEmitter: CompletableEmitter? = null

    /**
     * Milliseconds since the task chain was last subscribed, used as the duration in enter-state
     * and display reports.
     */
    private val taskRunningDuration: Long
        get() {
            val now = System.currentTimeMillis()
            return now - taskBeginTime
        }

    private val gameLaunchDuration: Long
        get() {
            val now = System.currentTimeMillis()
            return now - gameStartedTime
        }

    // 加载插件中
    private fun getLoadPluginCompletable(): Completable {
        // Wraps DowngradeChecker so that passing the check reports LoadPlugin with code 0, and a
        // failure goes through monitorGameStep.
        return GameMonitor.trackCompletable(
            GameMonitor.GameStep.LoadPlugin,
            Completable.create(DowngradeChecker)
                ?.doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.LoadPlugin,
                        0
                    )
                }
                ?.doOnError {
                    monitorGameStep(GameMonitor.GameStep.LoadPlugin, it)
                } ?: Completable.complete()
        )
    }

    // 检测降级
    private val checkDowngradeCompletable: Completable
        get() = GameMonitor.trackCompletable(
            GameMonitor.GameStep.CheckSupport,
            Completable.create {
                // Only a preload level of 0 lets loading go on; any other value fails this step
                // with the level passed into the exception.
                val preloadLevel = viewModel.preloadLevel
                if (preloadLevel == 0) {
                    it.onComplete()
                } else {
                    // 达到降级条件
                    it.onError(
                        ClassGameStepException(
                            GameMonitor.GameStep.CheckSupport,
                            preloadLevel, message = "Game is not allow in this situation"
                        )
                    )
                }
            }.doOnComplete {
                GameMonitor.reportLaunch(
                    live,
                    retry,
                    GameMonitor.GameStep.CheckSupport,
                    0
                )
            }.doOnError {
                monitorGameStep(GameMonitor.GameStep.CheckSupport, it)
            }
        )

    // 请求课堂游戏房间
    private val getGameRoomCompletable: Completable
        get() {
            val step = GameMonitor.GameStep.GetGameRoom
            return GameMonitor.trackCompletable(
                step,
                if (live) {
                    // Outside a live scene no room is requested and the step completes at once,
                    // yet it still reports success.
                    viewModel.checkGameRoom()
                } else {
                    Completable.complete()
                }.doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.GetGameRoom,
                        0
                    )
                }.doOnError {
                    monitorGameStep(step, it)
                }
            )
        }

    // 加载SDK中
    private val launchGameSDKCompletable: Completable
        get() {
            val gameLaunchStep = GameMonitor.GameStep.LoadSDK
            // Completes only when the renderer calls renderSuccess, which RenderStarter maps onto
            // this emitter; the subscription runs on the main thread because RenderStarter touches
            // views.
            return GameMonitor.trackCompletable(
                gameLaunchStep,
                Completable.create(RenderStarter(this))
                    .subscribeOn(AndroidSchedulers.mainThread())
            )
                .doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.LoadSDK,
                        0
                    )
                }
                .doOnError {
                    monitorGameStep(gameLaunchStep, it)
                }
        }

    // 渲染中
    private val renderGameCompletable: Completable
        get() {
            val gameLaunchStep = GameMonitor.GameStep.RenderGame
            return GameMonitor.trackCompletable(
                gameLaunchStep,
                Completable.create { emitter ->
                    renderEmitter = emitter
                }.subscribeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        monitorGameStep(gameLaunchStep, it)
                    }.doOnComplete {
                        GameMonitor.reportLaunch(
                            live,
                            retry,
                            GameMonitor.GameStep.RenderGame,
                            0
                        )
                    }
            )
        }

    override fun onAttach(context: Context) {
        // Injection has to happen before super.onAttach and before viewModel is first used,
        // because the lazy viewModel reads modelFactory.
        onInject()
        super.onAttach(context)
        viewModel.registerListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_class_game, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        // ON starts loading from scratch with retry cleared, and OFF tears the game down; other
        // statuses are ignored.
        viewModel.gameStatus.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                ClassGameStatus.ON -> {
                    retry = false
                    tryStartGame()
                    GameMonitor.reportStatusChange(viewModel.resolveGameAppId(), true)
                }
                ClassGameStatus.OFF -> {
                    endGame()
                    GameMonitor.reportStatusChange(viewModel.resolveGameAppId(), false)
                }
                else -> {
                }
            }
        })
        viewModel.countdown.observe(viewLifecycleOwner, Observer {
            // A negative countdown hides the label; otherwise the number and its trailing "s" are
            // colored, e.g. 15 gives the text "15s..." with the span covering indices 0 to 3.
            if (it < 0) {
                requireView().findViewById<TextView>(R.id.counting_tv).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.counting_tv).visibility = View.VISIBLE
                val color = requireContext().resources.getColor(R.color.gameCountingSecondColor)
                val secondSpan = ForegroundColorSpan(color)
                val builder = SpannableStringBuilder("${it}s后结束答题")
                builder.setSpan(secondSpan, 0, it.toString().length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.counting_tv).text = builder
            }
        })
        // Debug labels are only bound when the app property flag is on; this second gameStatus
        // observer only toggles the debug panel.
        if (ClassroomConfig2.get().appProperty.enabled) {
            viewModel.gameStatus.observe(viewLifecycleOwner, Observer { status ->
                requireView().findViewById<LinearLayout>(R.id.debug_info)?.visibility =
                    if (status == ClassGameStatus.OFF)
                        View.GONE
                    else
                        View.VISIBLE
            })
            viewModel.gameId.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.debug_info_version_tv).text =
                    "Version: $it"
            })
            viewModel.gameAppId.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.debug_info_load_type_tv).text =
                    "LoadType: $it"
            })
        }
    }

    private fun tryStartGame() {
        // Any chain still running from an earlier ON or retry is disposed first, so only one load
        // sequence is active at a time.
        tasksDisposable?.dispose()
        // concat subscribes to each step only after the previous one completes, so a failure in
        // any step stops the rest from starting.
        tasksDisposable = Completable.concat(
            listOf(
                getLoadPluginCompletable(),
                checkDowngradeCompletable,
                getGameRoomCompletable,
                launchGameSDKCompletable,
                renderGameCompletable,
            )
        ).doOnSubscribe {
            taskBeginTime = System.currentTimeMillis()
        }.timeout(
            settings.loadOvertime.toLong(),
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoadGameStart()
            }
            .doOnDispose {
                tasksDisposable?.dispose()
            }
            .subscribe(
                {
                    // Enter state 0 is reported once every step, including the render wait, has
                    // completed.
                    GameMonitor.reportEnterState(
                        viewModel.resolveGameAppId(),
                        0, taskRunningDuration, retry
                    )
                },
                {
                    // Covers the steps whose failure is reported to the hook without a message;
                    // CheckSupport is handled first with the not-supported tip.
                    val stepList = listOf(
                        GameMonitor.GameStep.LoadPlugin,
                        GameMonitor.GameStep.CheckSupport,
                        GameMonitor.GameStep.GetVersion,
                        GameMonitor.GameStep.GetGameRoom,
                        GameMonitor.GameStep.LoadSDK,
                        GameMonitor.GameStep.RenderGame
                    )
                    // A timeout tears the game down before the hook runs and reports enter state
                    // 2.
                    if (it is TimeoutException) {
                        // 超时直接结束
                        endGame()
                        onLoadGameTimeOut()
                        GameMonitor.reportEnterState(
                            viewModel.resolveGameAppId(),
                            2,
                            taskRunningDuration,
                            retry
                        )
                    } else if (it is ClassGameNotSupportException) {
                        onLoadGameNotSupport()
                        GameMonitor.reportEnterState(
                            viewModel.resolveGameAppId(),
                            4, taskRunningDuration, retry
                        )
                    } else if (it is ClassGameStepException) {
                        val step = it.step
                        if (step == GameMonitor.GameStep.CheckSupport) {
                            onLoadGameComplete(
                                false,
                                resources.getString(R.string.class_game_loading_error_not_support_tips)
                            )
                        } else if (stepList.contains(step)) {
                            onLoadGameComplete(false)
                        }
                        GameMonitor.reportEnterState(
                            viewModel.resolveGameAppId(),
                            1, taskRunningDuration, retry
                        )
                    }
                }
            )
    }

    /**
     * Public entry for a manual retry; the full chain runs again from the plugin step with retry
     * reported as true.
     */
    fun doRetry() {
        retry = true
        tryStartGame()
    }

    /**
     * Step exceptions report their own error code, while any other throwable is reported under
     * Integer.MIN_VALUE.
     */
    private fun monitorGameStep(step: GameMonitor.GameStep, it: Throwable) {
        GameMonitor.reportError(it)
        if (it is ClassGameStepException) {
            GameMonitor.reportLaunch(live, retry, step, it.errorCode, it.message)
        } else {
            GameMonitor.reportLaunch(live, retry, step, Integer.MIN_VALUE, it.message)
        }
    }

    /**
     * Releases the renderer, stops any pending load and hides and empties the game container; the
     * view may already be gone, so the lookups are null-safe.
     */
    open fun endGame() {
        cocosRender?.release()
        tasksDisposable?.dispose()
        view?.findViewById<FrameLayout>(R.id.game_container)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.game_container)?.removeAllViews()
    }

    override fun onDestroy() {
        // Reports enter state 3 only if a load chain exists and has not been disposed when the
        // fragment is destroyed.
        tasksDisposable?.let {
            if (!it.isDisposed) {
                GameMonitor.reportEnterState(
                    viewModel.resolveGameAppId(),
                    3, taskRunningDuration, retry
                )
            }
        }
        cocosRender?.release()
        tasksDisposable?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread as the body of the LoadSDK step, and completes that step from
     * renderSuccess or fails it from renderError.
     */
    class RenderStarter(private val fragment: BaseGameFragment) : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            // The container is made visible but fully transparent, so the game can lay out while
            // hidden until renderReady or renderError sets alpha back to 1.
            fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.alpha = 0f
            fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.visibility =
                View.VISIBLE
            // Any renderer from an earlier attempt is released before a new one is built.
            fragment.cocosRender?.release()
            val builder =
                Render.Builder(fragment.viewModel.resolveGameAppId())
                    .loadExtraParams(
                        fragment.viewModel.buildReportParams(
                            fragment.viewModel.resolveGameAppId(),
                            fragment.viewModel.resolveGameId()
                        )
                    )
                    .enableDefaultBehaviorWhenError(false)
                    .businessData(
                        ClassGameBusinessData(
                            fragment.viewModel.bankeId,
                            fragment.viewModel.groupId
                        )
                    )
                    .messageBridge(object : AbstractGameBridge(fragment.gestureDetectHelper) {
                        override fun logEvent(eventName: String, params: JSONObject) {
                            try {
                                // Every JSON value is copied into the bundle as a string and
                                // class_type is added, so an event named "x" is sent as
                                // "sdkclass_x".
                                val bundle = Bundle()
                                for (key in params.keys()) {
                                    bundle.putString(key, params.getString(key))
                                }
                                bundle.putInt("class_type", fragment.classType())
                                fragment.appLog.onEvent("sdkclass_${eventName}", bundle)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                GameReporter.error("error when data pushing", e)
                            }
                        }
                    })
            fragment.viewFactory?.let { builder.viewFactory(it) }
            fragment.cocosRender = builder.build()
            fragment.cocosRender?.render(object : IRenderListener {
                override fun renderStart(renderMode: RenderMode, needRetry: Boolean) {
                    // NOT_SUPPORT logs a blacklist event instead of game_open; keshi_id falls back
                    // to an empty string when the shared bundle lacks it.
                    if (renderMode == RenderMode.NOT_SUPPORT) {
                        fragment.appLog.onEvent(
                            "game_blacklist_show",
                            Bundle().apply {
                                putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                                putString("game_id", fragment.viewModel.resolveGameId())
                                putInt("class_type", fragment.classType())
                            }
                        )
                    } else {
                        fragment.appLog.onEvent(
                            "game_open",
                            Bundle().apply {
                                putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                                putString("game_id", fragment.viewModel.resolveGameId())
                                putInt("class_type", fragment.classType())
                            }
                        )
                    }
                }

                // Completes the LoadSDK step's emitter, which lets concat go on to the RenderGame
                // step.
                override fun renderSuccess(renderMode: RenderMode, duration: Long) {
                    GameMonitor.reportEnterDuration(
                        fragment.viewModel.resolveGameAppId(),
                        fragment.scene == Scene.Live,
                        true,
                        fragment.taskRunningDuration
                    )
                    GameReporter.reportLaunchResult(
                        fragment.viewModel.resolveGameAppId(),
                        0,
                        renderMode == RenderMode.NATIVE,
                        duration.toInt()
                    )
                    emitter.onComplete()
                }

                // Makes the game visible and completes the RenderGame step's stored emitter, which
                // ends the chain with success, then calls the completion hook.
                override fun renderReady(renderMode: RenderMode, duration: Long) {
                    fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.alpha = 1f
                    fragment.renderEmitter?.onComplete()
                    GameMonitor.reportDisplayDuration(fragment.taskRunningDuration)
                    fragment.onLoadGameComplete(true)
                    GameReporter.reportRenderResult(
                        fragment.viewModel.resolveGameAppId(),
                        0,
                        renderMode == RenderMode.NATIVE,
                        duration.toInt()
                    )
                    fragment.appLog.onEvent(
                        "game_available",
                        Bundle().apply {
                            putString(
                                "keshi_id", fragment.commonBundle.getString(
                                    "keshi_id",
                                    ""
                                )
                            )
                            putString("game_id", fragment.viewModel.resolveGameId())
                            putInt("duration", duration.toInt())
                            putInt("class_type", fragment.classType())
                        }
                    )
                }

                // NOT_SUPPORT fails the step with ClassGameNotSupportException so tryStartGame
                // calls onLoadGameNotSupport; other errors carry the renderer's code and message
                // into a ClassGameStepException for the LoadSDK step.
                override fun renderError(renderMode: RenderMode, renderError: RenderError) {
                    fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.alpha = 1f
                    if (renderMode == RenderMode.NOT_SUPPORT) {
                        emitter.onError(ClassGameNotSupportException(GameMonitor.GameStep.LoadSDK))
                    } else {
                        emitter.onError(
                            ClassGameStepException(
                                GameMonitor.GameStep.LoadSDK,
                                renderError.errorCode,
                                renderError.msg
                            )
                        )
                    }
                    GameMonitor.reportEnterDuration(
                        fragment.viewModel.resolveGameAppId(),
                        fragment.scene == Scene.Live,
                        false
                    )
                    fragment.appLog.onEvent(
                        "game_load_fail_show",
                        Bundle().apply {
                            putString(
                                "keshi_id", fragment.commonBundle.getString(
                                    "keshi_id",
                                    ""
                                )
                            )
                            putString("game_id", fragment.viewModel.resolveGameId())
                            putInt("class_type", fragment.classType())
                        }
                    )
                }

            }) { renderMode, view ->
                if (ClassroomConfig2.get().appProperty.enabled) {
                    // Shows the chosen render mode in the debug panel when the app property flag
                    // is on.
                    val renderWay = fragment.view?.findViewById<TextView>(R.id.debug_info_render_way)
                    renderWay?.text = when (renderMode) {
                        RenderMode.NATIVE -> "RenderMode: Native"
                        RenderMode.WEB -> "RenderMode: Web"
                        RenderMode.NOT_SUPPORT -> "RenderMode: Not support"
                        else -> "RenderMode: UnKnown"
                    }
                }

                // Clears earlier content so the container holds only the new render view,
                // stretched to fill it.
                fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.removeAllViews()
                fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.addView(
                    view.renderContainer(),
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                )
            }
        }
    }

    // Completes at once when game loading is enabled synchronously, else waits for the async check
    object DowngradeChecker: CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            val gameLoadEnabled =
                ClassroomConfig2.get().businessConfig.gameConfig.enabledProvider?.invoke()
            if (gameLoadEnabled == true) {
                emitter.onComplete()
                return
            }

            val asyncEnabled =
                ClassroomConfig2.get().businessConfig.gameConfig.asyncEnabledProvider?.invoke()
            // Runs the async check on the io scheduler and maps its result onto this emitter; if
            // no async provider is set, the emitter never signals and only the overall timeout in
            // tryStartGame ends the chain.
            asyncEnabled?.subscribeOn(Schedulers.io())?.subscribe({
                emitter.onComplete()
            }, {
                GameReporter.error("Game Load Failed With Exception. ${it.message}", it)
                emitter.onError(it)
            })
        }
    }
}
