/*
 * Declares a single inject hook for an EVHalfPlaybackMaskFragment instance.
 */
package com.edu.classroom.teach.component.mask.half.inject

import com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment

interface EVHalfPlaybackMaskInjector {
    fun inject(fragment: EVHalfPlaybackMaskFragment)
}
