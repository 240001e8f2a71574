/*
 * Shows the teacher's live video inside a classroom fragment, swapping between the video view, a
 * loading indicator and a cover view. A TextureView arrives through textureObs, is stored as
 * teacherView and put into the rlRtcTeacherContainer layout by addTexture. updateVideoStatus then
 * decides which of the container, the cover and the loading indicator is visible. Nothing is
 * placed in the container while isBigRtc is set. Every method first asks PatchProxy.proxy, passing
 * the shared changeQuickRedirect, and returns at once when the result reports isSupported; methods
 * with a return value then use the proxy's result instead.
 */
package com.edu.classroom.teacher

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.teacher.widget.ECLiveCoverView
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.view.PointLoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.UserVideoMode

open class TeacherRtcFragment : AbsTeacherFragment() {
    override fun inJect() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45125
            ).isSupported
        ) return
        // Injection runs through the component found for this fragment, so fields such as
        // viewModel are only ready after inJect has run.
        ComponentFinder.findComponent(
            TeacherRtcFragmentInjector::class.java,
            this
        ).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchRes = PatchProxy.proxy(
            arrayOf(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            45126
        )
        // With no redirect, the layout is inflated without attaching it, and the fragment
        // framework adds the returned view to the container.
        return if (patchRes.isSupported) patchRes.result as View?
        else inflater.inflate(R.layout.fragment_teacher_rtc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                45127
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The binder is optional; when rtcListener is still null here, the gesture animation view
        // is never bound for this view instance.
        rtcListener?.bind (requireView().findViewById(R.id.gesture_teacher_anim))
    }

    /**
     * Must be set before onViewCreated runs to have any effect, since it is only read there.
     */
    var rtcListener: AnimationViewBinder? = null

    override fun checkTexture() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45128
            ).isSupported
        ) return
        // A new texture is requested only when the video mode is not the human mode and a teacher
        // id is known; otherwise only the texture priority for teacherId is refreshed.
        if (needGetTexture() && teacherId.isNotEmpty()) {
            viewModel.requestTexture(teacherId, Priority.Teacher, textureObs)
        } else {
            viewModel.updateTexturePriority(teacherId, Priority.Teacher)
        }
    }

    private fun needGetTexture(): Boolean {
        val patchRes = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            45129
        )
        // Reads the current value of videoMode, so a null value counts as not human and yields
        // true.
        return if (patchRes.isSupported) patchRes.result as Boolean
        else videoMode.value != UserVideoMode.UserVideoModeHuman
    }

    override fun addTexture(view: TextureView?) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                45130
            ).isSupported
        ) return
        ApertureLogger.i(
            "TeacherRtcFragment isBigRtc ${isBigRtc} view $view"
        )
        // In big mode the incoming view is ignored, and updateVideoStatus keeps the container
        // cleared.
        if (!isBigRtc) {
            if (view == null) {
                showLoading()
            } else {
                // The container is emptied first so that it only ever holds the current texture
                // view.
                getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)
                    ?.removeAllViews()
                goneLoading()
                // A View can have only one parent, and addView throws if the view is still
                // attached to another layout, so it is detached first.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)
                    ?.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Recomputes cover, loading and container visibility now that a view is present.
                updateVideoStatus()
            }
        }
    }

    override fun removeTexture() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45131
            ).isSupported
        ) return
        super.removeTexture()
        if (!isBigRtc) {
            // Clearing the container is posted rather than done inline, so the views are removed
            // on a later pass of the view's message queue and not during the current call.
            getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.post(object : Runnable{
                override fun run() {
                    if (PatchProxy.proxy(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            45141
                        ).isSupported
                    ) return
                    getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.removeAllViews()
                }
            })
            // Forces the cover into its neither-in-room-nor-camera state and hides the container
            // without removing it from layout.
            getView()?.findViewById<ECLiveCoverView>(R.id.rtcLiveConverView)?.apply {
                updateCoverState(false, false)
                visibility = View.VISIBLE
                getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.INVISIBLE
            }
        }
    }

    override fun updateVideoStatus() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45132
            ).isSupported
        ) return
        // Big mode shows only the container, with a fixed background drawable, and clears any
        // texture view in it.
        if (isBigRtc) {
            getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.removeAllViews()
            getView()?.findViewById<ECLiveCoverView>(R.id.rtcLiveConverView)?.visibility =
                View.GONE
            goneLoading()
            getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.VISIBLE
            getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)
                ?.setBackgroundResource(R.drawable.big_rtc_cover_background)
        } else {
            // In small mode the background is cleared so the video itself fills the container.
            getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)
                ?.setBackgroundColor(Color.TRANSPARENT)
            getView()?.findViewById<ECLiveCoverView>(R.id.rtcLiveConverView)?.apply {
                // The cover's own state decides the branch: when updateCoverState returns true,
                // the cover hides both the video and the loading indicator.
                if (updateCoverState(isTeacherInClassroom, isTeacherCameraOpen)) {
                    visibility = View.VISIBLE
                    goneLoading()
                    getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.INVISIBLE
                } else {
                    visibility = View.GONE
                    // With no cover and no texture yet, the loading indicator is shown and the
                    // container is taken out of layout with GONE; once teacherView is set, the
                    // container is shown instead.
                    if (teacherView == null) {
                        showLoading()
                        getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.GONE
                    } else {
                        goneLoading()
                        getView()?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Redraws the root layout after the visibility changes above.
        getView()?.findViewById<ConstraintLayout>(R.id.rtcTeacherRoot)?.invalidate()
    }

    /**
     * The teacherId argument is not read here; the method shows loading and installs the observer
     * for the teacher's offline flag.
     */
    override fun textureInit(teacherId: String) {
        if (PatchProxy.proxy(
                arrayOf(teacherId),
                this,
                changeQuickRedirect,
                false,
                45133
            ).isSupported
        ) return
        ApertureLogger.i("TeacherRtcFragment textureInit ")
        showLoading()
        // offlineObs is stored for the base class to register, and this method only builds it.
        offlineObs = object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                onOfflineChanged(t)
            }

            fun onOfflineChanged(b: Boolean?) {
                if (PatchProxy.proxy(
                        arrayOf(b),
                        this,
                        changeQuickRedirect,
                        false,
                        45142
                    ).isSupported
                ) return
                ApertureLogger.i("TeacherRtcFragment offlineObs ${b} ")
                // A true value tears down the texture and shows the cover, while false leaves the
                // current display unchanged.
                if (b!!) {
                    removeTexture()
                    showTeacherNotInRoom()
                }
            }
        }
    }

    /**
     * Shows the bad-network frame and starts its dot animation; goneLoading undoes both.
     */
    override fun showLoading() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45134
            ).isSupported
        ) return
        getView()?.findViewById<FrameLayout>(R.id.net_bad)?.visibility = View.VISIBLE
        getView()?.findViewById<View>(R.id.point_loading_layout)?.findViewById<PointLoadingView>(
            R.id.point_loading
        )?.startAnimation()
    }

    override fun goneLoading() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45135
            ).isSupported
        ) return
        getView()?.findViewById<FrameLayout>(R.id.net_bad)?.visibility = View.GONE
        getView()?.findViewById<View>(R.id.point_loading_layout)?.findViewById<PointLoadingView>(
            R.id.point_loading
        )?.stopAnimation()
    }

    /**
     * Only shows the cover, without changing its state or the container's visibility.
     */
    override fun showTeacherNotInRoom() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45136
            ).isSupported
        ) return
        getView()?.findViewById<ECLiveCoverView>(R.id.rtcLiveConverView)?.visibility =
            View.VISIBLE
    }

    /**
     * Callback handed to requestTexture in checkTexture; a ready texture is remembered in
     * teacherView so that updateVideoStatus can tell video from loading.
     */
    override var textureObs: TextureCallback = object : TextureCallback {
        override fun onTextureReady(view: TextureView) {
            if (PatchProxy.proxy(
                    arrayOf(view),
                    this,
                    changeQuickRedirect,
                    false,
                    45143
                ).isSupported
            ) return
            teacherView = view
            goneLoading()
            addTexture(view)
        }

        override fun onTextureRelease() {
            if (PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    changeQuickRedirect,
                    false,
                    45144
                ).isSupported
            ) return
            // Release handling is left to the default implementation in TextureCallback.
            super.onTextureRelease()
        }
    }
        set(value) {
            // The backing field only changes when the proxy does not report the call as supported.
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    45124
                ).isSupported
            ) return
            field = value
        }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45137
            ).isSupported
        ) return
        super.onDestroy()
        // After the base teardown, the teacher's texture priority is set once more for the same
        // teacherId.
        viewModel.updateTexturePriority(teacherId, Priority.Teacher)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                45140
            ).isSupported
        ) return
        super.onDestroyView()
    }

    /**
     * Static field shared by every instance and passed to each PatchProxy.proxy guard in this
     * class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
