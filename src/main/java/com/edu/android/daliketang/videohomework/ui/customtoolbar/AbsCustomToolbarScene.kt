package com.edu.android.daliketang.videohomework.ui.customtoolbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.creativex.recorder.camera.api.b as CameraApiComponent
import com.bytedance.creativex.recorder.camera.api.j as RecordControlApi
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.objectcontainer.d
import com.bytedance.objectcontainer.e
import com.bytedance.scene.Scene
import com.edu.android.base.videohomwork.HomeworkParams
import android.animation.AnimatorListenerAdapter
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.widget.MaxHeightScrollView
import com.edu.android.utils.external.ScreenUtils
import com.edu.ev.latex.android.LaTeXtView
import com.google.android.material.tabs.TabLayout

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import org.jetbrains.anko.g

open class AbsCustomToolbarScene(private val diContainer: e, examination: UserExamination?) : Scene(), ContainerProvider {

    lateinit var hintCancel: ImageView
        protected set
    lateinit var cameraSwitchIcon: LottieAnimationView
        protected set

    private lateinit var hintContentView: LaTeXtView
    private lateinit var hintContent: String

    lateinit var hintButton: TextView
        protected set

    protected lateinit var hintPanelParent: ConstraintLayout
    private lateinit var hintPanel: ConstraintLayout

    private lateinit var quitRecord: ImageView

    private lateinit var tabLayout: TabLayout
    private lateinit var pannelBgShell: FrameLayout
    private lateinit var pannelBg: View
    private lateinit var scrollView: MaxHeightScrollView
    private var expandedWidth = 0
    private var expandedHeight = 0
    private var hintShown = false

    private lateinit var questionContent: Spannable

    val cameraApiComponent: CameraApiComponent by CameraApiComponentDelegate(
        container.b(CameraApiComponent::class.java, null)
    )
    private val recordControlApi: RecordControlApi by RecordControlApiDelegate(
        container.b(RecordControlApi::class.java, null)
    )

    init {
        if (examination != null) {
            // Reads only the first question of the first section, so when examination is non-null
            // both lists must be non-empty or this throws. If examination is null, hintContent and
            // questionContent stay unset and the first read in onActivityCreated() throws.
            val videoHomework = examination.sections[0].questions[0].quesTree.resultItem.videoHomework
            val tipList = videoHomework?.tipList
            var str: String? = null
            if (tipList != null) {
                str = ""
                // Joins the tips with newlines and leaves no trailing newline, e.g. ["a", "b"]
                // becomes "a\nb". An empty list leaves str as "".
                tipList.forEachIndexed { i, tip ->
                    str = if (i < tipList.lastIndex) {
                        str + tip + "\n"
                    } else {
                        str + tip
                    }
                }
            }
            // A null tip list and an empty join both fall back to the fixed placeholder text.
            hintContent = if (str.isNullOrEmpty()) "无" else str!!
            questionContent = examination.sections[0].questions[0].quesTree.contentSpannable
        }
    }

    /**
     * Created lazily on first use in onActivityCreated(). The same instance is reused by the button and the posted
     * auto-show.
     */
    private val showAnimator by lazy {
        val ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ofFloat.interpolator = DecelerateInterpolator()
        }
        ofFloat.duration = 350L
        ofFloat
    }

    private val dismissAnimator by lazy {
        val ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ofFloat.interpolator = LinearInterpolator()
        }
        ofFloat.duration = 250L
        ofFloat
    }

    /** Reads the value from the container's provider on every access. */
    private class CameraApiComponentDelegate<T>(private val provider: d<T>) : ReadOnlyProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return provider.a()
        }
    }

    /** Reads the value from the container's provider on every access. */
    private class RecordControlApiDelegate<T>(private val provider: d<T>) : ReadOnlyProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return provider.a()
        }
    }

    override val container: e
        get() = diContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.scene_custom_toolbar, container, false)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        quitRecord = requireViewById(R.id.quitRecord) as ImageView
        hintCancel = requireViewById(R.id.hintCancel) as ImageView
        hintPanel = requireViewById(R.id.hint_pannel) as ConstraintLayout
        hintButton = requireViewById(R.id.hintButton) as TextView
        cameraSwitchIcon = requireViewById(R.id.cameraSwitchIcon) as LottieAnimationView
        pannelBgShell = requireViewById(R.id.pannelBgShell) as FrameLayout
        pannelBg = requireViewById(R.id.pannelBg)
        hintContentView = requireViewById(R.id.hintContentView) as LaTeXtView
        scrollView = requireViewById(R.id.scrollView) as MaxHeightScrollView
        hintPanelParent = requireViewById(R.id.hint_panel_parent) as ConstraintLayout
        tabLayout = requireViewById(R.id.tabLayout) as TabLayout
        tabLayout.addTab(tabLayout.newTab().apply {
            setText("录制提示")
            setTag(1)
        })
        tabLayout.addTab(tabLayout.newTab().apply {
            setText("题目")
            setTag(2)
        })
        tabLayout.setOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab tagged 1 shows the recording hint, the other one the question
                if (tab.tag == 1) {
                    hintContentView.setLaTeXText(hintContent)
                } else {
                    hintContentView.setSpanText(questionContent)
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
            }

            override fun onTabReselected(p0: TabLayout.Tab) {
            }
        })
        hintContentView.setLaTeXText(hintContent)
        quitRecord.setOnClickListener {
            E().onBackPressed()
        }
        hintButton.setOnClickListener {
            showAnimator.start()
            // The flag flips when the animation starts, not when it ends. setHintVisibility relies
            // on it to pick which of the two buttons to show.
            hintShown = true
            TeaEventSender.sendEvent("record_hint_click", HomeworkParams.getInstance().toRequestMap())
        }
        hintCancel.setOnClickListener {
            showAnimator.cancel()
            dismissAnimator.start()
            hintShown = false
        }
        cameraSwitchIcon.setOnClickListener {
            // The facing is read before switchCamera, so the reported type describes the camera in
            // use before the switch.
            val cameraId = cameraApiComponent.getCameraFacing()
            cameraSwitchIcon.playAnimation()
            cameraApiComponent.setAutoFocus(false)
            cameraApiComponent.switchCamera()
            val requestMap = HomeworkParams.getInstance().toRequestMap()
            requestMap.put("type", if (cameraId == 0) "front" else "rear")
            TeaEventSender.sendEvent("change_camera_click", requestMap)
        }
        showAnimator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            // The button fades out over the first fifth of the animation. At 0.1 its alpha is 0.5.
            // Past 0.2 its alpha is no longer updated, and onAnimationEnd hides it.
            val buttonFade = 5 * floatValue
            if (buttonFade >= 0.0f && buttonFade <= 1.0f) {
                hintButton.alpha = 1 - buttonFade
            }
            hintCancel.alpha = floatValue
            // The panel slides in from its width minus 50dp to 0. At 0.5 it sits halfway along
            // that distance.
            hintPanel.translationX = (hintPanel.width.toFloat() - g.a(requireApplicationContext(), 50)) * (1 - floatValue)
            hintPanel.alpha = floatValue
            tabLayout.translationX = (hintPanel.width.toFloat() - g.a(requireApplicationContext(), 50)) * (1 - floatValue)
            tabLayout.alpha = floatValue
            val layoutParams = pannelBg.layoutParams as FrameLayout.LayoutParams
            // The background grows linearly from 90x95dp to the measured expanded size. At density
            // 3 with expandedWidth 870px, a value of 0.5 gives 270 + 600 * 0.5 = 570px wide.
            layoutParams.width = (g.a(requireApplicationContext(), 90).toFloat() +
                    (expandedWidth - g.a(requireApplicationContext(), 90)) * floatValue).toInt()
            layoutParams.height = (g.a(requireApplicationContext(), 95).toFloat() +
                    (expandedHeight - g.a(requireApplicationContext(), 95)) * floatValue).toInt()
            pannelBg.layoutParams = layoutParams
            pannelBgShell.alpha = floatValue
            val layoutParams2 = hintPanel.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.height = (g.a(requireApplicationContext(), 95).toFloat() +
                    (expandedHeight - g.a(requireApplicationContext(), 95)) * floatValue).toInt()
            hintPanel.layoutParams = layoutParams2
        }
        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // 4 is View.INVISIBLE. The shell's 0x0 size means match-constraints in
                // ConstraintLayout. The fixed animation sizes are released to MATCH_PARENT (-1)
                // and WRAP_CONTENT (-2), so the panel can follow later content changes.
                hintButton.visibility = View.INVISIBLE
                val layoutParams = pannelBgShell.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = 0
                layoutParams.height = 0
                pannelBgShell.layoutParams = layoutParams
                val layoutParams2 = pannelBg.layoutParams as FrameLayout.LayoutParams
                layoutParams2.width = -1
                layoutParams2.height = -1
                pannelBg.layoutParams = layoutParams2
                val layoutParams3 = hintPanel.layoutParams as ConstraintLayout.LayoutParams
                layoutParams3.height = -2
                hintPanel.layoutParams = layoutParams3
            }

            // Runs before the first update frame. It puts every view at its collapsed state so
            // nothing flashes at full size.
            override fun onAnimationStart(animation: Animator?) {
                hintPanel.translationX = hintPanel.width.toFloat() - g.a(requireApplicationContext(), 50)
                tabLayout.translationX = hintPanel.width.toFloat() - g.a(requireApplicationContext(), 50)
                hintPanel.alpha = 0.0f
                tabLayout.alpha = 0.0f
                hintCancel.visibility = View.VISIBLE
                hintPanel.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                pannelBgShell.visibility = View.VISIBLE
                val layoutParams = pannelBg.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = g.a(requireApplicationContext(), 90)
                layoutParams.height = g.a(requireApplicationContext(), 95)
                pannelBg.layoutParams = layoutParams
                // The expanded size must be captured before the panel height is forced to 95dp
                // just below, or expandedHeight would read back as 95dp.
                expandedWidth = hintPanel.width + g.a(requireApplicationContext(), 16)
                expandedHeight = hintPanel.height
                val layoutParams2 = hintPanel.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.height = g.a(requireApplicationContext(), 95)
                hintPanel.layoutParams = layoutParams2
            }
        })
        dismissAnimator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            hintCancel.alpha = 1 - floatValue
            pannelBgShell.alpha = 1 - floatValue
            hintPanel.alpha = 1 - floatValue
            tabLayout.alpha = 1 - floatValue
            hintButton.alpha = floatValue
        }
        dismissAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // The button is made visible up front so it can fade in while the panel fades out.
                hintButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                hintCancel.visibility = View.INVISIBLE
                hintPanel.visibility = View.INVISIBLE
                tabLayout.visibility = View.INVISIBLE
                pannelBgShell.visibility = View.INVISIBLE
            }
        })
        // Compact layout for screens shorter than 812dp
        if (ScreenUtils.getScreenHeight() / ScreenUtils.getScreenDensity() < 812) {
            val layoutParams = cameraSwitchIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = g.a(requireApplicationContext(), 160)
            cameraSwitchIcon.layoutParams = layoutParams
            scrollView.maxHeight = (g.a(requireApplicationContext(), 242))
            scrollView.requestLayout()
        }
        // Posted so the panel has been laid out first. onAnimationStart reads its width and
        // height, and before layout they are 0.
        hintPanel.post {
            showAnimator.start()
            hintShown = true
        }
    }

    fun setHintVisibility(visibility: Int) {
        quitRecord.visibility = visibility
        hintPanelParent.visibility = visibility
        // While hidden, both buttons follow the given visibility. While shown, only one is
        // visible: the cancel icon if the hint is open, otherwise the hint button.
        if (visibility != View.VISIBLE) {
            hintButton.visibility = visibility
            hintCancel.visibility = visibility
        } else if (hintShown) {
            hintButton.visibility = View.INVISIBLE
            hintCancel.visibility = visibility
        } else {
            hintButton.visibility = visibility
            hintCancel.visibility = View.INVISIBLE
        }
    }

    /**
     * Running animators are cancelled before teardown so their update listeners stop touching the
     * views. A cancel still fires onAnimationEnd, which leaves the panel in its final layout.
     */
    override fun Q() {
        if (showAnimator.isRunning) {
            showAnimator.cancel()
        }
        if (dismissAnimator.isRunning) {
            dismissAnimator.cancel()
        }
        super.Q()
    }

    fun setViewVisible(visible: Boolean) {
        if (visible) {
            C()?.visibility = View.VISIBLE
        } else {
            C()?.visibility = View.INVISIBLE
        }
    }

    companion object
}
