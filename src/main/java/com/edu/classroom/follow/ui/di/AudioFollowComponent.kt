/*
 * Injection entry point that fills an AudioFollowFragment's dependencies.
 */
package com.edu.classroom.follow.ui.di

import com.edu.classroom.follow.ui.AudioFollowFragment

interface AudioFollowComponent {
    fun inject(fragment: AudioFollowFragment)
}
