/*
 * Hosts an in-class game in a fragment. It watches the view model's status and countdown, and when
 * the status turns ON it runs five loading steps in a fixed order as one concatenated Completable
 * under a single timeout: plugin, game config, game room, SDK launch and render. The SDK step and
 * the render step are finished from render callbacks: onLoadSuccess completes the SDK step's
 * emitter, and onRenderSuccess completes the render step's emitter, which is kept in
 * renderEmitter. Each step reports its own outcome to GameMonitor, and the whole run reports an
 * enter duration measured from taskBeginTime. Status OFF, a timeout and destruction stop the
 * render and dispose the running chain.
 */
package edu.jalbelia.classroom.classgame.ui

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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.android.interactive.renderbase.RenderError
import com.edu.android.renderbase.render.IRender
import com.edu.android.renderbase.render.IRenderListener
import com.edu.android.renderbase.render.IRenderSettings
import com.edu.android.renderbase.render.RenderFactory
import com.edu.android.renderbase.render.RenderMode
import com.edu.android.renderbase.view.IViewFactory
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.settings.ClassGameSettings
import edu.jalbelia.classroom.base.settings.SettingsHolder
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.classgame.api.GameLogTag
import edu.jalbelia.classroom.classgame.api.GameMonitor
import edu.jalbelia.classroom.core.Scene
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject

/**
 * Subclasses must fill the injected fields in onInject, which onAttach calls before anything reads
 * them. They can also react to load start, completion and timeout through the open hooks.
 */
abstract class BaseGameFragment : Fragment() {

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var commonBundle: Bundle

    lateinit var rootView: View

    @Inject
    lateinit var scene: Scene

    /**
     * Wall-clock start of the current load chain, set when tryStartGame's chain is subscribed. It
     * stays 0 until the first load, so a duration read earlier counts from the epoch.
     */
    private var taskBeginTime: Long = 0

    @Inject
    lateinit var modelFactory: ViewModelFactory<ClassGameViewModel>

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    /**
     * Created on first use, which is in onAttach right after onInject. This order matters because
     * modelFactory is a lateinit that onInject fills.
     */
    private val viewModel by lazy {
        modelFactory.create(ClassGameViewModel::class.java)
    }

    /**
     * Built once per fragment and reused for every render. The settings object reads the current
     * ClassGameSettings on each call rather than copying the values at build time.
     */
    private val mRenderCreator by lazy {
        RenderFactory.Builder().apply {
            setSettings(object : IRenderSettings {
                override fun renderSeqEnable() = settings.renderSeqEnable()

                override fun webContainErrorEnable() = settings.webContainErrorEnable()
            })
            // When the hook returns null, setViewFactory is not called at all.
            getViewFactory()?.let {
                setViewFactory(it)
            }
        }.build()
    }

    /**
     * Replaced by GameRenderSubscriber on each SDK launch, after the previous instance is stopped.
     * endGame and onDestroy also stop it.
     */
    var mRender: IRender? = null

    open fun getViewFactory(): IViewFactory? = null

    /**
     * True only for a run started by doRetry. Status ON resets it, and every reportLaunch call
     * passes it along.
     */
    private var retry = false

    abstract fun onInject()
    abstract fun classType(): Int

    open fun onLoadGameStart() {}
    open fun onLoadGameComplete(result: Boolean) {}

    open fun onLoadGameTimeOut() {}

    /**
     * Looked up lazily because rootView only exists after onCreateView.
     */
    val loadingViewContainer: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.game_loading_container)
    }

    /**
     * The scene picks which network step does real work: live skips the config fetch and checks
     * the game room, and non-live does the reverse.
     */
    private val live: Boolean
        get() = (scene == Scene.Live)

    override fun onAttach(context: Context) {
        // Must come before the viewModel access below, whose lazy initializer needs modelFactory.
        onInject()
        super.onAttach(context)
        viewModel.registerListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.classroom_fragment_class_game, container, false)
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Read fresh on every access, so the timeout and the render flags follow setting changes
     * between loads.
     */
    private val settings: ClassGameSettings
        get() = SettingsHolder.settings().classGameSettings()

    private fun initView() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again if the view is recreated.
        viewModel.status.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })

        viewModel.countdown.observe(viewLifecycleOwner, Observer {
            handleCountdown(it)
        })

        // 客户端下面的debug信息
        if (ClassroomConfig.instance().debugConfig().showDebugInfo()) {
            // The debug panel gets a second status observer, which hides the panel only while the
            // status is OFF.
            viewModel.status.observe(viewLifecycleOwner, Observer {
                handleDebugStatus(it)
            })

            viewModel.gameName.observe(viewLifecycleOwner, Observer {
                handleVersionText(it)
            })

            viewModel.gameVersion.observe(viewLifecycleOwner, Observer {
                handleLoadTypeText(it)
            })
        }
    }

    private fun handleStatus(status: ClassGameStatus?) {
        // A null status or any status other than ON and OFF does nothing.
        when (status) {
            ClassGameStatus.ON -> {
                // ON always starts a fresh, non-retry run; tryStartGame disposes any chain already
                // in flight.
                retry = false
                tryStartGame()
                GameMonitor.reportStatusChange(viewModel.gameAppId, true)
            }
            ClassGameStatus.OFF -> {
                endGame()
                GameMonitor.reportStatusChange(viewModel.gameAppId, false)
            }
            else -> {
            }
        }
    }


    private fun handleCountdown(time: Int) {
        // A negative value hides the countdown text.
        if (time < 0) {
            requireView().findViewById<TextView>(R.id.counting_tv).isVisible = false
        } else {
            requireView().findViewById<TextView>(R.id.counting_tv).isVisible = true
            val redColor = context!!.resources.getColor(R.color.classroom_gameCountingSecondColor)
            val span = ForegroundColorSpan(redColor)
            // For example, time 15 gives "15s后结束答题"; the span below ends at length("15") + 1 = 3,
            // so only "15s" is colored.
            val span2: CharSequence = "${time}s后结束答题"
            val spannable = SpannableStringBuilder(span2)
            spannable.setSpan(span, 0, "$time".length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.counting_tv).text = spannable
        }


    }

    private fun handleDebugStatus(status: ClassGameStatus?) {
        requireView().findViewById<LinearLayout>(R.id.debug_info)?.isVisible =
            status != ClassGameStatus.OFF
    }

    // for debug
    private fun handleVersionText(version: String?) {
        requireView().findViewById<TextView>(R.id.debug_info_version_tv).text =
            "Version: $version"
    }

    private fun handleLoadTypeText(loadType: String?) {
        requireView().findViewById<TextView>(R.id.debug_info_load_type_tv).text = "LoadType: $loadType"
    }

    private var tasksDisposable: Disposable? = null

    /**
     * The step getters build new Completables on each read, so every call gets fresh steps,
     * including a new render-step emitter.
     */
    private fun tryStartGame() {
        val loadPlugin = loadPluginCompletable
        val getGameVersion = gameVersionCompletable
        val queryGameRoom = gameRoomCompletable
        val launchSDK = launchGameSDKCompletable
        val renderGame = renderGameCompletable

        // Disposing the previous chain first keeps two loads from running at once after a retry or
        // a repeated ON.
        tasksDisposable?.dispose()
        // concat subscribes to each step only after the one before it completes, so this list is
        // the load order, and the first error skips the remaining steps.
        tasksDisposable = Completable.concat(
            listOf(loadPlugin, getGameVersion, queryGameRoom, launchSDK, renderGame)
        ).doOnSubscribe {
            // Timing starts when the chain is subscribed, so every enter duration reported below
            // covers all steps run so far.
            taskBeginTime = System.currentTimeMillis()
        }.timeout(settings.gameLoadTimeout(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoadGameStart()
            }
            .doFinally {
                // Disposing on finish marks the chain as done, which onDestroy checks before
                // reporting an abandoned load.
                tasksDisposable?.dispose()
            }
            .subscribe({
                // A successful run reports code 0 with the milliseconds since taskBeginTime.
                GameMonitor
                    .reportEnterDuration(
                        viewModel.gameAppId,
                        0,
                        taskRunningDuration
                    )
            }, {
                // All five steps are listed, so any ClassGameStepException tagged with one of them
                // triggers onLoadGameComplete(false).
                val monitorSteps = listOf(
                    GameMonitor.GameStep.LoadPlugin,
                    GameMonitor.GameStep.GetVersion,
                    GameMonitor.GameStep.GetGameRoom,
                    GameMonitor.GameStep.LoadSDK,
                    GameMonitor.GameStep.RenderGame
                )

                // A timeout tears the game down, calls the timeout hook and reports code 2. A
                // ClassGameStepException reports code 1. Any other error gets no enter-duration
                // report here.
                if (it is TimeoutException) {
                    // 超时走兜底
                    endGame()
                    onLoadGameTimeOut()
                    GameMonitor.reportEnterDuration(
                        viewModel.gameAppId, 2,
                        taskRunningDuration
                    )
                } else if (it is ClassGameStepException) {
                    if (monitorSteps.contains(it.step)) {
                        onLoadGameComplete(false)
                    }

                    GameMonitor.reportEnterDuration(
                        viewModel.gameAppId, 1,
                        taskRunningDuration
                    )
                }
            })
    }

    /**
     * The retry flag is read by reportLaunch in every step and stays true until the next ON
     * status.
     */
    fun doRetry() {
        retry = true
        tryStartGame()
    }

    /**
     * Each step getter follows the same shape. It builds the task, reports a launch with code 0 on
     * completion, passes any failure to monitorGameStep, and wraps the result with
     * GameMonitor.measureStep under its step.
     */
    private val loadPluginCompletable: Completable
        get() {
            val monitorStep = GameMonitor.GameStep.LoadPlugin
            // LoadPluginGate is a single shared object, but each subscription gets its own
            // emitter.
            val task = Completable.create(LoadPluginGate)
                ?.doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.LoadPlugin,
                        0
                    )
                }?.doOnError {
                    monitorGameStep(GameMonitor.GameStep.LoadPlugin, it)
                } ?: Completable.complete()

            return GameMonitor.measureStep(monitorStep, task)
        }


    /**
     * 获取玩法的版本号
     */
    private val gameVersionCompletable: Completable
        get() {
            val monitorStep = GameMonitor.GameStep.GetVersion
            // Non-live scenes fetch the game config. Live completes at once and still reports
            // GetVersion as launched with code 0.
            var task = if (!live) viewModel.fetchGameConfig() else Completable.complete()

            task = task
                .doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.GetVersion,
                        0
                    )
                }.doOnError {
                    monitorGameStep(GameMonitor.GameStep.GetVersion, it)
                }

            return GameMonitor.measureStep(monitorStep, task)
        }

    private val gameRoomCompletable: Completable
        get() {
            val monitorStep = GameMonitor.GameStep.GetGameRoom
            // Only live scenes check the game room. Other scenes complete at once and still report
            // the step with code 0.
            var task = if (live) viewModel.checkGameRoom() else Completable.complete()

            task = task
                .doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.GetGameRoom,
                        0
                    )
                }.doOnError {
                    monitorGameStep(GameMonitor.GameStep.GetGameRoom, it)
                }

            return GameMonitor.measureStep(monitorStep, task)
        }

    private val launchGameSDKCompletable: Completable
        get() {
            val monitorSteps = GameMonitor.GameStep.LoadSDK
            // Subscribed on the main thread because GameRenderSubscriber changes views and starts
            // the render as soon as it is subscribed.
            val task: Completable = Completable.create(GameRenderSubscriber(this@BaseGameFragment))
                .subscribeOn(AndroidSchedulers.mainThread())

            // Unlike the other steps, the reporting callbacks here are attached outside
            // measureStep.
            return GameMonitor.measureStep(monitorSteps, task)
                .doOnComplete {
                    GameMonitor.reportLaunch(
                        live,
                        retry,
                        GameMonitor.GameStep.LoadSDK,
                        0
                    )
                }.doOnError {
                    monitorGameStep(GameMonitor.GameStep.LoadSDK, it)
                }
        }

    /**
     * Emitter of the render step, held so onRenderSuccess can complete it from the render
     * callback. concat sets it only when it reaches the render step, after the SDK step has
     * completed.
     */
    private var renderEmitter: CompletableEmitter? = null

    private val renderGameCompletable: Completable
        get() {
            val monitorSteps = GameMonitor.GameStep.RenderGame
            // This task emits nothing by itself. It stays pending until onRenderSuccess completes
            // renderEmitter or the chain timeout fires.
            val task = Completable.create {
                renderEmitter = it
            }.subscribeOn(AndroidSchedulers.mainThread()).doOnError {
                monitorGameStep(GameMonitor.GameStep.RenderGame, it)
            }.doOnComplete {
                GameMonitor.reportLaunch(
                    live,
                    retry,
                    GameMonitor.GameStep.RenderGame,
                    0
                )
            }

            return GameMonitor.measureStep(monitorSteps, task)
        }

    private fun monitorGameStep(step: GameMonitor.GameStep, e: Throwable) {
        GameMonitor.reportError(e)

        // Step exceptions carry their own error code; any other throwable is reported with
        // Integer.MIN_VALUE as its code.
        if (e is ClassGameStepException) {
            GameMonitor.reportLaunch(live, retry, step, e.errorCode, e.message)
        } else {
            GameMonitor.reportLaunch(
                live,
                retry,
                step,
                Integer.MIN_VALUE,
                e.message
            )
        }
    }

    /**
     * Every call here is null-guarded, so it also runs when no render or chain exists. It hides
     * and empties the container so that a later load starts from a blank view.
     */
    open fun endGame() {
        mRender?.stop()
        tasksDisposable?.dispose()
        view?.findViewById<FrameLayout>(R.id.game_container)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.game_container)?.removeAllViews()
    }

    override fun onDestroy() {
        // a running load is reported as abandoned
        if (tasksDisposable != null && tasksDisposable?.isDisposed != true) {
            // Code 3 marks the abandoned case and is measured from the same start time as the
            // other reports.
            GameMonitor.reportEnterDuration(viewModel.gameAppId, 3, taskRunningDuration)
        }
        mRender?.stop()
        tasksDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Runs the SDK launch step. It prepares the game container, builds a fresh render, and hands
     * that render a listener bound to this step's emitter.
     */
    class GameRenderSubscriber(private val fragment: BaseGameFragment) :
        CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            // Alpha 0 keeps the container laid out but invisible until onRenderSuccess raises it
            // to 1.
            fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.alpha = 0f

            fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.visibility =
                View.VISIBLE

            // The previous render is stopped before it is replaced, so a retry does not leave two
            // renders running.
            fragment.mRender?.stop()
            fragment.mRender = fragment.mRenderCreator.build()
            // Events from the prefetched page go to SdkEventReceiver, which forwards them as
            // tracking events.
            fragment.mRender?.prefetchPageResource(SdkEventReceiver(fragment.gestureDetectHelper))

            // The last argument receives the render mode and root. It replaces the container's
            // children with the root's view at -1 by -1, which is MATCH_PARENT in both directions.
            fragment.mRender!!.render(
                fragment.context!!,
                fragment.viewModel.buildRenderData(),
                RenderStateListener(emitter), { mode, root ->
                    if (ClassroomConfig.instance().debugConfig().showDebugInfo()) {
                        fragment.view?.findViewById<TextView>(R.id.debug_info_render_way)?.apply {
                            val debugInfo = when (mode) {
                                RenderMode.NATIVE -> "RenderMode: Native"
                                RenderMode.WEB -> "RenderMode: Web"
                                RenderMode.NOT_SUPPORT -> "RenderMode: Not support"
                                else -> "RenderMode: UnKnown"
                            }
                            this.text = debugInfo
                        }
                    }

                    fragment.view?.findViewById<FrameLayout>(R.id.game_container)
                        ?.removeAllViews()

                    fragment.view?.findViewById<FrameLayout>(R.id.game_container)
                        ?.addView(root.createView(fragment.context!!), -1, -1)
                })
        }

        /**
         * Bound to the SDK step's emitter: onLoadSuccess completes it and onRenderError fails it.
         * onRenderSuccess instead completes the render step through fragment.renderEmitter.
         */
        inner class RenderStateListener(private val emitter: CompletableEmitter) :
            IRenderListener {


            override fun onRenderSuccess(mode: RenderMode, duration: Long) {
                fragment.view?.findViewById<FrameLayout>(R.id.game_container)?.alpha = 1f
                // Completing the render step lets concat finish, which leads to the code 0 enter
                // report in tryStartGame.
                fragment.renderEmitter?.onComplete()

                // The display duration is the time since the chain was subscribed, so it covers
                // every earlier step as well.
                GameMonitor.reportDisplayDuration(fragment.taskRunningDuration)
                fragment.onLoadGameComplete(true)
                GameLogTag.logRenderSuccess(
                    fragment.viewModel.gameAppId,
                    0,
                    mode == RenderMode.NATIVE,
                    duration.toInt()
                )

                fragment.appLog.track("game_available", Bundle().apply {
                    putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                    putString("game_id", fragment.viewModel.getGameId())
                    putInt("duration", duration.toInt())
                    putString("join_mode", fragment.viewModel.resolveGameVersion())
                    putInt("class_type", fragment.classType())
                })
            }

            override fun onRenderError(mode: RenderMode, e: RenderError) {
                // The error is tagged LoadSDK at any stage, so tryStartGame's handler treats it as
                // a step failure, calls onLoadGameComplete(false) and reports code 1.
                emitter.onError(
                    ClassGameStepException(
                        GameMonitor.GameStep.LoadSDK,
                        e.errorCode,
                        e.msg
                    )
                )

                // Records a failed entry for this game; onLoadSuccess records the successful case
                // with a duration.
                GameMonitor.reportEnterState(
                    fragment.viewModel.gameAppId,
                    fragment.scene == Scene.Live,
                    false
                )

                fragment.appLog.track("game_load_fail_show", Bundle().apply {
                    putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                    putString("game_id", fragment.viewModel.getGameId())
                    putInt("class_type", fragment.classType())
                })
            }

            override fun onRenderStart(mode: RenderMode, canActive: Boolean) {
                // NOT_SUPPORT is tracked as a blacklist event; every other mode is tracked as a
                // game open with its join mode.
                if (mode == RenderMode.NOT_SUPPORT) {
                    fragment.appLog.track("game_blacklist_show", Bundle().apply {
                        putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                        putString("game_id", fragment.viewModel.getGameId())
                        putInt("class_type", fragment.classType())
                    })
                } else {
                    fragment.appLog.track("game_open", Bundle().apply {
                        putString("keshi_id", fragment.commonBundle.getString("keshi_id", ""))
                        putString("game_id", fragment.viewModel.getGameId())
                        putString("join_mode", fragment.viewModel.resolveGameVersion())
                        putInt("class_type", fragment.classType())
                    })

                }
            }

            /**
             * Called before onRenderSuccess in the normal flow, because concat only subscribes to
             * the render step after this emitter completes.
             */
            override fun onLoadSuccess(mode: RenderMode, duration: Long) {
                GameMonitor.reportEnterState(
                    fragment.viewModel.gameAppId,
                    fragment.scene == Scene.Live,
                    true,
                    fragment.taskRunningDuration
                )

                GameLogTag.logLoadSuccess(
                    fragment.viewModel.gameAppId,
                    0,
                    mode == RenderMode.NATIVE,
                    duration.toInt()
                )

                // Completing here lets concat move on to the render step.
                emitter.onComplete()
            }
        }

        inner class SdkEventReceiver(gestureDetectHelper: GestureDetectHelper) :
            GameEventHandler(gestureDetectHelper) {
            /**
             * Every JSON value is stored as a string under its own key. For example, event "start"
             * is tracked as "sdkclass_start". class_type is added last, so it overwrites any key
             * of that name sent by the SDK. Any exception is logged and the event is dropped.
             */
            override fun dealEvent(eventName: String, paramsJson: JSONObject) {
                try {
                    val params = Bundle()
                    paramsJson.let {
                        for (key in it.keys()) {
                            params.putString(key, it.getString(key))
                        }
                    }
                    // 添加class type
                    params.putInt("class_type", fragment.classType())
                    fragment.appLog.track("sdkclass_$eventName", params)
                } catch (e: Exception) {
                    e.printStackTrace()
                    GameLogTag.logError("error when data pushing", e)
                }
            }
        }

    }

    /**
     * Milliseconds since the current chain was subscribed.
     */
    private val taskRunningDuration: Long
        get() = System.currentTimeMillis() - taskBeginTime

    // completes at once when the plugin is already loaded natively, otherwise waits for the resource check
    object LoadPluginGate : io.reactivex.CompletableOnSubscribe {

        /**
         * Turns the resource check's Boolean result into the plugin step's outcome; a false result
         * fails the step with error code -1.
         */
        class CompleteOnTrue(
            private val emitter: CompletableEmitter
        ) : Consumer<Boolean> {
            /**
             * This completes when the result is true and errors when it is false.
             */
            override fun accept(result: Boolean) {
                if (result) {
                    emitter.onComplete()
                } else {
                    emitter.onError(ClassGameStepException(GameMonitor.GameStep.LoadPlugin, -1, "Game plugin resources unavailable"))
                }
            }
        }

        /**
         * Logs the error, then forwards the same throwable. monitorGameStep reports it with
         * Integer.MIN_VALUE unless it is a ClassGameStepException.
         */
        class LogErrorConsumer(
            private val emitter: CompletableEmitter
        ) : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                GameLogTag.logError(
                    "Game Load Failed With Exception. ${error.message}",
                    error
                )
                emitter.onError(error)
            }
        }

        override fun subscribe(emitter: CompletableEmitter) {
            // A native strategy returning true completes the step without checking resources. A
            // null or false result falls through to the check.
            ClassroomConfig.instance().classGameConfig().loadPluginStrategy()?.let { strategy ->
                if (strategy.nativeLoadStrategy()?.invoke() == true) {
                    emitter.onComplete()
                    return
                }
            }

            // The result is observed on the io scheduler, so the emitter is signaled from that
            // thread; tryStartGame's observeOn moves the final outcome back to the main thread.
            ClassroomConfig.instance().classGameConfig().loadPluginStrategy()?.checkResource()
                ?.invoke()?.observeOn(Schedulers.io())?.subscribe(
                    CompleteOnTrue(emitter), LogErrorConsumer(emitter)
                )
        }

    }


}
