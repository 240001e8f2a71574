/*
 * A fragment with no layout or logic; its view teardown only calls super.
 */
package com.edu.classroom.im.ui.group.half

import androidx.fragment.app.Fragment

class PlaybackHalfGroupStudentChatFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
