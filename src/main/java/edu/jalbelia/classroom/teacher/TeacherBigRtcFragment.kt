/*
 * Shows the teacher's video in the big display mode and keeps its whole root hidden unless the
 * inherited isBigRtc is true. textureInit builds two observers. A non-null TextureView is stored
 * as teacherView and handed to addTexture, which moves it into bigRtcTeacherContainer; a null one
 * shows the loading panel. An offline value of true removes the texture and shows the not-in-room
 * state. updateVideoStatus and removeTexture use isBigRtc, isTeacherInClassroom and teacherView to
 * choose among the loading, video and not-in-room panels. Each override returns early when
 * PatchProxy reports isSupported.
 */
package edu.jalbelia.classroom.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.logging.ClassroomLog
import edu.jalbelia.classroom.teacher.di.TeacherBigRtcComponent
import edu.jalbelia.classroom.view.PointLoadingView

class TeacherBigRtcFragment:AbsTeacherFragment(){

    /**
     * Holds the inflated root so its visibility can be toggled as a whole.
     */
    private var rootView: View? = null

    override fun inJect() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32841).isSupported) {
            return
        }
        FragmentInjector.component(TeacherBigRtcComponent::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 32842)
        if (result.isSupported) {
            return result.result as View?
        }
        rootView = inflater.inflate(R.layout.classroom_fragment_teacher_big_rtc, container, false)
        // Hidden from the start; addTexture and removeTexture show it only while isBigRtc is true.
        rootView?.visibility = View.GONE
        return rootView
    }

    override fun addTexture(view: TextureView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 32843).isSupported) {
            return
        }
        ClassroomLog.log("TeacherBigRtcFragment isBigRtc $isBigRtc view $view")
        if (isBigRtc) {
            rootView?.visibility = View.VISIBLE
            // A null texture means there is no video to attach yet, so the loading panel is shown
            // instead.
            if (view == null) {
                showLoading()
            } else {
                goneLoading()
                // An Android View can have only one parent, and addView throws if the view is
                // still attached elsewhere, so it is detached first.
                view.parent?.let {
                    (it as ViewGroup).removeView(view)
                }
                // the fragment's own view, not the texture parameter
                this.view?.findViewById<RelativeLayout>(R.id.bigRtcTeacherContainer)?.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            // Outside big mode the whole fragment stays hidden, whatever the texture is.
            rootView?.visibility = View.GONE
        }
    }

    override fun updateVideoStatus() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32844).isSupported) {
            return
        }
        // Does nothing outside big mode. In the room with teacherView null, loading is shown and
        // rlRtcTeacherContainer is GONE. Once teacherView is set, loading is hidden and the
        // container is VISIBLE. Out of the room, only the not-in-room panel is shown, and the
        // loading panel and container keep their state.
        if (isBigRtc) {
            if (isTeacherInClassroom) {
                view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)?.visibility = View.GONE
                if (teacherView == null) {
                    // 显示加载框
                    showLoading()

                    view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.GONE
                } else {
                    goneLoading()
                    view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.VISIBLE
                }
            } else {
                view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)?.visibility = View.VISIBLE
            }
        }
    }

    override fun textureInit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32845).isSupported) {
            return
        }
        ClassroomLog.log("TeacherBigRtcFragment textureInit ")
        textureObs = object : Observer<TextureView> {
            override fun onChanged(view: TextureView?) {
                val isGetTextureView = view != null
                ClassroomLog.log("TeacherBigRtcFragment isGetTextureView $isGetTextureView ")
                // A null emission keeps the previous teacherView and only shows loading.
                if (isGetTextureView) {
                    teacherView = view
                    addTexture(view)
                } else {
                    showLoading()
                }
            }

        }
        offlineObs = object : Observer<Boolean> {
            override fun onChanged(isOffline: Boolean) {
                // Only true is acted on; an offline value of false changes nothing here.
                if (isOffline) {
                    removeTexture()
                    showTeacherNotInRoom()
                }
            }

        }
    }

    override fun removeTexture() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32846).isSupported) {
            return
        }
        // Read before super.removeTexture() runs, so the view that was current on entry is the one
        // detached, whatever the superclass does to teacherView.
        val removedView = teacherView
        super.removeTexture()
        if (isBigRtc) {
            // The root is shown even after removal so that the not-in-room panel becomes visible.
            rootView?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.bigRtcTeacherContainer)?.removeView(
                removedView)
            view?.findViewById<FrameLayout>(R.id.bigRtcTeacherNotInRoom)?.visibility = View.VISIBLE
        } else {
            rootView?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32847).isSupported) {
            return
        }
        // The net_bad frame and the point_loading animation are shown and started together;
        // goneLoading hides and stops them in the same order.
        view?.findViewById<FrameLayout>(R.id.net_bad)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.point_loading_layout)?.findViewById<PointLoadingView>(R.id.point_loading)?.startLoading()
    }

    override fun goneLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32848).isSupported) {
            return
        }
        view?.findViewById<FrameLayout>(R.id.net_bad)?.visibility = View.GONE
        view?.findViewById<View>(R.id.point_loading_layout)?.findViewById<PointLoadingView>(R.id.point_loading)?.stopLoading()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32851).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * Passed to every PatchProxy.proxy guard in this class; starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
