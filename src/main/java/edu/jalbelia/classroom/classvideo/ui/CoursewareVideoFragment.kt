/*
 * Shows courseware video in a classroom and keeps its root hidden until the video status says the
 * player is active for the injected classroom type. Injection runs in onAttach, so the injected
 * fields are set before onCreate registers the lifecycle observer and before onViewCreated first
 * reads the lazy view model. Three LiveData streams drive the screen. Video status switches root
 * visibility, playing switches a loading overlay built in code, and textureView moves the
 * rendering surface into videoContainer.
 */
package edu.jalbelia.classroom.classvideo.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ClassroomType
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.classvideo.LifeObserver
import edu.jalbelia.classroom.classvideo.api.ClassVideoLog
import edu.jalbelia.classroom.classvideo.di.CoursewareVideoComponent
import edu.jalbelia.classroom.classvideo.ui.view.LoadingView2
import edu.jalbelia.classroom.classvideo.ui.viewmodel.VideoViewModel
import edu.jalbelia.classroom.core.Scene
import edu.drariza.classvideo.MediaStatus
import edu.drariza.common.FsmField
import javax.inject.Inject
import javax.inject.Named

class CoursewareVideoFragment: Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<VideoViewModel>

    @Inject
    lateinit var lifeObserver: LifeObserver

    /**
     * Chooses the visibility rule in the status observer: Half, TriSplit, or always hidden for any
     * other type.
     */
    @Inject
    @Named
    lateinit var type: ClassroomType


    /**
     * Built on first access, which happens in onViewCreated after onAttach injected the factory.
     * An earlier read would fail on the uninitialized lateinit factory.
     */
    private val viewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[VideoViewModel::class.java]
    }

    private var rootView: View? = null
    /**
     * Both are assigned during onCreateView through addLoadingView. Calling videoLoading before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingLayout: View
    private lateinit var loadingView: LoadingView2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, which reads lifeObserver.
        FragmentInjector.getComponent(CoursewareVideoComponent::class.java, this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the fragment's lifecycle, not its view's, so the video manager follows the
        // fragment's start and stop.
        lifecycle.addObserver(lifeObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.classroom_fragment_courseware_video, container, false)
        addLoadingView()
        // The root stays hidden until a status update shows it.
        rootView?.visibility = View.GONE
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Using viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not register them twice.
        viewModel.videoStatus.observe(viewLifecycleOwner, Observer {
            ClassVideoLog.log("CoursewareVideoFragment type : $type")
            // Example: Half with Status_Loading shows the root. TriSplit ignores mediaStatus and
            // shows the root only on PlayerOn. A null status hides it in both cases.
            if (type == ClassroomType.Half) {
                if (it?.mediaStatus == MediaStatus.Status_Playing || it?.mediaStatus == MediaStatus.Status_Loading) {
                    ClassVideoLog.log("CoursewareVideoFragment ------->1")
                    rootView?.visibility = View.VISIBLE
                } else {
                    ClassVideoLog.log("CoursewareVideoFragment ------->2")
                    rootView?.visibility = View.GONE
                }
            } else if (type == ClassroomType.TriSplit) {
                if (it?.fieldStatus == FsmField.FieldStatus.PlayerOn) {
                    ClassVideoLog.log("CoursewareVideoFragment ------->3")
                    rootView?.visibility = View.VISIBLE
                }else{
                    ClassVideoLog.log("CoursewareVideoFragment ------->4")
                    rootView?.visibility = View.GONE
                }
            }else{
                ClassVideoLog.log("CoursewareVideoFragment ------->5")
                rootView?.visibility = View.GONE
            }
        })
        // true shows the overlay and starts its animation. false hides it and stops the animation.
        viewModel.playing.observe(viewLifecycleOwner, Observer {
            videoLoading(it)
        })
        viewModel.textureView.observe(viewLifecycleOwner, Observer {
            videoView = it
            // Clearing first keeps at most one surface in the container. A null value leaves it
            // empty.
            this.view?.findViewById<RelativeLayout>(R.id.videoContainer)?.removeAllViews()
            if (it != null) {
                // A View can have only one parent, so it is detached here. Otherwise addView would
                // throw IllegalStateException.
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }

                this.view
                        ?.findViewById<RelativeLayout>(R.id.videoContainer)
                        ?.addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addObserver in onCreate.
        lifecycle.removeObserver(lifeObserver)
    }

    private fun addLoadingView() {
        loadingLayout = getLoadingView()
        (rootView as ViewGroup).addView(loadingLayout, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // The overlay starts hidden, with its animation stopped.
        videoLoading(false)
    }

    /**
     * Stacks the spinner above a text label, both centered horizontally in a vertical
     * LinearLayout.
     */
    private fun getLoadingView(): View {
        val layout = LinearLayout(context)

        layout.orientation = LinearLayout.VERTICAL

        loadingView = LoadingView2(context)

        layout.addView(loadingView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        val textView = TextView(context)
        textView.text = "加载中"
        textView.setTextColor(Color.parseColor("#E3E3E3"))
        textView.textSize = 14f
        layout.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = m.b(context, 12f).toInt()
        })
        return layout
    }

    private fun videoLoading(loading: Boolean) {
        if (loading) {
            loadingView.startLoading()
            loadingLayout.visibility = View.VISIBLE
        } else {
            loadingView.stopLoading()
            loadingLayout.visibility = View.GONE
        }
    }
    /**
     * Holds the last surface received from the view model, or null if none.
     */
    var videoView: TextureView? = null

    @Inject
    lateinit var scene: Scene

    @Inject
    @Named
    lateinit var roomId: String

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        private const val TAG = "CoursewareVideoFragment"
    }
}
