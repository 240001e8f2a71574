/*
 * Shows a camera recording screen for one video homework question, found in an exam cache by an id
 * from the intent extras. onCreate resolves the examination before the base class starts, and
 * onPrepare, onBindViews and shouldLoadData all test it; shouldLoadData also finishes the screen
 * when it is missing. onPrepare fills a per-activity object container with one logic component per
 * feature, and makes each one reachable through its API interface and that interface's direct
 * parent scopes. onBindViews then reads those APIs back to attach the camera view and to push the
 * stored flags and preview size into the UI root. Back presses go through a quit dialog, and
 * onStop is handed to VideoHomeworkRecordHook.
 */
package com.edu.android.daliketang.videohomework

import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.bytedance.livedata.Observer
import com.bytedance.creativex.recorder.beauty.RecordBeautyLogicComponent
import com.bytedance.creativex.recorder.camera.api.VisibilityEvent
import com.bytedance.creativex.recorder.filter.core.FilterLogicComponent
import com.bytedance.creativex.recorder.filter.swipe.FilterSwipeLogicComponent
import com.bytedance.creativex.recorder.sticker.core.StickerCoreLogicComponent
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.core.CameraModelFactory
import com.edu.android.daliketang.videohomework.core.ToolsServiceFactory
import com.edu.android.daliketang.videohomework.core.VideoHomeworkContext
import com.edu.android.daliketang.videohomework.core.adaption.BaseScreenAdaptActivity
import com.edu.android.daliketang.videohomework.core.adaption.ScreenAdaptManager
import com.edu.android.daliketang.videohomework.edit.EditPageParams
import com.edu.android.daliketang.videohomework.record.EditPageNavigator
import com.edu.android.daliketang.videohomework.record.HomeworkRecordPresenter
import com.edu.android.daliketang.videohomework.record.PageAction
import com.edu.android.daliketang.videohomework.record.RecordComponentFactory
import com.edu.android.daliketang.videohomework.record.VideoRecordViewModel
import com.edu.android.daliketang.videohomework.ui.RecordUIRootApi
import com.edu.android.daliketang.videohomework.ui.RecordUIRootComponent
import com.edu.android.daliketang.videohomework.widget.RecordQuitDialog
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.support.ExamDataCache
import com.ss.android.ugc.asve.AsveInitializer
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordControlCoreComponent

/**
 * onBindViews, the lazy API properties and onAdaptChanged all read the container that onPrepare
 * fills, so none of them may run before onPrepare has finished for an examination that was found.
 */
@RouteUri("//video_homework/record")
class VideoHomeworkRecordActivity : BaseScreenAdaptActivity() {

    /**
     * A missing extra, or one that is not a String, gives an empty id rather than null; the cache
     * lookup in onCreate then decides whether an examination exists.
     */
    private val examDataId: String by lazy {
        intent?.extras?.get("exam_data_id") as? String
            ?: ""
    }

    /**
     * Set only in onBindViews. onAdaptChanged, getRecordState and onBackPressed read it, so they
     * need onBindViews to have run past its examination check.
     */
    private lateinit var cameraApiComponent: com.bytedance.creativex.recorder.camera.api.b

    /**
     * Set in onBindViews; apart from that assignment, only the re-record branch of the quit dialog
     * uses it.
     */
    private lateinit var recordControlApi: com.bytedance.creativex.recorder.camera.api.j

    /**
     * Nullable so the flag setters can run before onBindViews; until then they only store their
     * values in the fields, and onBindViews forwards them.
     */
    private var uiRootApi: RecordUIRootApi? = null

    /**
     * The lookup happens on first access, and the !! requires the activity's container to exist by
     * then.
     */
    private val stickerApi by lazy {
        com.bytedance.als.dsl.b.b(this)!!.a(com.bytedance.creativex.recorder.sticker.a.a_2::class.java)
    }

    /**
     * Resolved by the same interface key as cameraApiComponent, but on first access instead of in
     * onBindViews; the sticker observer and cameraApiValue use it.
     */
    private val cameraApi by lazy {
        com.bytedance.als.dsl.b.b(this)!!.a(com.bytedance.creativex.recorder.camera.api.b::class.java)
    }

    /**
     * Used here only to preload the first music resource in shouldLoadData.
     */
    private val viewModel by viewModels<VideoRecordViewModel>()

    /**
     * Null when the cache has no entry for examDataId; every lifecycle hook below checks it before
     * doing any work.
     */
    private var examination: UserExamination? = null

    //视频作业录制最短时间
    private val defaultMinDuration = 4

    //视频作业录制最长时间
    private val defaultMaxDuration = 120

    /**
     * The lookup runs before super.onCreate, so examination is already set when the base class's
     * creation work starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        examination = ExamDataCache.findExamination(examDataId)
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns without setting a layout when the examination is missing; shouldLoadData is what
     * finishes the activity in that case.
     */
    override fun onPrepare() {

        if (examination == null) return
        setContentView(R.layout.activity_video_homework_record)

        // Keeps the display awake for as long as this window is shown, so a long recording is not
        // cut off by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        AsveInitializer.init(application)

        // Keeps the application context rather than the activity in the shared static holder, so
        // the holder does not keep this activity alive after it finishes.
        VideoHomeworkContext.context = applicationContext
        VideoHomeworkContext.init()


        // Assumes the first section holds at least one question; an empty list throws here. A
        // question without video homework settings falls back to the defaults.
        val minDuration = examination!!.sections[0].questions[0].quesTree.resultItem?.videoHomework?.min_record_time ?: defaultMinDuration
        // The default applies when any link in the chain up to max_record_time is null.
        val maxDuration = examination!!.sections[0].questions[0].quesTree.resultItem?.videoHomework?.max_record_time ?: defaultMaxDuration
        // Durations come in seconds and are passed on in milliseconds, maximum first: with the
        // defaults, 120 and 4 become 120000 and 4000.
        val defaultComponentModel = CameraModelFactory.create(maxDuration * 1000L, minDuration * 1000L)
        // Registers a factory for the effect manager in this activity's container; it builds the
        // manager from the application context when asked for one.
        com.bytedance.als.dsl.d.a(this) {
            this.a(
                EffectManager::class.java,
                null,
                object : com.bytedance.objectcontainer.i<EffectManager>() {
                    override fun a(container: com.bytedance.objectcontainer.e): EffectManager {
                        return ToolsServiceFactory.create(applicationContext)
                    }
                })
        }

        // 依次注册各逻辑组件，并把组件的 API 接口及其继承的 API 接口登记到容器
        val alsBuilder = com.bytedance.als.dsl.a_2(com.bytedance.als.dsl.b.a(this))

        val cameraScope = com.bytedance.als.dsl.c()
        val cameraContainer = alsBuilder.b()
        // Each factory gets the container, so the component it builds can look up its own
        // dependencies; this one also captures the duration model built above.
        cameraContainer.containerBuilder.a(
            CameraLogicComponent::class.java,
            object : com.bytedance.objectcontainer.i<CameraLogicComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): CameraLogicComponent {
                    return RecordComponentFactory.createCameraComponent(container, defaultComponentModel)
                }
            })
        // The API interface is added as a second key for the same component, except when it is
        // LogicScope itself, which is never registered as a key.
        if (com.bytedance.creativex.recorder.camera.api.b::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val cameraRegistration = cameraContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.camera.api.b::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.camera.api.b>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.camera.api.b {
                        // Goes through the container lookup of the component class, so asking for
                        // the API key returns that component's scope.
                        return container.a(CameraLogicComponent::class.java).scope
                    }
                })
            // Class.interfaces lists only direct superinterfaces. Each one that extends
            // LogicScope, other than LogicScope itself, is added to the same registration, so a
            // caller may ask for the narrower parent type; an interface two levels up is not
            // added.
            for (apiInterface in com.bytedance.creativex.recorder.camera.api.b::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    // The cast cannot fail at runtime: every direct superinterface of the API is a
                    // supertype of it, which is what Class<in API> requires.
                    @Suppress("UNCHECKED_CAST")
                    cameraRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.camera.api.b>)
                }
            }
        }
        cameraContainer.componentClasses.add(CameraLogicComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val recordControlScope = com.bytedance.als.dsl.c()
        val recordControlContainer = alsBuilder.b()
        // Follows the camera block's pattern: the component factory, then the API alias and its
        // parent scopes, then the component class entry.
        recordControlContainer.containerBuilder.a(
            RecordControlCoreComponent::class.java,
            object : com.bytedance.objectcontainer.i<RecordControlCoreComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): RecordControlCoreComponent {
                    // Unlike the camera factory, this one needs nothing beyond the container.
                    return RecordComponentFactory.createRecordControlComponent(container)
                }
            })
        if (com.bytedance.creativex.recorder.camera.api.j::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val recordControlRegistration = recordControlContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.camera.api.j::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.camera.api.j>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.camera.api.j {
                        return container.a(RecordControlCoreComponent::class.java).scope
                    }
                })
            for (apiInterface in com.bytedance.creativex.recorder.camera.api.j::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    recordControlRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.camera.api.j>)
                }
            }
        }
        recordControlContainer.componentClasses.add(RecordControlCoreComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val filterScope = com.bytedance.als.dsl.c()
        val filterContainer = alsBuilder.b()
        filterContainer.containerBuilder.a(
            FilterLogicComponent::class.java,
            object : com.bytedance.objectcontainer.i<FilterLogicComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): FilterLogicComponent {
                    // The filter component is given the application context, not the activity.
                    return RecordComponentFactory.createFilterComponent(container, applicationContext)
                }
            })
        if (com.bytedance.creativex.recorder.filter.api.a_2::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val filterRegistration = filterContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.filter.api.a_2::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.filter.api.a_2>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.filter.api.a_2 {
                        return container.a(FilterLogicComponent::class.java).scope
                    }
                })
            for (apiInterface in com.bytedance.creativex.recorder.filter.api.a_2::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    filterRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.filter.api.a_2>)
                }
            }
        }
        filterContainer.componentClasses.add(FilterLogicComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val filterSwipeScope = com.bytedance.als.dsl.c()
        val filterSwipeContainer = alsBuilder.b()
        filterSwipeContainer.containerBuilder.a(
            FilterSwipeLogicComponent::class.java,
            object : com.bytedance.objectcontainer.i<FilterSwipeLogicComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): FilterSwipeLogicComponent {
                    // Same pattern again for the swipe component, whose factory needs only the
                    // container.
                    return RecordComponentFactory.createFilterSwipeComponent(container)
                }
            })
        if (com.bytedance.creativex.recorder.filter.api.g::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val filterSwipeRegistration = filterSwipeContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.filter.api.g::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.filter.api.g>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.filter.api.g {
                        return container.a(FilterSwipeLogicComponent::class.java).scope
                    }
                })
            for (apiInterface in com.bytedance.creativex.recorder.filter.api.g::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    filterSwipeRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.filter.api.g>)
                }
            }
        }
        filterSwipeContainer.componentClasses.add(FilterSwipeLogicComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val beautyScope = com.bytedance.als.dsl.c()
        val beautyContainer = alsBuilder.b()
        beautyContainer.containerBuilder.a(
            RecordBeautyLogicComponent::class.java,
            object : com.bytedance.objectcontainer.i<RecordBeautyLogicComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): RecordBeautyLogicComponent {
                    // c(true) is applied to the new component before the factory returns it, so
                    // every caller gets the component in that state.
                    return RecordComponentFactory.createBeautyComponent(container, applicationContext).apply {
                        c(true)
                    }
                }
            })
        if (com.bytedance.creativex.recorder.beauty.api.a_2::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val beautyRegistration = beautyContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.beauty.api.a_2::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.beauty.api.a_2>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.beauty.api.a_2 {
                        return container.a(RecordBeautyLogicComponent::class.java).scope
                    }
                })
            for (apiInterface in com.bytedance.creativex.recorder.beauty.api.a_2::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    beautyRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.beauty.api.a_2>)
                }
            }
        }
        beautyContainer.componentClasses.add(RecordBeautyLogicComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val stickerScope = com.bytedance.als.dsl.c()
        val stickerContainer = alsBuilder.b()
        stickerContainer.containerBuilder.a(
            StickerCoreLogicComponent::class.java,
            object : com.bytedance.objectcontainer.i<StickerCoreLogicComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): StickerCoreLogicComponent {
                    // The sticker component registered here is the one that stickerApi and the
                    // observer in onBindViews read later.
                    return RecordComponentFactory.createStickerComponent(container)
                }
            })
        if (com.bytedance.creativex.recorder.sticker.a.a_2::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val stickerRegistration = stickerContainer.containerBuilder.a(
                com.bytedance.creativex.recorder.sticker.a.a_2::class.java,
                object : com.bytedance.objectcontainer.i<com.bytedance.creativex.recorder.sticker.a.a_2>() {
                    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.creativex.recorder.sticker.a.a_2 {
                        return container.a(StickerCoreLogicComponent::class.java).scope
                    }
                })
            for (apiInterface in com.bytedance.creativex.recorder.sticker.a.a_2::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    stickerRegistration.a(apiInterface as Class<in com.bytedance.creativex.recorder.sticker.a.a_2>)
                }
            }
        }
        stickerContainer.componentClasses.add(StickerCoreLogicComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        val uiRootScope = com.bytedance.als.dsl.c()
        val uiRootContainer = alsBuilder.b()
        uiRootContainer.containerBuilder.a(
            RecordUIRootComponent::class.java,
            object : com.bytedance.objectcontainer.i<RecordUIRootComponent>() {
                override fun a(container: com.bytedance.objectcontainer.e): RecordUIRootComponent {
                    // The examination property is read when the factory runs, not when it is
                    // registered; onPrepare has already returned early if it was null.
                    return RecordUIRootComponent(
                        container,
                        examination
                    )
                }
            })
        if (RecordUIRootApi::class.java != com.bytedance.livedata.LogicScope::class.java) {
            val uiRootRegistration = uiRootContainer.containerBuilder.a(
                RecordUIRootApi::class.java,
                object : com.bytedance.objectcontainer.i<RecordUIRootApi>() {
                    override fun a(container: com.bytedance.objectcontainer.e): RecordUIRootApi {
                        return container.a(RecordUIRootComponent::class.java).scope
                    }
                })
            for (apiInterface in RecordUIRootApi::class.java.interfaces) {
                if (apiInterface != com.bytedance.livedata.LogicScope::class.java
                    && com.bytedance.livedata.LogicScope::class.java.isAssignableFrom(apiInterface)
                ) {
                    @Suppress("UNCHECKED_CAST")
                    uiRootRegistration.a(apiInterface as Class<in RecordUIRootApi>)
                }
            }
        }
        uiRootContainer.componentClasses.add(RecordUIRootComponent::class.java as Class<com.bytedance.livedata.LogicComponent<*>>)

        // Runs only after all seven component blocks above have added their registrations.
        alsBuilder.a()
    }

    override fun onBindViews() {
        // With no examination, onPrepare built no container, so this returns before any lookup
        // that would fail on the !! below.
        if (examination == null) return
        val layoutSurfaceSize = findViewById<FrameLayout>(R.id.layout_surface_size)
        val objectContainer = com.bytedance.als.dsl.b.b(this)!!
        // Both lookups use the API interface keys registered in onPrepare, which resolve to the
        // components' scopes.
        recordControlApi = objectContainer.a(com.bytedance.creativex.recorder.camera.api.j::class.java)
        cameraApiComponent = objectContainer.a(com.bytedance.creativex.recorder.camera.api.b::class.java)
        // addView throws if the view returned by t() already has a parent, so this must run once
        // per view.
        layoutSurfaceSize.addView(cameraApiComponent.t())
        uiRootApi = objectContainer.a(RecordUIRootApi::class.java)
        // Forwards values that setAdaptEnabled, setStatusBarLightMode or onAdaptChanged may have
        // stored before uiRootApi existed.
        uiRootApi?.updateEndAfterRecording(endAfterRecording)
        uiRootApi?.updateCountdownEnabled(countdownEnabled)
        uiRootApi?.updatePreviewSize(previewSize)
        // The observer is tied to this activity's lifecycle. Each Boolean is passed on inverted:
        // true sends VisibilityEvent(false), and false sends VisibilityEvent(true).
        stickerApi.i().observe(this, Observer<Boolean> {
            cameraApi.a(VisibilityEvent(!it))
        })
    }

    override fun onAdaptChanged() {
        // Reads cameraApiComponent, so this callback needs onBindViews to have set it first.
        ScreenAdaptManager.adaptView(cameraApiComponent.v(), 576, 1024)
        // The new adapt state replaces the Pair(true, true) default and is pushed to the UI root
        // right away.
        previewSize = ScreenAdaptManager.currentAdaptState()
        uiRootApi?.updatePreviewSize(previewSize)
    }

    /**
     * The record button asks the screen for its record state before it starts again (StoryRecordLayout through
     * getController, StoryBaseRecordLayout through applyBarModes): both read the recording of this screen.
     */
    fun getController(): VideoHomeworkRecordActivity = this

    /**
     * Both accessors return this same activity, so either path reaches getRecordState.
     */
    fun applyBarModes(): VideoHomeworkRecordActivity = this

    /**
     * Each call wraps the model returned by h() in a new RecordState, so its checks read the
     * model's values at the time they are called.
     */
    fun getRecordState(): RecordState = RecordState(cameraApiComponent.h())

    /** A recording that has reached the question's longest length takes no more segments. */
    class RecordState(private val model: com.ss.android.ugc.aweme.shortvideo.CameraComponentModel) {
        // Reaching the limit exactly counts: a recordedDuration of 120000 against a maxDuration of
        // 120000 is complete, while 119999 is not.
        fun isCompleted(): Boolean = model.recordedDuration >= model.maxDuration

        // Gives the same answer as isCompleted.
        fun isActive(): Boolean = isCompleted()
    }

    /**
     * Kept here so onBindViews can forward them once uiRootApi exists.
     */
    private var endAfterRecording:Boolean = false
    private var countdownEnabled:Boolean = false
    /**
     * Stays Pair(true, true) until onAdaptChanged stores the current adapt state.
     */
    private var previewSize = Pair(true,true)

    /**
     * The value is stored as endAfterRecording and forwarded to the UI root if it exists;
     * otherwise onBindViews forwards it later.
     */
    override fun setAdaptEnabled(value: Boolean) {
        endAfterRecording = value
        uiRootApi?.updateEndAfterRecording(value)
    }

    /**
     * The value is stored as countdownEnabled and forwarded in the same way as setAdaptEnabled.
     */
    override fun setStatusBarLightMode(value: Boolean) {
        countdownEnabled = value
        uiRootApi?.updateCountdownEnabled(value)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // With no examination, the screen reports a message through the monitor call and finishes,
        // but still returns the base class's answer.
        if (examination == null) {
            com.bytedance.article.common.monitor.stack.b.a("examination is null at VideoHomeworkRecordActivity")
            finish()
            return super.shouldLoadData(savedInstanceState)
        }
        // Bound to this activity's lifecycle. Each EditPageParams on the task bus gets this
        // screen's exam data id and then goes to a new EditPageNavigator as an edit page action.
        HomeworkRecordPresenter.EditTaskHolder.taskBus.observe(this, Observer<EditPageParams> {
            it.bindExamDataId(examDataId)
            EditPageNavigator().handle(PageAction.EditPageAction(it))
        })
        // Uses the first question of the first section, like the duration lookup in onPrepare.
        val resourceIds = examination!!.sections[0].questions[0].quesTree.resultItem?.videoHomework?.musicIdList
        if (!resourceIds.isNullOrEmpty()) {
            // Only the first id in the list is preloaded; the !! cannot fail after the
            // isNullOrEmpty check.
            viewModel.preloadMusic(resourceIds!![0])
        }
        return super.shouldLoadData(savedInstanceState)
    }

    override fun onBackPressed() {
        // With nothing recorded the activity closes at once; otherwise the quit dialog asks
        // first.
        if (cameraApiComponent.h().recordedDuration == 0L) {
            finish()
        } else {
            // Action 1 starts the recording over through q() and keeps the screen open; any other
            // action value counts as quitting.
            RecordQuitDialog(this, object : RecordQuitDialog.QuitActionListener {
                override fun onQuitAction(action: Int) {
                    if (action == 1) {
                        //1 重新录制
                        recordControlApi.q()
                        // Both events send the same parameter map, taken from the HomeworkParams
                        // singleton.
                        TeaEventSender.sendEvent(
                            "re_record_click", HomeworkParams.getInstance().toRequestMap()
                        )
                    } else {
                        //退出录制
                        TeaEventSender.sendEvent(
                            "quit_record_click", HomeworkParams.getInstance().toRequestMap()
                        )
                        // Finishes only after the quit event has been sent.
                        finish()
                    }
                }

            }).show()
        }
    }

    /**
     * Reading this property triggers the lazy camera API lookup if it has not run yet.
     */
    val cameraApiValue: com.bytedance.creativex.recorder.camera.api.b
        get() = cameraApi

    /**
     * This is the only path to super.onStop, because onStop hands control to VideoHomeworkRecordHook.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * super.onStop is not called here. It runs only if VideoHomeworkRecordHook calls back into
     * callSuperOnStop.
     */
    override fun onStop() {
        VideoHomeworkRecordHook.onStopHook(this)
    }

}
