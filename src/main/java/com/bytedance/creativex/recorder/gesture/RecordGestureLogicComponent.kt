/*
 * Routes swipe, scroll, touch and pinch gestures from the recorder's gesture layout to the camera
 * and to the optional filter-intensity listener. It also exposes the layout's listener, its scale
 * detector and a scale-end event stream to other components. On dispatchCreate the layout is found
 * by id and bound to a lazily built presenter, and building that presenter creates the anonymous
 * listener that does the routing. Swipe and scroll pass through the gesture interceptors, touches
 * through the touch interceptors, and pinches through the optional scale handler; the default
 * camera or filter call runs only when none of them claims the gesture.
 */
package com.bytedance.creativex.recorder.gesture

import android.app.Activity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.annotation.IdRes
import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.bytedance.creativex.recorder.filter.api.FilterIntensityListener
import com.bytedance.creativex.recorder.gesture.api.GestureDelegate
import com.bytedance.creativex.recorder.gesture.api.GestureEvent
import com.bytedance.creativex.recorder.gesture.api.GestureEventType
import com.bytedance.creativex.recorder.gesture.api.GestureInterceptor
import com.bytedance.creativex.recorder.gesture.api.ScaleEndEvent
import com.bytedance.creativex.recorder.gesture.api.TouchInterceptor
import com.bytedance.creativex.recorder.gesture.api.VideoRecordGestureLayout
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.scene.group.GroupScene
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

@Dependencies
internal class RecordGestureLogicComponent(
    private val parentScene: GroupScene,
    private val diContainer: Container2,
    @IdRes private val gestureLayoutId: Int,
) : LogicComponent(), GestureDelegate, ContainerProvider {
    /**
     * Exposes the injected container through ContainerProvider, so dependencies can be resolved
     * through this component.
     */
    override val container: Container2
        get() = diContainer

    /**
     * The LogicScope this component is published under is the component itself, seen as a
     * GestureDelegate.
     */
    override val scope: GestureDelegate = this
    private val cameraApi = diContainer.get(CameraRecorder::class.java, null)
    /**
     * Looked up with getOrNull, unlike the camera and the activity, so without a filter listener
     * the default swipe and scroll handling does nothing.
     */
    private val filterApi = diContainer.getOrNull(FilterIntensityListener::class.java, null)
    private val activity = diContainer.get(Activity::class.java, null)
    /**
     * A copy-on-write list, so the any calls below iterate a snapshot and interceptors can be
     * added or removed during dispatch without a ConcurrentModificationException.
     */
    private val interceptors = CopyOnWriteArrayList<GestureInterceptor>()
    private var touchInterceptors = CopyOnWriteArraySet<TouchInterceptor>()

    /**
     * Returns (handled, result); when handled is true, onScale returns result and skips the
     * camera's own scaling.
     */
    private var scaleGestureHandler: ((ScaleGestureDetector) -> Pair<Boolean, Boolean>)? = null

    override fun setScaleGestureHandler(handler: ((ScaleGestureDetector) -> Pair<Boolean, Boolean>)?) {
        scaleGestureHandler = handler
    }

    /**
     * Read through cameraApi on every access rather than cached.
     */
    private val recorderView: CameraRootView
        get() = cameraApi.recordView

    // An interceptor returning true consumes the gesture, so the default handling is skipped.
    private val gestureView: GestureListener by lazy {
        object : GestureListener {
            override fun onSwipeUp(swipedUpPercentage: Float) {
                // any stops at the first interceptor that returns true; with [A returning true,
                // B], B never sees the swipe.
                if (interceptors.any { it.interceptSwipe(swipedUpPercentage) }) {
                    return
                }
                filterApi?.setIntensity(swipedUpPercentage)
            }

            override fun onScroll(currentPositionX: Float, currentPositionY: Float) {
                if (interceptors.any { it.interceptScroll(currentPositionX, currentPositionY) }) {
                    return
                }
                filterApi?.setIntensityRange(currentPositionX, currentPositionY)
            }

            override fun onTouchEvent(event: MotionEvent) {
                // Before the camera is ready, touches are dropped without asking any touch
                // interceptor.
                if (!recorderView.isCameraReady()) return
                // none is true only when every touch interceptor declines; the first one that
                // returns true ends the loop, and no focus point is set.
                if (touchInterceptors.none { it.onTouchEvent(event) }) {
                    cameraApi.setFocusPosition(event.x, event.y)
                }
            }

            override fun onZoom(zoomRatio: Float) {
                // The zoom is applied directly, with no readiness check and no interceptors.
                cameraApi.zoom(zoomRatio)
            }

            override fun onDoubleClick() {
                // Returns only when the record state is exactly false; a null value still reaches
                // the camera switch.
                if (cameraApi.getOnRecordState().getValue() == false) {
                    return
                }
                cameraApi.setAutoFocus(false)
                cameraApi.switchCamera(true)
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // While the camera is not ready, returns false without asking the handler or the
                // camera.
                if (!recorderView.isCameraReady()) return false
                val handleResult = scaleGestureHandler?.invoke(detector)
                // A null handler or a (false, x) result falls through to cameraApi.onScale; (true,
                // false) returns false and the camera does not scale.
                if (handleResult?.first == true) {
                    return handleResult.second
                }
                return cameraApi.onScale(detector)
            }

            override fun onScaleEnd(newZoomRatio: Float) {
                cameraApi.zoom(newZoomRatio)
                // Observers of eventLiveData learn of the pinch end only after the final zoom is applied.
                eventSource.value = ScaleEndEvent(GestureEventType.SCALE_END)
            }

            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                // Every pinch start is accepted.
                return true
            }

            override fun onScaleUpdate(newZoomRatio: Float): Boolean {
                return false
            }
        }
    }

    /**
     * Built on first access, which is bindLayout during dispatchCreate, and building it also
     * creates gestureView.
     */
    private val gesturePresenter: DefaultGesturePresenter by lazy {
        DefaultGesturePresenter(
            activity.applicationContext,
            parentScene,
            gestureView,
            null
        )
    }

    /**
     * Both holders are created with null and filled by bindLayout during dispatchCreate.
     */
    private val gestureLayoutHolder = BaseValue<VideoRecordGestureLayout.OnGestureListener>(null)
    private val scaleDetectorHolder = BaseValue<ScaleGestureDetector>(null)
    /**
     * Written only from onScaleEnd, and always with a ScaleEndEvent.
     */
    private val eventSource = SafeLiveData<GestureEvent>()

    override fun dispatchCreate() {
        super.dispatchCreate()
        val gestureLayout = parentScene.requireViewById<VideoRecordGestureLayout>(gestureLayoutId)
        bindLayout(gestureLayout)
        // Observed with this component as lifecycle owner; null states are ignored, and every
        // non-null state goes to the presenter.
        cameraApi.gestureState.observe(this) {
            if (it == null) return@observe
            gesturePresenter.onGestureStateChanged(it)
        }
    }

    private fun bindLayout(layout: VideoRecordGestureLayout) {
        // The presenter is bound first, then the layout's listener and detector are published to
        // observers of the two holders.
        gesturePresenter.bindView(layout)
        gestureLayoutHolder.value = layout.onGestureListener
        scaleDetectorHolder.value = layout.scaleGestureDetector
    }

    /**
     * Declared with the concrete holder types, while callers using GestureDelegate see only
     * ObservableValue and LifecycleLiveData.
     */
    override val gestureLayoutLiveData: BaseValue<VideoRecordGestureLayout.OnGestureListener>
        get() = gestureLayoutHolder

    override val scaleDetectorLiveData: BaseValue<ScaleGestureDetector>
        get() = scaleDetectorHolder

    override val eventLiveData: SafeLiveData<GestureEvent>
        get() = eventSource

    override fun addInterceptor(interceptor: GestureInterceptor) {
        // The contains check keeps each interceptor in the list at most once, so a second add does
        // nothing and one removeInterceptor call unregisters it.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    override fun removeInterceptor(interceptor: GestureInterceptor) {
        // Removing an interceptor that was never added does nothing.
        interceptors.remove(interceptor)
    }
}
