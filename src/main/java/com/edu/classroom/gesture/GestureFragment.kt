/*
 * Shows the classroom gesture panel and drives it from the view model's state LiveData. Each state
 * goes to handleStateChanged: the first active state checks the camera permission and shows either
 * the video view or a no-permission tip, later active states update statistics or play the match
 * animation, and an inactive state hides the panel. The video flag pairs each shown video with one
 * resetGesture and releaseTexture call. Injection in onAttach must come before createViewModel,
 * and onCreateView creates and observes the view model before binding the views that the state
 * handlers use.
 */
package com.edu.classroom.gesture

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.di.GestureInjector
import com.edu.classroom.gesture.model.GestureConfigWrapper
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.model.StateCode
import com.edu.classroom.gesture.view.GestureAnimator
import com.edu.classroom.gesture.view.GestureStudentView
import com.edu.classroom.gesture.viewmodel.GestureUiData
import com.edu.classroom.gesture.viewmodel.GestureViewModel
import com.edu.classroom.texture_manager.TextureCallback
import javax.inject.Inject

/**
 * Every lateinit view and wrapper field is assigned in onCreateView, so the state handlers expect
 * the view to exist when they run.
 */
class GestureFragment : androidx.fragment.app.Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GestureViewModel>

    @Inject
    lateinit var logger: EventSink

    /**
     * Compared against the difference of two NtpClock.now() readings. If the last animation ended
     * at 5000 and a match arrives at 5800, the gap of 800 is not above 1000 and the match is
     * ignored; a match at 6001 plays it.
     */
    private val MATCH_TRIGGER_INTERVAL: Long = 1000
    /**
     * True while the current active period has already been shown; reset when the state turns
     * inactive or the view is destroyed, so the next active state runs the permission check
     * again.
     */
    var stateOnHandled: Boolean = false

    lateinit var viewModel: GestureViewModel

    /**
     * Held by the fragment rather than the view, so it outlives view recreation; onDestroyView
     * cancels its running big animation set.
     */
    val animator = GestureAnimator()

    /**
     * Set only by the end callback of the big animation; starting at 0 lets the first match
     * through.
     */
    var lastAnimEndTime: Long = 0

    /**
     * 基础框架
     */
    lateinit var container: View

    /**
     * 学生手势视图
     */
    lateinit var studentView: GestureStudentView
    lateinit var ctrlView: View
    lateinit var ctrlArrow: ImageView

    lateinit var basicViewWrapper: GestureBasicView
    lateinit var topViewWrapper: TopViewBinder
    lateinit var promptViewWrapper: GesturePromptView
    lateinit var noPermissonViewWrapper: GestureBottomTips

    /**
     * Limits the automatic camera request to the first active state of this fragment instance; it
     * is not reset with the view, so later missing permission shows the tip, whose open action
     * asks again.
     */
    var permissionAsked: Boolean = false


    /**
     * Set by showVideoView and cleared only in releaseVideo, so release work runs once per shown
     * video even when hide and destroy both happen.
     */
    var videoShowing: Boolean = false

    fun createViewModel(): GestureViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(GestureViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // viewModelFactory is filled here, so this must run before createViewModel in
        // onCreateView.
        ComponentFinder.findComponent(GestureInjector::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        viewModel = createViewModel()
        // Needs viewModel to be set, which is why it is created on the line above.
        observeViewModel()

        val view = inflater.inflate(R.layout.gesture_fragment, container, false)

        this.container = view.findViewById(R.id.gesture_left_bottom_layout)

        studentView = view.findViewById(R.id.gesture_student_view)
        ctrlView = view.findViewById(R.id.gesture_student_control_view)
        ctrlArrow = view.findViewById(R.id.gesture_student_control_arrow)
        // Toggles the student view between collapsed and expanded.
        ctrlView.setOnClickListener(ControlClickListener())

        basicViewWrapper = GestureBasicView(view.findViewById(R.id.gesture_video_layout))
        topViewWrapper = TopViewBinder(view.findViewById(R.id.gesture_student_top_name), view.findViewById(R.id.gesture_student_top_statistics))

        promptViewWrapper = GesturePromptView(view.findViewById(R.id.gesture_video_mask), view.findViewById(R.id.gesture_prompt_icon), view.findViewById(R.id.gesture_prompt_text), viewModel)

        val noPermissionTips = view.findViewById<View>(R.id.gesture_no_permission_bottom_bg)
        val noPermissionIcon = view.findViewById<ImageView>(R.id.gesture_no_permision_icon)
        val noPermissionText = view.findViewById<TextView>(R.id.gesture_no_permision_text)
        val noPermissionOpenAction = view.findViewById<TextView>(R.id.gesture_no_permision_open)

        // Requests the permission directly, whether or not permissionAsked is set.
        noPermissionOpenAction.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                askForPermission()
            }
        })
        noPermissonViewWrapper = GestureBottomTips(noPermissionTips, noPermissionIcon, noPermissionText, noPermissionOpenAction)
        return view
    }

    override fun onDestroyView() {
        // Stops a running match animation when its views go away.
        animator.bigAnimSet?.cancel()
        // The state re-delivered to a new view shows the video again.
        releaseVideo()
        // Lets the next delivered active state run the show-and-permission path again.
        stateOnHandled = false
        super.onDestroyView()
    }

    fun observeViewModel() {
        context?.let {
            // Skipped when the fragment has no context.
            viewModel.observeGestures(it)
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer<GestureState2> { handleStateChanged(it) })

        viewModel.gestureManager.bindListener(logger)
    }

    /**
     * 不管什么状态，按传过来的状态 处理即可
     */
    private fun handleStateChanged(state: GestureState2) {
        if (state.active) {
            // The first active state is shown before its code is handled below, so a first
            // GESTURE_MATCH state both shows the view and may animate.
            if (!stateOnHandled) {
                showGestureViewByPermission(state)
                stateOnHandled = true
                GestureLogger.debug("handle show view")
            }
            when (state.state) {
                StateCode.STATISTICS_UPDATED -> {
                    updateStatisticsView(state)
                    GestureLogger.debug("handle update statistics")
                }
                StateCode.GESTURE_MATCH -> {
                    // updateStatisticsView also runs only inside this check, so a match that
                    // arrives too soon does not refresh the counts.
                    if (currentTime() - lastAnimEndTime > MATCH_TRIGGER_INTERVAL) {
                        // 距上次动画结束超过间隔才再次触发
                        startBigAnim(state)
                        updateStatisticsView(state)
                        GestureLogger.debug("handle update match")
                    }
                }
                else -> {
                }
            }
        } else {
            // Resetting the flag makes the next active period go through the permission check
            // again.
            hideGestureView()
            stateOnHandled = false
        }
    }

    private fun currentTime() = NtpClock.now()

    private fun showGestureViewByPermission(state: GestureState2) {
        context?.let {
            // Only the camera permission is checked.
            val hasAllPermission = PermissionManager.getInstance().isPermissionGranted(it, Manifest.permission.CAMERA)
            if (hasAllPermission) {
                GestureLogger.debug("all permission valid, show video")
                showVideoView(state)
            } else {
                GestureLogger.debug("no full permission")
                // The first time, ask instead of showing the tip; the request callbacks then
                // re-run this method.
                if (!permissionAsked) {
                    permissionAsked = true
                    askForPermission()
                    GestureLogger.debug("ask permission first time")
                } else {
                    showNoPermissionView(state)
                    GestureLogger.debug("show no permission view")
                }
            }
        }
    }

    private fun askForPermission() {
        // Both callbacks read the latest state from the LiveData rather than the state at request
        // time, so if the class turned inactive while the dialog was open, the panel is hidden.
        PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.CAMERA), object : PermissionRequester2() {
            override fun onAllPermissionsReady() {
                viewModel.stateLiveData.value?.let {
                    doOnPermissionResult(it)
                }
            }

            override fun onPermissionDenied(permission: String?) {
                viewModel.stateLiveData.value?.let {
                    doOnPermissionResult(it)
                }
            }
        })
    }

    /**
     * Hands results to PermissionManager, which reports them through the callbacks in
     * askForPermission; nothing happens without an activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        }
    }

    private fun doOnPermissionResult(state: GestureState2) {
        if (state.active) {
            showGestureViewByPermission(state)
        } else {
            hideGestureView()
        }
    }

    /**
     * Does nothing unless the state has a config and promptMap has an entry for its gesture type.
     */
    fun showNoPermissionView(state: GestureState2) {
        state.config?.let { config ->
            getUiData(config)?.let { uiData ->
                GestureLogger.info("show no perm")
                container.visibility = View.VISIBLE
                basicViewWrapper.hide()
                promptViewWrapper.hidePrompt()
                noPermissonViewWrapper.show()
                topViewWrapper.show(state, uiData)
                // In contrast with showVideoView, which calls hideGesture.
                viewModel.gestureManager.showGesture()
            }
        }
    }

    fun showVideoView(state: GestureState2) {
        state.config?.let { config ->
            getUiData(config)?.let { uiData ->
                GestureLogger.info("show gesture")
                container.visibility = View.VISIBLE
                noPermissonViewWrapper.hide()
                // The video area is only filled when the state carries info.
                state.info?.let {
                    basicViewWrapper.show(it)
                }
                topViewWrapper.show(state, uiData)
                viewModel.gestureManager.hideGesture()
                // The texture arrives later through the callback and is then attached to the video
                // area.
                viewModel.preloadTexture(object : TextureCallback {
                    override fun onTextureReady(textureView: TextureView) {
                        basicViewWrapper.setTextureView(textureView)
                    }

                })
                // Marks that releaseVideo must later reset the gesture and release the texture.
                videoShowing = true
                promptViewWrapper.showPrompt(uiData.gesturePrompt)
                animator.showPromptAnim(promptViewWrapper)
                animator.showTeacherAnim(uiData.teacherAnimData)
            }
        }
    }

    /**
     * Safe to call repeatedly: releaseVideo does nothing once the video is released.
     */
    fun hideGestureView() {
        GestureLogger.info("hide gesture")
        releaseVideo()
        container.visibility = View.GONE
        animator.hideTeacherAnim(animated = false)
        // A collapsed student view (enabled false) is reset to expanded, so the next show starts
        // from the default layout.
        if (!viewModel.enabled) {
            viewModel.enabled = true
            animator.resetStudentView(container, studentView, ctrlArrow)
        }
    }

    private fun releaseVideo() {
        if (videoShowing) {
            viewModel.gestureManager.resetGesture()
            viewModel.releaseTexture()
            videoShowing = false
        }
    }

    /**
     * Called by the hosting view to supply the teacher animation view.
     */
    fun passTeacherAnimView(animView: LottieAnimationView) {
        animator.setTeacherAnimView(animView)
    }

    /**
     * Called by the host to supply the mask and listener for the big match animation.
     */
    fun passBigAnimView(maskView: View, listener: GestureAnimationHost) {
        animator.setBigAnimView(maskView, listener)
    }

    fun startBigAnim(state: GestureState2) {
        // A match during a running big animation is dropped without touching the teacher or prompt
        // animation.
        if (animator.bigAnimShowing) {
            return
        }
        animator.hideTeacherAnim(animated = true)
        animator.hidePromptAnim(promptViewWrapper)
        state.config?.let { config ->
            getUiData(config)?.let { uiData ->
                animator.showBigAnim(uiData.bigAnimData, {
                    // Stamps the end time that the interval check in handleStateChanged measures
                    // from.
                    lastAnimEndTime = currentTime()
                })
            }
        }
    }

    fun updateStatisticsView(state: GestureState2) {
        state.config?.let { config ->
            getUiData(config)?.let { uiData ->
                topViewWrapper.updateText(state, uiData)
            }
        }
    }

    /**
     * Keyed by the numeric gesture type; returns null when the map has no entry, and every caller
     * then does nothing.
     */
    fun getUiData(config: GestureConfigWrapper): GestureUiData? {
        return viewModel.promptMap[config.config.gesture_type.value]
    }

    /**
     * Inner class so it can reach the animator, views and viewModel of the fragment.
     */
    private inner class ControlClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // 以 viewModel 中的目标状态判断，而非动画的中间状态
            if (viewModel.enabled) {
                // enabled changes only in the end callback, so it records the state that was
                // reached, not the one in progress.
                animator.collapseStudentView(container, studentView, ctrlView, ctrlArrow) {
                    viewModel.enabled = false
                }
            } else {
                animator.expandStudentView(container, studentView, ctrlView, ctrlArrow) {
                    viewModel.enabled = true
                }
            }
        }
    }

}
