/*
 * Declares a single inject hook that takes an EVHalfMiniGroupPlaybackMaskFragment instance.
 */
package com.edu.classroom.teach.component.mask.half.inject

import com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment

interface EVHalfMiniGroupPlaybackMaskInjector {
    fun inject(fragment: EVHalfMiniGroupPlaybackMaskFragment)
}
