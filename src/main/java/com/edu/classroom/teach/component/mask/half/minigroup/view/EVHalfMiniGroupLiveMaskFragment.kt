/*
 * Reuses the trisplit mini-group live mask with the half-screen layout and builds a half-screen
 * feedback panel from the held feedback screenshot. When that panel closes, the title container is
 * shown again only if checkHideFragment() returns true.
 */
package com.edu.classroom.teach.component.mask.half.minigroup.view

import androidx.fragment.app.Fragment
import com.edu.android.daliketang.R
import com.edu.classroom.feedback.ui.HalfFeedbackFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment

class EVHalfMiniGroupLiveMaskFragment : EVTrisplitMiniGroupLiveMaskFragment() {

    override fun layoutId(): Int {
        return R.layout.fragment_mask_half_minigroup_live
    }

    override fun buildFeedbackFragment(): Fragment {
        return HalfFeedbackFragment().apply {
            viewShot = feedbackScreenshot
            setOnClose {
                // The check result decides whether the title reappears; the "WithoutCheck" call
                // skips any check of its own.
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
            feedbackScreenshot = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
