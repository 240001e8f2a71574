package com.edu.classroom.teach.di

import com.edu.classroom.teach.playback.PlaybackFragment

/** The older playback screen's graph: it fills the screen's view model factories, watch report and event monitor. */
interface PlaybackComponent {
    fun inject(fragment: PlaybackFragment)
}
