/*
 * Shows the teacher's video area in the half-live classroom layout by switching between a cover
 * view and the teacher video container. Each override first calls PatchProxy.proxy and returns at
 * once when it reports isSupported. Otherwise the fragment inflates the half-live layout, injects
 * through HalfLiveTeacherComponent, and sets the cover's state and the container's visibility from
 * isTeacherInClassroom. Every lookup goes through the nullable fragment view, so calls made before
 * onCreateView or after the view is gone change nothing.
 */
package edu.jalbelia.classroom.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.teacher.di.HalfLiveTeacherComponent
import com.edu.classroom.teacher.widget.HalfLiveCoverView

class HalfLiveTeacherRtcFragment : TeacherRtcFragment() {

    /**
     * Starts as true, so the cover stays hidden and the video shown until the value is set to
     * false.
     */
    override var isTeacherInClassroom: Boolean = true

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // When the proxy reports isSupported, its result is returned as the view and no layout is
        // inflated.
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 32833)
        if (result.isSupported) {
            return result.result as View?
        }
        return inflater.inflate(R.layout.classroom_fragment_half_live_teacher_rtc, container, false)
    }

    override fun inJect() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32834).isSupported) {
            return
        }
        FragmentInjector.component(HalfLiveTeacherComponent::class.java, this).inject(this)
    }

    override fun updateVideoStatus() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32835).isSupported) {
            return
        }
        view?.findViewById<HalfLiveCoverView>(R.id.halfLiveConverView)?.let {
            // In the room, the cover still gets updateCoverState(true) before it is hidden. Out of
            // the room, the container becomes INVISIBLE and keeps its layout space, whereas
            // showTeacherNotInRoom uses GONE and collapses it.
            if (isTeacherInClassroom) {
                it.updateCoverState(isTeacherInClassroom)
                it.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.VISIBLE
            } else {
                it.updateCoverState(false)
                it.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.INVISIBLE
            }
        }

        // Redraws the root after the visibility changes above.
        view?.findViewById<ConstraintLayout>(R.id.rtcHalfTeacherRoot)?.let {
            it.invalidate()
        }

    }

    /**
     * Ignores isTeacherInClassroom: it always hides the cover and shows the container.
     */
    override fun updataFragmentVisiable() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32836).isSupported) {
            return
        }
        view?.findViewById<HalfLiveCoverView>(R.id.halfLiveConverView)?.let {
            it.visibility = View.GONE
        }
        view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.VISIBLE
    }

    override fun showTeacherNotInRoom() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32837).isSupported) {
            return
        }
        // Looks the cover up twice. If the view is null, both calls are skipped.
        view?.findViewById<HalfLiveCoverView>(R.id.halfLiveConverView)?.updateCoverState(false)
        view?.findViewById<HalfLiveCoverView>(R.id.halfLiveConverView)?.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32840).isSupported) {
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
