/*
 * This half-live variant inflates its own layout, injects itself through ComponentFinder, and
 * chooses between a cover view and the teacher video container. updateVideoStatus shows the
 * container only when the teacher is in the classroom and teacherView is set; otherwise it shows
 * the cover. updataFragmentVisiable forces the container visible regardless of that state.
 */
package com.edu.classroom.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import kotlinx.android.synthetic.main.fragment_half_live_teacher_rtc.*

class HalfLiveTeacherRtcFragment : TeacherRtcFragment() {

    override var isTeacherInClassroom = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_half_live_teacher_rtc, container, false)
    }

    override fun inJect() {
        ComponentFinder.findComponent(HalfLiveTeacherRtcFragmentInjector::class.java, this).inject(this)
    }

    override fun updateVideoStatus() {
        // Nothing changes while the cover view is absent, for example before the layout is
        // inflated.
        halfLiveConverView?.let {
            if (isTeacherInClassroom) {
                // A teacher who is in the room but has no video view still gets the cover.
                if (teacherView == null) {
                    showTeacherNotInRoom()
                } else {
                    showTeacherInRoom()
                }
            } else {
                showTeacherNotInRoom()
            }
        }

        // The root is redrawn after the visibility swaps.
        rtcHalfTeacherRoot?.invalidate()
    }

    override fun updataFragmentVisiable() {
        halfLiveConverView?.visibility = View.GONE
        rlRtcTeacherContainer?.visibility = View.VISIBLE
    }

    // This and showTeacherInRoom are mirror images: each sets the cover state and makes exactly
    // one of the cover and the container visible.
    override fun showTeacherNotInRoom() {
        halfLiveConverView?.updateCoverState(false)
        halfLiveConverView?.visibility = View.VISIBLE
        rlRtcTeacherContainer?.visibility = View.GONE
    }

    private fun showTeacherInRoom() {
        halfLiveConverView?.updateCoverState(true)
        halfLiveConverView?.visibility = View.GONE
        rlRtcTeacherContainer?.visibility = View.VISIBLE
    }
}
