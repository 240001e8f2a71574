/*
 * Declares the injection entry point that supplies a PlaybackStopwatchFragment's dependencies.
 */
package com.edu.classroom.tools.stopwatch.playback.di

import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment

interface PlaybackStopwatchComponent {
    fun inject(fragment: PlaybackStopwatchFragment)
}
