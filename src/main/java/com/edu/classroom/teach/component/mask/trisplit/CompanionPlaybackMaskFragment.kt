/*
 * Reuses the mini-group live mask with its own playback layout, and hides the only-teacher,
 * user-video and feedback image views by setting them GONE instead of setting them up. Each
 * override looks its view up from the fragment's root view. If that view does not exist yet, or
 * the layout lacks the id, the call does nothing.
 */
package com.edu.classroom.teach.component.mask.trisplit

import android.view.View
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment
import com.meituan.robust.ChangeQuickRedirect

class CompanionPlaybackMaskFragment : EVTrisplitMiniGroupLiveMaskFragment() {

    override fun layoutId(): Int {
        return R.layout.fragment_mask_companion_playback
    }

    override fun initOnlyTeacher() {
        this@CompanionPlaybackMaskFragment.view?.findViewById<ImageView>(R.id.iv_onlyteacher)?.visibility = View.GONE
    }

    override fun initUserVideo() {
        this@CompanionPlaybackMaskFragment.view?.findViewById<ImageView>(R.id.iv_uservideo)?.visibility = View.GONE
    }

    override fun bindFeedback() {
        this@CompanionPlaybackMaskFragment.view?.findViewById<ImageView>(R.id.iv_feedback)?.visibility = View.GONE
    }

    companion object {
        @JvmField
        @Suppress("KDocMissingDocumentation")
        var `changeQuickRedirect`: ChangeQuickRedirect? = null
    }

}
