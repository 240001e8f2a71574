/*
 * Live, non-playback form of VoteFragment that drives voteView from vote switch events. Injection
 * in onAttach supplies the factory that createViewModel uses to build a LiveVoteViewModel. init
 * observes the view model's switch stream, and each event is matched against the current
 * voteInfo(). Begin starts voting on the first right option, and close hides the view. When the
 * fragment is destroyed, voteView is reset.
 */
package edu.jalbelia.classroom.vote.ui

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.vote.manager.VoteSwitch
import edu.jalbelia.classroom.vote.ui.di.VoteFragmentComponent
import edu.jalbelia.classroom.vote.ui.viewmodel.LiveVoteViewModel
import edu.jalbelia.classroom.vote.ui.viewmodel.VoteViewModel
import javax.inject.Inject

class LiveVoteFragment : VoteFragment() {

    /**
     * Injected in onAttach, so reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactoryLive: ViewModelFactory<LiveVoteViewModel>

    override fun createViewModel(): VoteViewModel {
        return ViewModelProviders.of(this, viewModelFactoryLive)[LiveVoteViewModel::class.java]
    }

    override fun init() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, which
        // avoids stacking observers if the view is recreated.
        viewModel.voteSwitch().observe(viewLifecycleOwner, Observer {
            handleVoteSwitch(it)
        })
    }

    /**
     * 处理投票事件
     */
    private fun handleVoteSwitch(vs: VoteSwitch?) {
        // Events that arrive while voteInfo() is null are dropped.
        viewModel.voteInfo()?.let {
            when (vs) {
                VoteSwitch.VoteBegin -> {
                    // A begin event with an empty right_options list does nothing; otherwise only
                    // index 0 is passed to startVote.
                    if (it.voteData.right_options.size > 0) {
                        voteView.startVote(roomId, it.voteData.vote_id, it.voteData.right_options[0])
                    }
                }
                VoteSwitch.VoteClose -> {
                    voteView.hideVote()
                }
                else -> {
                }
            }
        }
    }

    override fun getPlaybackMode(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.of<VoteFragmentComponent>(this).inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base destroy.
        voteView.reset()
    }

    companion object {
        private const val TAG = "LiveVoteFragment"

        fun newInstance() = LiveVoteFragment()
    }
}
