/*
 * Shows a courseware video inside a fragment, toggling the fragment's root view and a loading
 * overlay from LiveData exposed by a VideoViewModel. Dependencies are injected in onAttach, the
 * layout and overlay are built hidden in onCreateView, and the observers registered in
 * onViewCreated then drive visibility, loading state, placement of the player's TextureView and
 * the stored teacher id. Visibility rules depend on the injected ClassroomType: Half types follow
 * mVideoStatus and also switch the teacher's video pull through UserStreamController, and TriSplit
 * and Accompany types follow playerStatus. The teacher id must arrive before a status change for
 * that pull switch to be sent.
 */
package com.edu.classroom.classvideo.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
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
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.LifeObserver
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.view.LoadingView2
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel
import com.edu.classroom.core.Scene
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.UserStreamController
import edu.drariza.classvideo.MediaStatus
import edu.drariza.common.FsmField
import javax.inject.Inject
import javax.inject.Named

class CoursewareVideoFragment : Fragment() {

    private var rootView: View? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<VideoViewModel>

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var validStreamManager: UserStreamController

    @Inject
    @Named
    lateinit var type: ClassroomType

    /**
     * Lazy, so viewModelFactory is first read in onViewCreated, after onAttach has injected it;
     * reading viewModel earlier would hit an uninitialized lateinit.
     */
    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(VideoViewModel::class.java)
    }

    private val viewModel by viewModelDelegate

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var lifeObserver: LifeObserver

    /**
     * Stays empty until teacherId emits; while empty, updateTeacherVideo sends nothing.
     */
    private var teacherID: String = ""

    /**
     * Last applied info, kept so repeated emissions of an equal value do not redo visibility or
     * stream changes.
     */
    private var videoInfo: VideoPlayInfo? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before any injected lateinit is read, including the factory used by
        // viewModelDelegate.
        ComponentFinder.findComponent(ClassVideoComponent::class.java, this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(lifeObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_courseware_video, container, false)
        addLoadingView()
        // Starts hidden; only onVideoInfoChanged makes it visible.
        rootView?.visibility = View.GONE
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner so observers detach when the view is destroyed, even if the
        // fragment instance lives on.
        viewModel.videoInfo.observe(viewLifecycleOwner, Observer {
            onVideoInfoChanged(it)
        })
        viewModel.playingState.observe(viewLifecycleOwner, Observer {
            onLoadingChanged(it)
        })
        viewModel.textureView.observe(viewLifecycleOwner, Observer {
            onTextureViewChanged(it)
        })
        viewModel.teacherId.observe(viewLifecycleOwner, Observer {
            onTeacherIdChanged(it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(lifeObserver)
    }

    private fun onVideoInfoChanged(newVideoInfo: VideoPlayInfo?) {
        // != calls equals, so an info equal to the stored one, or null arriving while the stored
        // one is null, changes nothing.
        if (newVideoInfo != videoInfo) {
            videoInfo = newVideoInfo
            ClassVideoLogger.i("CoursewareVideoFragment type : $type")

            // Half types follow mVideoStatus. A null info takes the else branch, which pulls
            // the teacher video again and hides this view.
            if (type == ClassroomType.Half || type == ClassroomType.HalfGroup) {
                // While courseware video plays, the teacher's video stream is not pulled
                if (videoInfo?.mVideoStatus == MediaStatus.Status_Playing || videoInfo?.mVideoStatus == MediaStatus.Status_Loading) {
                    ClassVideoLogger.i("CoursewareVideoFragment ------->1")
                    rootView?.visibility = View.VISIBLE
                    updateTeacherVideo(false)
                } else {
                    updateTeacherVideo(true)
                    ClassVideoLogger.i("CoursewareVideoFragment ------->2")
                    rootView?.visibility = View.GONE
                }
            } else if (type == ClassroomType.TriSplit || type == ClassroomType.TriSplitGroup || type == ClassroomType.Accompany) {
                if (videoInfo?.playerStatus == FsmField.FieldStatus.PlayerOn) {
                    ClassVideoLogger.i("CoursewareVideoFragment ------->3")
                    rootView?.visibility = View.VISIBLE
                } else {
                    ClassVideoLogger.i("CoursewareVideoFragment ------->4")
                    rootView?.visibility = View.GONE
                }
            } else {
                ClassVideoLogger.i("CoursewareVideoFragment ------->5")
                rootView?.visibility = View.GONE
            }
        }
    }

    private fun onLoadingChanged(isPlaying: Boolean?) {
        // True from playingState shows and starts the loading overlay; false stops and hides it.
        videoLoading(isPlaying!!)
    }

    private fun onTextureViewChanged(textureView: TextureView?) {
        ClassVideoLogger.i("CoursewareVideoFragment textureView $textureView")
        // Clears the container first so only one TextureView is ever shown; a null value just
        // leaves it empty.
        view?.findViewById<RelativeLayout>(R.id.videoContainer)?.removeAllViews()
        textureView?.apply {
            // A View can have only one parent and addView throws if it already has one, so it is
            // detached from wherever it was attached before.
            if (this.parent != null) {
                (this.parent as ViewGroup).removeView(this)
            }
            // Qualified this is needed because inside apply plain this is the TextureView.
            this@CoursewareVideoFragment.view?.findViewById<RelativeLayout>(R.id.videoContainer)?.addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onTeacherIdChanged(teacherId: String?) {
        ClassVideoLogger.i("CoursewareVideoFragment teacherId $teacherId")
        this.teacherID = teacherId!!
    }

    /**
     * With teacherID "t1" and false, this reports UserStream("t1", true, false) for roomId, so
     * while courseware video plays the teacher's video is not pulled; true restores the pull.
     */
    private fun updateTeacherVideo(isPullVideo: Boolean) {
        ClassVideoLogger.i("CoursewareVideoFragment updateTeacherVideo $isPullVideo teacherID $teacherID")
        if (!TextUtils.isEmpty(teacherID)) {
            validStreamManager.onUserStreamAdded(roomId, UserStream(teacherID, true, isPullVideo))
        }
    }

    /**
     * Both are set by addLoadingView during onCreateView; calling videoLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingLayout: View
    private lateinit var loadingView: LoadingView2

    private fun addLoadingView() {
        loadingLayout = getLoadingView()
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        (rootView as ViewGroup).addView(loadingLayout, layoutParams)
        // The overlay starts stopped and hidden until playingState reports true.
        videoLoading(false)
    }

    /**
     * Builds a vertical column with LoadingView2 above a text label, both centred horizontally,
     * and assigns loadingView as a side effect.
     */
    private fun getLoadingView(): View {
        val context = context
        val totalLayout = LinearLayout(context)
        totalLayout.orientation = LinearLayout.VERTICAL

        loadingView = LoadingView2(context)
        val loadingLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        loadingLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        totalLayout.addView(loadingView, loadingLayoutParams)

        val textView = TextView(context)
        textView.text = "加载中"
        textView.setTextColor(Color.parseColor("#E3E3E3"))
        textView.textSize = 14f
        val textViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL
        textViewParams.topMargin = n.b(context, 12f).toInt()
        totalLayout.addView(textView, textViewParams)

        return totalLayout
    }

    /**
     * The animation and the overlay visibility always change together, so the spinner never runs
     * while hidden.
     */
    private fun videoLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingView.start()
            loadingLayout.visibility = View.VISIBLE
        } else {
            loadingView.stop()
            loadingLayout.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG: String = "CoursewareVideoFragment"
    }

}
