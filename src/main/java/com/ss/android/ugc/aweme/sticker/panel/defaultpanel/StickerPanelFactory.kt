/*
 * Creates a sticker panel for an activity inside a root container; the fragment manager defaults
 * to the activity's support fragment manager, and implementations inherit that default.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.sticker.panel.StickerPanel

interface StickerPanelFactory {

    fun create(
            activity: AppCompatActivity,
            rootContainer: FrameLayout,
            lifecycleOwner: LifecycleOwner,
            fragmentManager: FragmentManager = activity.supportFragmentManager
    ): StickerPanel
}
