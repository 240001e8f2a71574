/*
 * Shows the teacher's live video in a large panel while the big-RTC layout is active. A texture is
 * requested only in human video mode with a known teacher id. The callback stores the delivered
 * TextureView and passes it to addTexture, which moves it into the panel's container. Root
 * visibility, a loading animation with its bad-network frame, and a not-in-room frame are switched
 * from isBigRtc, isTeacherInClassroom and whether teacherView is set.
 */
package com.edu.classroom.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.view.PointLoadingView
import edu.drariza.common.UserVideoMode

class TeacherBigRtcFragment : AbsTeacherFragment() {

    /**
     * Kept so visibility can be toggled later; it starts GONE and only the isBigRtc branches of
     * addTexture and removeTexture show it.
     */
    private var rootView: View? = null

    override fun inJect() {
        val injector = ComponentFinder.findComponent(TeacherBigRtcFragmentInjector::class.java, this)
        injector.inject(this)
    }

    /**
     * teacherView is set before addTexture runs, so a later updateVideoStatus sees a non-null view
     * and hides the loading state.
     */
    override var textureObs: TextureCallback = object : TextureCallback {

        override fun onTextureReady(view: TextureView) {
            teacherView = view
            goneLoading()
            addTexture(view)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_teacher_big_rtc, container, false)
        rootView?.visibility = View.GONE
        return rootView
    }

    override fun checkTexture() {
        // An empty teacherId or a non-human video mode falls to the else branch, which only
        // re-ranks priority without requesting a texture.
        if (needGetTexture() && teacherId.isNotEmpty()) {
            viewModel.requestTexture(teacherId, Priority.TeacherBig, textureObs)
        } else {
            viewModel.updateTexturePriority(teacherId, Priority.TeacherBig)
        }
    }

    private fun needGetTexture(): Boolean {
        return videoMode.value == UserVideoMode.UserVideoModeHuman
    }

    override fun addTexture(view: TextureView?) {
        ApertureLogger.i("TeacherBigRtcFragment isBigRtc ${isBigRtc} view $view")
        if (isBigRtc) {
            rootView?.visibility = View.VISIBLE
            if (view == null) {
                showLoading()
            } else {
                goneLoading()
                // A View can belong to only one parent, and addView throws if it already has one,
                // so the texture is detached from any earlier container first.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                val container = this.view?.findViewById<RelativeLayout>(R.id.bigRtcTeacherContainer)
                container?.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            rootView?.visibility = View.GONE
        }
    }

    /**
     * Does nothing unless isBigRtc; the not-in-room frame is hidden only when the teacher is
     * present.
     */
    override fun updateVideoStatus() {
        if (isBigRtc) {
            if (isTeacherInClassroom) {
                val teacherNotInRoomView = view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)
                teacherNotInRoomView?.isVisible = false
                // With no texture yet, the video container stays hidden behind the loading
                // animation until onTextureReady supplies a view.
                if (teacherView == null) {
                    showLoading()
                    view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.isVisible = false
                } else {
                    goneLoading()
                    view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.isVisible = true
                }
            } else {
                val teacherNotInRoomView = view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)
                teacherNotInRoomView?.isVisible = true
            }
        }
    }

    override fun textureInit(teacherId: String) {
        ApertureLogger.i("TeacherBigRtcFragment textureInit ")
        showLoading()
        // Only a true value reacts: the texture is removed and the not-in-room state is shown,
        // while false is ignored.
        offlineObs = Observer<Boolean> {
            if (it) {
                removeTexture()
                showTeacherNotInRoom()
            }
        }
    }

    override fun removeTexture() {
        // The base cleanup runs first, then the current teacherView is detached from the big
        // container and the not-in-room frame is shown.
        super.removeTexture()
        if (isBigRtc) {
            rootView?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.bigRtcTeacherContainer)
                ?.removeView(teacherView)
            val teacherNotInRoomView = view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)
            teacherNotInRoomView?.isVisible = true
        } else {
            rootView?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Loading is shown as the net_bad frame plus a running point animation; goneLoading hides
        // the frame and stops the same animation.
        val netBadView = view?.findViewById<FrameLayout>(R.id.net_bad)
        netBadView?.visibility = View.VISIBLE
        val loadingView = view?.findViewById<View>(R.id.point_loading_layout)
                ?.findViewById<PointLoadingView>(R.id.point_loading)
        loadingView?.startAnimation()
    }

    override fun goneLoading() {
        val netBadView = view?.findViewById<FrameLayout>(R.id.net_bad)
        netBadView?.visibility = View.GONE
        val loadingView = view?.findViewById<View>(R.id.point_loading_layout)
                ?.findViewById<PointLoadingView>(R.id.point_loading)
        loadingView?.stopAnimation()
    }


    override fun onDestroy() {
        super.onDestroy()
        val viewModel = viewModel
        // Priority is set back to TeacherBig for this teacherId even as the fragment goes away.
        viewModel.updateTexturePriority(teacherId, Priority.TeacherBig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
