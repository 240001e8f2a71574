/*
 * Shows the student's gesture panel in the lower-left corner, driven by the GestureState LiveData
 * of GestureViewModel. Each state goes through handleStateChanged. The first open state picks, by
 * camera permission, between the live video view and a no-permission view. Later states refresh
 * the statistics or play a big match animation, and a closed state hides the panel and stops the
 * video. The callbacks share the flags stateOnHandled, videoShowing, permissionAsked and
 * lastAnimEndTime. Injection in onAttach must come before onCreateView, and the host supplies the
 * Lottie views through passTeacherAnimView and passBigAnimView.
 */
package edu.jalbelia.classroom.gesture

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.permission.PermissionCallback
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.gesture.api.GestureLogger
import edu.jalbelia.classroom.gesture.di.GestureListener
import edu.jalbelia.classroom.gesture.model.GestureData
import edu.jalbelia.classroom.gesture.model.GestureState
import edu.jalbelia.classroom.gesture.model.StateCode
import edu.jalbelia.classroom.gesture.view.GestureAnimator
import edu.jalbelia.classroom.gesture.view.GestureStudentView
import edu.jalbelia.classroom.gesture.viewmodel.GestureUiData
import edu.jalbelia.classroom.gesture.viewmodel.GestureViewModel
import javax.inject.Inject

class GestureFragment : Fragment() {

    /**
     * Set by the injection in onAttach, and read by createViewModel, so it must be ready before
     * onCreateView runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GestureViewModel>

    @Inject
    lateinit var logger: AppLog

    /**
     * Minimum gap in milliseconds between the end of the last big animation and a match that may
     * start another. If an animation ended at 10000 and a match arrives at 10800, the gap is 800,
     * which is not over 1000, so the match is ignored; a match at 11001 plays.
     */
    private val MATCH_TRIGGER_INTERVAL = 1000L
    lateinit var viewModel: GestureViewModel

    // 视图
    lateinit var container: View // 左下角容器
    lateinit var studentView: GestureStudentView // 手势区域
    lateinit var ctrlView: View // 展开折叠控制区域
    lateinit var ctrlArrow: ImageView // 展开折叠箭头
    lateinit var basicViewWrapper: BasicViewWrapper // 基础视图
    lateinit var topViewWrapper: TopViewWrapper // 顶部区域
    lateinit var promptViewWrapper: PromptWrapper // 提示区域
    lateinit var noPermissonViewWrapper: NoPermissionViewWrapper // 无权限视图区域
    val animator = GestureAnimator()

    // 状态变量
    var stateOnHandled = false
    /**
     * Records that a texture view was attached, so that stopVideo calls gestureManager.stopVideo
     * only once per showing.
     */
    var videoShowing = false
    /**
     * The system dialog is requested automatically only on the first open; this class never resets
     * the flag, so later opens without permission show the no-permission view instead.
     */
    var permissionAsked = false
    /**
     * Set in the big animation's completion callback, in NtpClock time, and compared against
     * MATCH_TRIGGER_INTERVAL.
     */
    var lastAnimEndTime = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, because createViewModel reads viewModelFactory and
        // observeViewModel reads logger.
        FragmentInjector.getComponent(GestureListener::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = createViewModel()
        // LiveData delivers only once the view lifecycle is started, so handleStateChanged runs
        // after the lateinit views below have been assigned.
        observeViewModel()
        val rootView =
            inflater.inflate(R.layout.classroom_gesture_fragment, container, false)

        this.container = rootView.findViewById(R.id.gesture_left_bottom_layout)
        studentView = rootView.findViewById(R.id.gesture_student_view)
        ctrlView = rootView.findViewById(R.id.gesture_student_control_view)
        ctrlArrow = rootView.findViewById(R.id.gesture_student_control_arrow)

        // Clicking the control area folds or expands the student panel; see ToggleClickListener.
        ctrlView.setOnClickListener(ToggleClickListener(this))

        // 基础区域
        val videoLayout = rootView.findViewById<ViewGroup>(R.id.gesture_video_layout)
        basicViewWrapper = BasicViewWrapper(videoLayout)

        // 顶部区域
        val topTitle = rootView.findViewById<TextView>(R.id.gesture_student_top_name)
        val topStatistics = rootView.findViewById<TextView>(R.id.gesture_student_top_statistics)
        topViewWrapper = TopViewWrapper(topTitle, topStatistics)

        // 提示区域
        val videoMask = rootView.findViewById<View>(R.id.gesture_video_mask)
        val promptIcon = rootView.findViewById<ImageView>(R.id.gesture_prompt_icon)
        val promptText = rootView.findViewById<TextView>(R.id.gesture_prompt_text)
        promptViewWrapper = PromptWrapper(videoMask, promptIcon, promptText, viewModel)

        // 权限区域
        val open = rootView.findViewById<TextView>(R.id.gesture_no_permision_open)
        // Lets the user ask for the camera again from the no-permission view after a denial.
        open.setOnClickListener {
            askForPermission()
        }
        val bottomMask = rootView.findViewById<View>(R.id.gesture_no_permission_bottom_bg)
        val noPermissionImg = rootView.findViewById<ImageView>(R.id.gesture_no_permision_icon)
        val noPermissionText = rootView.findViewById<TextView>(R.id.gesture_no_permision_text)
        noPermissonViewWrapper = NoPermissionViewWrapper(bottomMask, noPermissionImg, noPermissionText, open)

        return rootView
    }

    fun createViewModel(): GestureViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(GestureViewModel::class.java)
    }

    fun observeViewModel() {
        context?.let {viewModel.subscribe(it)}
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            handleStateChanged(it)
        })
        // Hands the injected AppLog to the gesture manager for its own logging.
        viewModel.gestureManager.setLogger(logger)
    }

    private fun handleStateChanged(state: GestureState) {
        if (state.isOpen) {
            // 手势数据开启状态
            if (!stateOnHandled) {
                // 手势数据第一次开启
                showGestureViewByPermission(state)
                stateOnHandled = true
                GestureLogger.d("handle show view")
            }
            // Other state codes do nothing here beyond the first-open setup above.
            when (state.stateCode) {
                StateCode.STATISTICS_UPDATED -> {
                    // 数据更新
                    updateStatisticsView(state)
                    GestureLogger.d("handle update statistics")
                }
                StateCode.GESTURE_MATCH -> {
                    // 手势匹配
                    if (currentTime() - lastAnimEndTime > MATCH_TRIGGER_INTERVAL) {
                        // 播大动画并更新统计数量
                        startBigAnim(state)
                        updateStatisticsView(state)
                        GestureLogger.d("handle update match")
                    }
                }
            }
        } else {
            hideGestureView()
            // Cleared so that the next open state runs the permission check and view setup again.
            stateOnHandled = false
        }
    }

    private fun currentTime(): Long {
        return NtpClock.currentTime()
    }

    private fun showGestureViewByPermission(state: GestureState) {
        context?.let {
            if (PermissionManager.getInstance().hasPermission(it, Manifest.permission.CAMERA)) {
                GestureLogger.d("all permission valid, show video")
                showVideoView(state)
            } else {
                GestureLogger.d("no full permission")
                // On the first ask, the result arrives in the callback, which calls
                // doOnPermissionResult and then this method again; with permissionAsked now true
                // it shows either the video or the no-permission view.
                if (!permissionAsked) {
                    permissionAsked = true
                    askForPermission()
                    GestureLogger.d("ask permission first time")
                } else {
                    showNoPermissionView(state)
                    GestureLogger.d("show no permission view")
                }
            }
        }
    }

    private fun askForPermission() {
        // Granted and denied both re-read the current LiveData value rather than the state that
        // started the request, because the class may have closed while the dialog was open.
        PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback {
            override fun onGranted() {
                viewModel.stateLiveData.value?.let { doOnPermissionResult(it) }
            }

            override fun onDenied(rejectedPermission: String?) {
                viewModel.stateLiveData.value?.let { doOnPermissionResult(it) }
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwards the system result to PermissionManager, which fires the callback registered in
        // askForPermission; requestCode is not passed on.
        activity?.let { PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults) }
    }

    /**
     * Hides the panel if the state is no longer open when the permission answer arrives.
     */
    private fun doOnPermissionResult(it: GestureState) {
        if (it.isOpen) {
            showGestureViewByPermission(it)
        } else {
            hideGestureView()
        }
    }

    /**
     * Shows the panel only when the state has gestureData and uiDataMap holds an entry for its
     * gesture type; otherwise nothing changes.
     */
    fun showNoPermissionView(state: GestureState) {
        val data = state.gestureData
        if (data != null) {
            val uiData = getUiData(data)
            if (uiData != null) {
                GestureLogger.i("show no perm")
                container.visibility = View.VISIBLE
                basicViewWrapper.hide()
                promptViewWrapper.hide()
                noPermissonViewWrapper.show()
                topViewWrapper.bind(state, uiData)
                viewModel.gestureManager.handleNoPermission()
            }
        }
    }

    /**
     * Same precondition as showNoPermissionView. It sets videoShowing after attaching the texture
     * view, so that hideGestureView and onDestroyView know to stop the video.
     */
    fun showVideoView(state: GestureState) {
        val data = state.gestureData
        if (data != null) {
            val uiData = getUiData(data)
            if (uiData != null) {
                GestureLogger.i("show gesture")
                container.visibility = View.VISIBLE
                noPermissonViewWrapper.hide()
                basicViewWrapper.bind(state.basicData)
                topViewWrapper.bind(state, uiData)
                val textureView = viewModel.gestureManager.obtainTextureView()
                basicViewWrapper.attachTextureView(textureView)
                videoShowing = true
                promptViewWrapper.bind(uiData.prompt)
                // The prompt is attached to the animator here, and startBigAnim detaches it before
                // playing.
                animator.attachPrompt(promptViewWrapper)
                animator.setTeacherAnim(uiData.teacherAnim)
            }
        }
    }

    fun hideGestureView() {
        GestureLogger.i("hide gesture")
        stopVideo()
        container.visibility = View.GONE
        animator.hideTeacherAnim(false)
        // If the user folded the panel, it is restored and isEnabled set back to true, so the next
        // showing starts expanded.
        if (!viewModel.isEnabled) {
            viewModel.isEnabled = true
            animator.restoreStudentView(container, studentView, ctrlArrow)
        }
    }

    private fun stopVideo() {
        if (videoShowing) {
            viewModel.gestureManager.stopVideo()
            videoShowing = false
        }
    }

    fun passTeacherAnimView(animView: LottieAnimationView) {
        animator.setTeacherAnimView(animView)
    }

    fun passBigAnimView(animView: LottieAnimationView, maskView: View) {
        animator.setBigViews(animView, maskView)
    }

    fun startBigAnim(state: GestureState) {
        // Ignores matches while an animation is running; the teacher animation is hidden and the
        // prompt detached before the big animation starts.
        if (animator.animating) return
        animator.hideTeacherAnim(true)
        animator.detachPrompt(promptViewWrapper)
        val gestureData = state.gestureData
        if (gestureData != null) {
            val uiData = getUiData(gestureData)
            if (uiData != null) {
                animator.playBigAnim(uiData.bigAnim) {
                    // The end time feeds the MATCH_TRIGGER_INTERVAL check in handleStateChanged.
                    lastAnimEndTime = currentTime()
                }
            }
        }
    }

    fun updateStatisticsView(state: GestureState) {
        val data = state.gestureData
        if (data != null) {
            val uiData = getUiData(data)
            if (uiData != null) {
                topViewWrapper.updateStatistics(state, uiData)
            }
        }
    }

    fun getUiData(gesture: GestureData): GestureUiData? {
        // Looked up by the numeric gesture type; returns null when uiDataMap has no entry for that
        // type, and callers then skip their update.
        return viewModel.uiDataMap[gesture.gestureInfo.gesture_type.value]
    }

    /**
     * Stops the video and clears stateOnHandled, so a recreated view runs the full setup on the
     * next open state; permissionAsked is kept.
     */
    override fun onDestroyView() {
        stopVideo()
        stateOnHandled = false
        super.onDestroyView()
    }

    /**
     * viewModel.isEnabled serves as the expanded flag and changes only in the fold or expand
     * animation's completion callback.
     */
    class ToggleClickListener(fragment: GestureFragment) : View.OnClickListener {
        private val fragment: GestureFragment

        init {
            this.fragment = fragment
        }

        override fun onClick(v: View) {
            if (fragment.viewModel.isEnabled) {
                fragment.animator.foldStudentView(
                    fragment.container, fragment.studentView, fragment.ctrlView,
                    fragment.ctrlArrow
                ) { fragment.viewModel.isEnabled = false }
            } else {
                fragment.animator.expandStudentView(
                    fragment.container, fragment.studentView, fragment.ctrlView,
                    fragment.ctrlArrow
                ) { fragment.viewModel.isEnabled = true }
            }
        }
    }
}
