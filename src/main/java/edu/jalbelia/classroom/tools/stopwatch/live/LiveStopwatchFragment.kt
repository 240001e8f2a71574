/*
 * Live stopwatch screen that plugs a LiveStopwatchViewModel into the shared stopwatch fragment and
 * checks running time against NtpClock.now(). Injection happens in onAttach before the superclass
 * call. The view model is built lazily on first use, so viewModelFactory must already be set by
 * then.
 */
package edu.jalbelia.classroom.tools.stopwatch.live

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.tools.stopwatch.base.view.BaseStopwatchFragment
import edu.jalbelia.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import edu.jalbelia.classroom.tools.stopwatch.live.di.LiveStopwatchComponent
import edu.jalbelia.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModel
import javax.inject.Inject

class LiveStopwatchFragment : BaseStopwatchFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveStopwatchViewModel>

    private val liveViewModel: LiveStopwatchViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
                LiveStopwatchViewModel::class.java)
    }

    override fun getViewModel(): BaseStopwatchViewModel {
        return liveViewModel
    }

    override fun onAttach(context: Context) {
        FragmentInjector.get(LiveStopwatchComponent::class.java, this)
                .inject(this)
        super.onAttach(context)
    }

    /**
     * startTime is compared with NtpClock.now() while duration is multiplied by 1000, so startTime
     * is in milliseconds and duration is in seconds. Both bounds are exclusive.
     */
    override fun isInStopwatchTime(startTime: Long, duration: Long): Boolean {
        val currentTimestamp = NtpClock.now()
        return currentTimestamp > startTime && currentTimestamp < startTime + duration * 1000
    }

    /**
     * Integer division truncates elapsed time. With startTime 10000, duration 60 and now 25500,
     * the result is 60 - 15 = 45.
     */
    override fun calculateRemainDuration(startTime: Long, duration: Long): Long {
        return duration - (NtpClock.now() - startTime) / 1000
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
