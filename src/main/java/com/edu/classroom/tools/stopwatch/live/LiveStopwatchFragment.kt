/*
 * Live-class stopwatch screen that gets its view model through an injected factory and times the
 * countdown against the NTP clock. onAttach must inject before liveViewModel is first read,
 * because the lazy property uses viewModelFactory.
 */
package com.edu.classroom.tools.stopwatch.live

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.tools.stopwatch.base.view.BaseStopwatchFragment
import com.edu.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModel
import javax.inject.Inject

class LiveStopwatchFragment : BaseStopwatchFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveStopwatchViewModel>
    private val liveViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(LiveStopwatchViewModel::class.java)
    }

    override fun getViewModel(): BaseStopwatchViewModel = liveViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is already set by the time the lazy
        // view model can be created.
        ComponentFinder.findComponent(LiveStopwatchInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * beginTimeStamp is in milliseconds and duration is in seconds, and the window opens one
     * second early. Example: begin 10000 with duration 60 gives true for clock values 9001 to
     * 69999.
     */
    override fun isInStopwatchTime(beginTimeStamp: Long, duration: Long): Boolean {
        val currentTimeMillis = NtpClock.currentTimeMillis()
        return (currentTimeMillis > beginTimeStamp - 1000L)
                && (currentTimeMillis < beginTimeStamp + duration * 1000L)
    }

    /**
     * Integer division truncates the elapsed seconds. Example: begin 10000, duration 60 and clock
     * 12500 gives 60 - 2 = 58. The result goes negative once the time has run out.
     */
    override fun calculateRemainDuration(beginTimeStamp: Long, duration: Long): Long {
        val currentTimeMillis = NtpClock.currentTimeMillis()
        return duration - (currentTimeMillis - beginTimeStamp) / 1000
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
