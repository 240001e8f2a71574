/*
 * Injection entry point that fills a HalfAudioFollowFragment's dependencies.
 */
package com.edu.classroom.follow.ui.half.di

import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment

interface HalfAudioFollowComponent {
    fun inject(fragment: HalfAudioFollowFragment)
}
