/*
 * Declares the hook that injects dependencies into the live stopwatch fragment.
 */
package com.edu.classroom.tools.stopwatch.live.injection

import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment

interface LiveStopwatchInjector {
    fun inject(fragment: LiveStopwatchFragment)
}
