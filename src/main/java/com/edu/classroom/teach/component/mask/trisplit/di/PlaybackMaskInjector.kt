/*
 * Declares field injection for PlaybackMaskFragment through a single inject method.
 */
package com.edu.classroom.teach.component.mask.trisplit.di

import com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment

interface PlaybackMaskInjector {
    fun inject(fragment: PlaybackMaskFragment)
}
