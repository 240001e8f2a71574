/*
 * Shows the teacher's high camera and screen share streams as texture views inside one shared root
 * layout, driven by LiveData from TeacherRtcViewModel. Each stream has a state observer and a
 * stream-id observer, and both lead to a handle method that either requests a texture and attaches
 * it when ready, or updates texture priority and hides the container. The flags highScreenEnable
 * and screenShareEnable are shared by every path: the root is hidden only when both are false, and
 * shown on the teacher's return only when either is true. Teacher presence comes from teacherState
 * and from a forever observer on the teacher's stream-enabled LiveData, which onDestroy must
 * detach.
 */
package com.edu.classroom.teacher

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import edu.drariza.common.HighCameraState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.TeacherState
import javax.inject.Inject

class TeacherHighCameraFragment : Fragment(R.layout.fragment_teacher_high_camera){

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherRtcViewModel>

    /**
     * Lazy, so the first access must come after onAttach has injected viewModelFactory; touching
     * it earlier would throw on the uninitialized lateinit field.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TeacherRtcViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is set before any fragment
        // lifecycle code can reach viewModel.
        ComponentFinder.findComponent(TeacherHighCameraFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    private var highScreenEnable: Boolean = false
    private var screenShareEnable: Boolean = false
    private var teacherHighScreenView: TextureView? = null
    private var screenShareScreenView: TextureView? = null
    private var offlineObs: Observer<Boolean>? = null
    /**
     * Holds the id whose stream-enabled LiveData offlineObs is registered on, so every
     * removeObserver call targets the same LiveData it was added to.
     */
    private var teacherId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.teacherState.observe(viewLifecycleOwner, Observer {
            // Any other value, including null, counts as the teacher being outside the room.
            val isTeacherInClassroom = it == TeacherState.TeacherStateInsideRoom
            ApertureLogger.i("high camera isTeacherInClassroom $isTeacherInClassroom ")
            checkInClassroom(isTeacherInClassroom)
        })

        // Hides the views while the teacher is offline; registered forever and removed in onDestroy
        offlineObs?.run {
            // When the view is created again, the observer from the previous view is detached
            // before being replaced, so forever observers do not pile up.
            viewModel.apertureProvider.getStreamEnabled(teacherId)?.removeObserver(this)
        }
        offlineObs = Observer {
            // A true value is passed on as not in the classroom, which hides the root and clears
            // both containers; false only brings the root back if a stream flag is set.
            checkInClassroom(!it)
        }

        viewModel.teacherId.observe(viewLifecycleOwner, Observer {
            val id = it ?: return@Observer
            // The order matters: detach using the old teacherId, then overwrite it, then attach to
            // the new id's LiveData. Null ids are ignored and keep the current registration.
            offlineObs?.run {
                viewModel.apertureProvider.getStreamEnabled(teacherId)?.removeObserver(this)
            }
            teacherId = id
            offlineObs?.run {
                viewModel.apertureProvider.getStreamEnabled(teacherId)?.observeForever(this)
            }
        })

        viewModel.highCameraState.observe(viewLifecycleOwner, Observer { state ->
            state?.run {
                // A state that arrives before the id is known is dropped; the id observer below
                // replays the current state once the id arrives.
                val uid = viewModel.getHighCameraIdLiveData().value ?: return@run
                handleHighScreenStatus(state, uid)
            }
        })

        viewModel.getHighCameraIdLiveData().observe(viewLifecycleOwner, Observer { c ->
            c?.run {
                viewModel.setValidStreamId(c)
                // Each emitted id adds another observer tied to the view lifecycle. A true value
                // while the camera is open hides only the container. highScreenEnable is left as
                // it is, so the root stays visible.
                viewModel.apertureProvider.getStreamEnabled(c)?.observe(viewLifecycleOwner, Observer {
                    ApertureLogger.i("high camera offline: $it")
                    if (it && viewModel.highCameraState.value?.high_camera_open == true) {
                        hideHighCameraView(c)
                    }
                })
                viewModel.highCameraState.value?.let {
                    handleHighScreenStatus(it, c)
                }
            }
        })

        viewModel.screenShareState.observe(viewLifecycleOwner, Observer { state ->
            state?.run {
                val uid = viewModel.getScreenIdLiveData().value ?: return@run
                handleScreenShareStatus(this, uid)
            }
        })

        viewModel.getScreenIdLiveData().observe(viewLifecycleOwner, Observer {c ->
            c?.run {
                viewModel.setValidStreamId(c)
                viewModel.apertureProvider.getStreamEnabled(c)?.observe(viewLifecycleOwner, Observer {
                    if (it && viewModel.screenShareState.value?.screen_share_open == true) {
                        hideScreenShareView(c)
                    }
                })
                viewModel.screenShareState.value?.let {
                    handleScreenShareStatus(it, c)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        offlineObs?.run {
            viewModel.apertureProvider.getStreamEnabled(teacherId)?.removeObserver(this)
        }
    }

    private fun handleHighScreenStatus(state: HighCameraState, uid: String) {
        // The flag is set before branching so the hide checks below already see the new value.
        highScreenEnable = state.high_camera_open
        if (state.high_camera_open) {
            // The callback may run later, so the layout is looked up again through view, which is
            // null if the view is gone by then.
            viewModel.requestTexture(uid, Priority.TeacherHighCamera, object : TextureCallback{
                override fun onTextureReady(textureView: TextureView) {
                    teacherHighScreenView = textureView
                    view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.removeAllViews()
                    (textureView.parent as? ViewGroup)?.removeAllViews()
                    view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.VISIBLE
                    view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.visibility =
                        View.VISIBLE
                    view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)
                        ?.addView(textureView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            } )
        } else {
            // Priority is updated only when screen share is not also open. For example, if the
            // camera closes while sharing is on, only the view is hidden.
            if (!screenShareEnable) {
                viewModel.updateTexturePriority(uid, Priority.TeacherHighCamera)
            }
            hideHighCameraView(uid)
        }
    }

    private fun handleScreenShareStatus(state: ScreenShareState, uid: String) {
        screenShareEnable = state.screen_share_open
        if (state.screen_share_open) {
            viewModel.requestTexture(uid, Priority.ScreenShare, object : TextureCallback{
                override fun onTextureReady(textureView: TextureView) {
                    screenShareScreenView = textureView
                    view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.removeAllViews()
                    view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.VISIBLE
                    view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.visibility =
                        View.VISIBLE
                    view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)
                        ?.addView(textureView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            })
        } else {
            // Mirrors the high camera branch: priority is updated only when the high camera is not
            // open.
            if (!highScreenEnable) {
                viewModel.updateTexturePriority(uid, Priority.ScreenShare)
            }
            hideScreenShareView(uid)
        }
    }

    private fun hideHighCameraView(uid: String) {
        // Removing the children is posted to the container's message queue, while the visibility
        // change happens at once.
        view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.post{
            view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.removeAllViews()
        }
        view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.visibility = View.GONE

        // The root is hidden only when neither stream is open. For example, if the camera closes
        // while screen share is open, the root stays visible.
        if (!highScreenEnable && !screenShareEnable) {
            view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.GONE
        }
    }

    private fun hideScreenShareView(uid: String) {
        view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.post{
            view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.removeAllViews()
        }

        view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.visibility = View.GONE

        if (!highScreenEnable && !screenShareEnable) {
            view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.GONE
        }
    }

    private fun checkInClassroom(isInClassroom: Boolean?) {
        if (isInClassroom == true) {
            // Only the root's visibility comes back here; the containers emptied on leaving are
            // not filled again by this method.
            if (highScreenEnable || screenShareEnable) {
                view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.rtcHighCameraRoot)?.visibility = View.GONE
            // Leaving the room clears both containers through posted removals, whatever the stream
            // flags are.
            view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.post {
                view?.findViewById<RelativeLayout>(R.id.rlRtcHighCameraContainer)?.removeAllViews()
            }
            view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.post {
                view?.findViewById<RelativeLayout>(R.id.rlScreenShareContainer)?.removeAllViews()
            }
        }
    }
}
