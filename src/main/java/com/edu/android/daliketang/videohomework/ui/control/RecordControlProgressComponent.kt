/*
 * Keeps the recording progress scene in step with camera, record-control, plan and gesture state.
 * The constructor takes its dependencies from diContainer and builds a RecordControlProgressScene
 * from them. dispatchCreate attaches that scene to parentScene under containerId and then
 * registers observers on the record-control, camera, plan and gesture live values. Each observer
 * turns an event into calls on the setters below. A setter either writes one of the BaseValue
 * fields handed to the scene's constructor or calls straight into the scene. Most methods first
 * offer the call to PatchProxy and run their own body only when the result is not supported.
 */
package com.edu.android.daliketang.videohomework.ui.control

import android.view.ScaleGestureDetector
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.Observer
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.camera.api.RecordingProgressUpdateEvent
import com.bytedance.creativex.recorder.gesture.api.GestureDelegate
import com.bytedance.creativex.recorder.gesture.api.GestureEventType
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.d
import com.bytedance.objectcontainer.e
import com.bytedance.scene.group.GroupScene
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.daliketang.videohomework.record.config.RecordDefaults
import com.edu.android.daliketang.videohomework.ui.base.PlanComponentApi
import com.edu.android.daliketang.videohomework.utils.VideoRecordReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Implements ControlComponentApi itself, so scope hands out this same instance. The three
 * constructor arguments fix where the scene is attached: inside parentScene, under containerId.
 */
@Dependencies
public class RecordControlProgressComponent(private val diContainer: e, private val parentScene: GroupScene, private val containerId: Int) : LogicComponent<ControlComponentApi>(), c, ControlComponentApi {
    /**
     * The plan api is optional. The lazy lookup from diContainer.b is built only when
     * diContainer.find returns non-null. Otherwise the delegate holds null and planCUIApiComponent
     * yields null, so every ?. use of it below is skipped.
     */
    private val planCUIApiDelegate: ReadOnlyProperty<Any, PlanComponentApi?> = PlanCUIApiDelegate(diContainer.find(PlanComponentApi::class.java, null)?.let { diContainer.b(PlanComponentApi::class.java, null) })

    /**
     * These delegates keep what diContainer.b returned and call a() on it each time the matching
     * getter is read, not at construction.
     */
    private val cameraApiDelegate: ReadOnlyProperty<Any, b> = CameraApiDelegate(diContainer.b(b::class.java, null))

    private val stickerCoreApiDelegate: ReadOnlyProperty<Any, a_2> = StickerCoreApiDelegate(diContainer.b(a_2::class.java, null))

    private val recordControlApiDelegate: ReadOnlyProperty<Any, j> = jDelegate(diContainer.b(j::class.java, null))

    private val fragmentActivityDelegate: ReadOnlyProperty<Any, FragmentActivity> = FragmentActivityDelegate(diContainer.b(FragmentActivity::class.java, null))

    private val activity: FragmentActivity = diContainer.a(FragmentActivity::class.java, null)

    /**
     * When null, the scale detector, the gesture layout, the gesture event observer and the scale
     * handler are all left out.
     */
    private val gestureApi: GestureDelegate? = diContainer.find(GestureDelegate::class.java, null)

    /**
     * Written through setVisibleState; its observer in dispatchCreate copies every value into
     * hasRecordingState.
     */
    private val visibleState: BaseValue<Boolean> = BaseValue(true)

    /**
     * Drives whether the scene is attached to parentScene. It starts true, which matches the
     * attach done at the start of dispatchCreate.
     */
    private val sceneAttachedState: BaseValue<Boolean> = BaseValue(true)

    /**
     * Starts from RecordDefaults.maxDuration(); the onSpeedChanged observer replaces it with each
     * event's duration.
     */
    private val totalTime: BaseValue<Long> = BaseValue(RecordDefaults.maxDuration())

    /**
     * Handed to the scene; written here only by setRecordingFlag.
     */
    private val hasRecordingState: BaseValue<Boolean> = BaseValue(true)

    /**
     * Segments and total time from the latest progress event, written by setStatePair; it stays
     * null until the first event.
     */
    private val progressPair: BaseValue<Pair<List<TimeSpeedModelExtension>, Long>?> = BaseValue(null)

    /**
     * Handed to the scene; nothing in this class writes it.
     */
    private val speedTriple: BaseValue<kotlin.Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?> = BaseValue(null)

    /**
     * Starts at -1; setSpeedIndex sets it to 1 each time recordControlApi.g() emits.
     */
    private val selectedIndex: BaseValue<Int> = BaseValue(-1)

    private val segmentPair: BaseValue<Pair<List<TimeSpeedModelExtension>, Long>?> = BaseValue(null)

    private val segmentTriple: BaseValue<kotlin.Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?> = BaseValue(null)

    /**
     * Kept as a field so that scope always returns this object.
     */
    private val component: ControlComponentApi = this

    override val scope: ControlComponentApi
        get() = component

    /**
     * Gives back the same container this component was built with.
     */
    override fun p(): e {
        return diContainer
    }

    public fun getParentScene(): GroupScene {
        return parentScene
    }

    /**
     * Must stay below the delegate and BaseValue fields. Its initializer reads the api getters,
     * which go through delegates that must already be set. It also passes totalTime, progressPair,
     * speedTriple and hasRecordingState, which must already exist. The plan and gesture live
     * values are passed as null when those apis are absent.
     */
    private val scene: RecordControlProgressScene = RecordControlProgressScene(stickerCoreApiComponent, cameraApiComponent, recordControlApi, totalTime, progressPair, speedTriple, hasRecordingState, planCUIApiComponent?.pauseLive, planCUIApiComponent?.recordEnabledLive, gestureApi?.scaleDetectorLiveData, gestureApi?.gestureLayoutLiveData)

    /**
     * Stored in the scene, not here. SCALE_END writes 0, and the scale handler treats 1 as scale
     * mode.
     */
    public var progressIndex: Int
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16954)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            return scene.getCurrentScaleMode()
        }
        set(value) {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16955)
            if (patchResult.isSupported) {
                return
            }
            scene.setCurrentScaleMode(value)
        }

    /**
     * Runs super first and attaches the scene, then registers every observer with this component
     * as owner. The seeding addFragment call comes after the recordingProgress observer is
     * registered.
     */
    override fun dispatchCreate() {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16956)
        if (patchResult.isSupported) {
            return
        }
        super.dispatchCreate()
        parentScene.a(containerId, scene, "RecordControlProgressScene")
        visibleState.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 16998)
            if (patchResult.isSupported) {
                return@Observer
            }
            setRecordingFlag(it)
        })
        // The f check makes repeated values harmless: d runs only when f reports false, and c runs
        // only when f reports true.
        sceneAttachedState.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17009)
            if (patchResult.isSupported) {
                return@Observer
            }
            if (it) {
                if (!parentScene.f(scene)) {
                    parentScene.d(scene)
                }
            } else {
                if (parentScene.f(scene)) {
                    parentScene.c(scene)
                }
            }
        })
        // On pause, the anim and next controls depend on recorded time. With an assumed max of
        // 15000, 0 hides both, 5000 shows anim only, and 15000 shows both. Delete-last is shown on
        // every pause. Resuming hides all three.
        planCUIApiComponent?.pauseLive?.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17010)
            if (patchResult.isSupported) {
                return@Observer
            }
            if (it) {
                if (cameraApiComponent.h().recordedDuration > 0L) {
                    setAnimVisibility(View.VISIBLE)
                    if (cameraApiComponent.h().recordedDuration >= maxDuration) {
                        setGoNextVisibility(View.VISIBLE)
                    }
                } else {
                    setAnimVisibility(View.INVISIBLE)
                    setGoNextVisibility(View.INVISIBLE)
                }
                setDeleteLastVisibility(View.VISIBLE)
            } else {
                setAnimVisibility(View.INVISIBLE)
                setGoNextVisibility(View.INVISIBLE)
                setDeleteLastVisibility(View.INVISIBLE)
            }
        })
        // While paused, the progress UI is hidden whatever the value. Otherwise, with
        // isCaptureLocked returning false, visibleState takes the value as is.
        planCUIApiComponent?.visibleLive?.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17011)
            if (patchResult.isSupported) {
                return@Observer
            }
            val planApi = planCUIApiComponent
            if (planApi != null && planApi.isPaused) {
                setVisibleState(false)
            } else {
                setVisibleState(it && !isCaptureLocked)
            }
            // Attachment follows the raw value even while paused, so a paused scene stays attached
            // but not visible.
            setSceneAttachedState(it)
        })
        // A null event is ignored. The segments and total always go to progressPair, and reaching
        // the max both flags the record layout and decides whether next is shown.
        recordControlApi.recordingProgress.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17012)
            if (patchResult.isSupported) {
                return@Observer
            }
            val event = it ?: return@Observer
            applyProgressEvent(event)
            val reachedMax = event.totalTime >= maxDuration
            setSceneHidden(reachedMax)
            // A fresh or fully cleared recording, meaning no segments and zero time, hides the
            // anim and next controls.
            if (event.segments.isEmpty() && event.totalTime == 0L) {
                setAnimVisibility(View.INVISIBLE)
                setGoNextVisibility(View.INVISIBLE)
            } else {
                setGoNextVisibility(if (reachedMax) View.VISIBLE else View.INVISIBLE)
                // The anim and delete-last controls come back only once recording has stopped, so
                // they stay as they were while a segment is still running.
                if (recordControlApi.hasStopped.value) {
                    setAnimVisibility(View.VISIBLE)
                    if (reachedMax) {
                        setGoNextVisibility(View.VISIBLE)
                    }
                    setDeleteLastVisibility(View.VISIBLE)
                }
            }
        })
        // Resets to the attached state with speed index 1, re-enables stickers and stops the
        // record layout, in that order.
        recordControlApi.g().observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17013)
            if (patchResult.isSupported) {
                return@Observer
            }
            setSceneAttachedState(true)
            setSpeedIndex(1)
            setCameraEnabled(true)
            refreshScene()
        })
        // Clears the scene's callbacks before re-attaching. The controls are then restored from
        // the camera's recorded duration, the same rule the pause observer uses.
        recordControlApi.onFragmentAdded.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17014)
            if (patchResult.isSupported) {
                return@Observer
            }
            clearFragments()
            setSceneAttachedState(true)
            if (cameraApiComponent.h().recordedDuration > 0L) {
                if (cameraApiComponent.h().recordedDuration >= maxDuration) {
                    setGoNextVisibility(View.VISIBLE)
                }
                setAnimVisibility(View.VISIBLE)
                setDeleteLastVisibility(View.VISIBLE)
            }
        })
        // Starting a recording hides the anim and delete-last controls; the next control is left
        // as it was.
        recordControlApi.onStartCommand.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17015)
            if (patchResult.isSupported) {
                return@Observer
            }
            setAnimVisibility(View.INVISIBLE)
            setDeleteLastVisibility(View.INVISIBLE)
        })
        recordControlApi.onRecordCancel.observe(this, Observer {
        })
        // The scene's total time follows the duration carried by each speed change.
        recordControlApi.onSpeedChanged.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 16999)
            if (patchResult.isSupported) {
                return@Observer
            }
            setTotalDuration(it.duration)
        })
        recordControlApi.onRecordComplete.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17000)
            if (patchResult.isSupported) {
                return@Observer
            }
            setAnimVisibility(View.INVISIBLE)
            setGoNextVisibility(View.INVISIBLE)
        })
        // The comparison with true skips both false and null. Each readiness signal pauses
        // recording.
        cameraApiComponent.recordingReady.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17001)
            if (patchResult.isSupported) {
                return@Observer
            }
            if (it == true) {
                recordControlApi.setPaused(true)
            }
        })
        // Both branches pass the emitted value through, so the record layout's enabled flag
        // mirrors it.
        recordControlApi.w().observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17002)
            if (patchResult.isSupported) {
                return@Observer
            }
            if (it) {
                setRecordEnabled(true)
            } else {
                setRecordEnabled(false)
            }
        })
        // Seeds the record-control api with the camera's current segments and recorded duration,
        // so an existing recording is reflected at creation.
        recordControlApi.addFragment(RecordingProgressUpdateEvent.create(cameraApiComponent.h().timeSpeedModels, cameraApiComponent.h().recordedDuration, true))
        cameraApiComponent.G().observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17003)
            if (patchResult.isSupported) {
                return@Observer
            }
            // When the overlay is about to hide, the text editor is dismissed first so it is not
            // left open behind it.
            if (!it.toVisible) {
                stickerCoreApiComponent.dismissTextEditor()
            }
            scene.setOverlayVisible(it.toVisible)
        })
        cameraApiComponent.animVisibilityChangedEvent.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17004)
            if (patchResult.isSupported) {
                return@Observer
            }
            // Values that arrive mid-animation are dropped; only the settled visibility is copied
            // to delete-last.
            if (it.isAnimating) {
                return@Observer
            }
            setDeleteLastVisibility(it.visibility)
        })
        gestureApi?.eventLiveData?.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17005)
            if (patchResult.isSupported) {
                return@Observer
            }
            // Ending a pinch returns the progress to mode 0.
            if (it.eventType == GestureEventType.SCALE_END) {
                progressIndex = 0
            }
        })
        // Scale gestures are only handled while the progress is in scale mode
        gestureApi?.setScaleGestureHandler { detector: ScaleGestureDetector ->
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(detector), this, changeQuickRedirect, false, 17006)
            if (patchResult.isSupported) {
                return@setScaleGestureHandler patchResult.result as Pair<Boolean, Boolean>
            }
            // Both flags in the returned pair are the same: true only in mode 1, false in every
            // other mode, including 0 after SCALE_END.
            val inScaleMode = progressIndex == 1
            inScaleMode to inScaleMode
        }
        // Writes the same scene flag as setRecordEnabled, so whichever of this and the w()
        // observer fires last decides it.
        planCUIApiComponent?.enabledLive?.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17007)
            if (patchResult.isSupported) {
                return@Observer
            }
            scene.setRecordLayoutEnabled(it)
        })
        recordControlApi.onClearEvent.observe(this, Observer {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17008)
            if (patchResult.isSupported) {
                return@Observer
            }
            // Only clear events of type 1 are reported, with the current homework request
            // parameters.
            if (it.type == 1) {
                VideoRecordReporter.logVideoRecord(HomeworkParams.getInstance().toRequestMap())
            }
        })
    }

    /**
     * Read fresh on every access instead of being cached; totalTime starts from the same source.
     */
    private val maxDuration: Long
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16957)
            if (patchResult.isSupported) {
                return patchResult.result as Long
            }
            return RecordDefaults.maxDuration()
        }

    /**
     * Keeps only the segments and total time from the event, as the pair stored in progressPair.
     */
    private fun applyProgressEvent(event: RecordingProgressUpdateEvent) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 16958)
        if (patchResult.isSupported) {
            return
        }
        setStatePair(Pair(event.segments, event.totalTime))
    }

    /**
     * Called only from the visibleState observer, which links visibility to the scene's recording
     * flag.
     */
    private fun setRecordingFlag(flag: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(flag), this, changeQuickRedirect, false, 16959)
        if (patchResult.isSupported) {
            return
        }
        hasRecordingState.setValue(flag)
    }

    /**
     * Overwrites the previous pair; the list is stored as given.
     */
    public fun setStatePair(pair: Pair<List<TimeSpeedModelExtension>, Long>) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(pair), this, changeQuickRedirect, false, 16960)
        if (patchResult.isSupported) {
            return
        }
        progressPair.setValue(pair)
    }

    /**
     * Fed by the onSpeedChanged observer.
     */
    private fun setTotalDuration(duration: Long) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 16962)
        if (patchResult.isSupported) {
            return
        }
        totalTime.setValue(duration)
    }

    /**
     * Stores the index in selectedIndex; the g() observer passes 1.
     */
    public fun setSpeedIndex(index: Int) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(index), this, changeQuickRedirect, false, 16968)
        if (patchResult.isSupported) {
            return
        }
        selectedIndex.setValue(index)
    }

    /**
     * Called from the w() observer with its emitted value.
     */
    public fun setRecordEnabled(enabled: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(enabled), this, changeQuickRedirect, false, 16969)
        if (patchResult.isSupported) {
            return
        }
        scene.setRecordLayoutEnabled(enabled)
    }

    /**
     * Clears the scene's callbacks; the onFragmentAdded observer calls this before re-attaching.
     */
    public fun clearFragments() {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16970)
        if (patchResult.isSupported) {
            return
        }
        scene.clearCallbacks()
    }

    /**
     * Stops the scene's record layout; called last in the g() observer's reset sequence.
     */
    public fun refreshScene() {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16977)
        if (patchResult.isSupported) {
            return
        }
        scene.stopRecordLayout()
    }

    /**
     * Passes the flag to the scene's sticker availability.
     */
    public fun setCameraEnabled(enabled: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(enabled), this, changeQuickRedirect, false, 16978)
        if (patchResult.isSupported) {
            return
        }
        scene.setStickerAvailable(enabled)
    }

    /**
     * True once the recorded total reaches maxDuration; set on every progress event.
     */
    public fun setSceneHidden(isHidden: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(isHidden), this, changeQuickRedirect, false, 16979)
        if (patchResult.isSupported) {
            return
        }
        scene.setRecordLayoutFlag(isHidden)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.INVISIBLE and passes it on
     * unchanged.
     */
    public fun setGoNextVisibility(visibility: Int) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 16980)
        if (patchResult.isSupported) {
            return
        }
        scene.setGoNextVisibility(visibility)
    }

    /**
     * Sets the scene's sticker visibility; all the anim calls above end up here.
     */
    public fun setAnimVisibility(visibility: Int) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 16981)
        if (patchResult.isSupported) {
            return
        }
        scene.setStickerVisibility(visibility)
    }

    /**
     * Also fed directly by the settled visibility from animVisibilityChangedEvent.
     */
    public fun setDeleteLastVisibility(visibility: Int) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 16982)
        if (patchResult.isSupported) {
            return
        }
        scene.setDeleteLastVisibility(visibility)
    }

    /**
     * Takes effect through the visibleState observer, which means the value ends up in
     * hasRecordingState.
     */
    public fun setVisibleState(visible: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(visible), this, changeQuickRedirect, false, 16983)
        if (patchResult.isSupported) {
            return
        }
        visibleState.setValue(visible)
    }

    /**
     * Takes effect through the sceneAttachedState observer, which attaches or detaches the scene.
     */
    public fun setSceneAttachedState(attached: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(attached), this, changeQuickRedirect, false, 16984)
        if (patchResult.isSupported) {
            return
        }
        sceneAttachedState.setValue(attached)
    }

    /**
     * Returns null whenever the container held no PlanComponentApi at construction.
     */
    private val planCUIApiComponent: PlanComponentApi?
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16949)
            if (patchResult.isSupported) {
                return patchResult.result as PlanComponentApi?
            }
            return this.planCUIApiDelegate.getValue(this, this::planCUIApiComponent)
        }

    /**
     * Each read of this getter and the ones below calls the delegate, which calls a() on the held
     * lookup again.
     */
    private val cameraApiComponent: b
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16950)
            if (patchResult.isSupported) {
                return patchResult.result as b
            }
            return this.cameraApiDelegate.getValue(this, this::cameraApiComponent)
        }

    private val stickerCoreApiComponent: a_2
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16951)
            if (patchResult.isSupported) {
                return patchResult.result as a_2
            }
            return this.stickerCoreApiDelegate.getValue(this, this::stickerCoreApiComponent)
        }

    private val recordControlApi: j
        get() {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16952)
            if (patchResult.isSupported) {
                return patchResult.result as j
            }
            return this.recordControlApiDelegate.getValue(this, this::recordControlApi)
        }

    /**
     * Constant false, so the plan visibility observer applies only the pause check.
     */
    private val isCaptureLocked: Boolean
        get() {
            return false
        }

    /**
     * Read by every PatchProxy.proxy call in this class; while it is null, the method bodies run
     * as written.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

// Resolves the plan UI api lazily; the api may be absent from the container.
private class PlanCUIApiDelegate(private val lazy: d<PlanComponentApi>?) : ReadOnlyProperty<Any, PlanComponentApi?> {
    /**
     * Yields null without calling a() when no lookup was built for the optional plan api.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): PlanComponentApi? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 16997)
        if (patchResult.isSupported) {
            return patchResult.result as PlanComponentApi?
        }
        return lazy?.a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Unlike the plan delegate, this one holds a non-null lookup, so a() is called directly on each
 * read.
 */
private class CameraApiDelegate(private val lazy: d<b>) : ReadOnlyProperty<Any, b> {
    override fun getValue(thisRef: Any, property: KProperty<*>): b {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 16993)
        if (patchResult.isSupported) {
            return patchResult.result as b
        }
        return lazy.a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Same pattern for the sticker api that the scene and the overlay observer use.
 */
private class StickerCoreApiDelegate(private val lazy: d<a_2>) : ReadOnlyProperty<Any, a_2> {
    override fun getValue(thisRef: Any, property: KProperty<*>): a_2 {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 16994)
        if (patchResult.isSupported) {
            return patchResult.result as a_2
        }
        return lazy.a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Same pattern for the record-control api behind recordControlApi.
 */
private class jDelegate(private val lazy: d<j>) : ReadOnlyProperty<Any, j> {
    override fun getValue(thisRef: Any, property: KProperty<*>): j {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 16995)
        if (patchResult.isSupported) {
            return patchResult.result as j
        }
        return lazy.a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Same pattern for the activity lookup.
 */
private class FragmentActivityDelegate(private val lazy: d<FragmentActivity>) : ReadOnlyProperty<Any, FragmentActivity> {
    override fun getValue(thisRef: Any, property: KProperty<*>): FragmentActivity {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 16996)
        if (patchResult.isSupported) {
            return patchResult.result as FragmentActivity
        }
        return lazy.a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
