/*
 * Declares a single inject hook for an EVHalfLiveMaskFragment instance.
 */
package com.edu.classroom.teach.component.mask.half.inject

import com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskFragment

interface EVHalfLiveMaskInjector {
    fun inject(fragment: EVHalfLiveMaskFragment)
}
