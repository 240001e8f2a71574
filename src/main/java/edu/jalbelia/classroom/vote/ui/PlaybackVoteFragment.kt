/*
 * Shows the vote view in playback mode. After onAttach injects the factory, createViewModel builds
 * a PlaybackVoteViewModel scoped to this fragment, and init reacts to that view model's switch
 * stream by starting or hiding the vote. The vote details come from the view model's currentVote,
 * which is set before each switch value is pushed, so the observer reads a vote that matches the
 * switch. onDestroy resets the view. Every method first asks PatchProxy whether a replacement is
 * registered in changeQuickRedirect and, if one is, runs that instead of its own body.
 */
package edu.jalbelia.classroom.vote.ui

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.vote.manager.VoteSwitch
import edu.jalbelia.classroom.vote.ui.di.VoteComponent
import edu.jalbelia.classroom.vote.ui.viewmodel.PlaybackVoteViewModel
import edu.jalbelia.classroom.vote.ui.viewmodel.VoteViewModel
import javax.inject.Inject

class PlaybackVoteFragment : VoteFragment() {

    /**
     * Only the injection in onAttach fills this; because it is lateinit, reading it earlier
     * throws, so createViewModel must run after onAttach.
     */
    @Inject
    lateinit var viewModelFactoryLive: ViewModelFactory<PlaybackVoteViewModel>
    companion object {
        private const val TAG = "PlaybackVoteFragment"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Kept apart from changeQuickRedirect; only newInstance consults it.
        @JvmField
        var companionChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 返回实例
         */
        fun newInstance() : PlaybackVoteFragment {
            return if (PatchProxy.isSupport(emptyArray(),this,companionChangeQuickRedirect,false,27308,arrayOf<Class<*>>(),PlaybackVoteFragment::class.java)){
                PatchProxy.accessDispatch(emptyArray(),this,companionChangeQuickRedirect,false,27308,arrayOf<Class<*>>(),PlaybackVoteFragment::class.java) as PlaybackVoteFragment
            }else {
                PlaybackVoteFragment()
            }
        }

    }

    override fun createViewModel(): VoteViewModel {
        return if (PatchProxy.isSupport(emptyArray(),this,changeQuickRedirect,false,27302,arrayOf<Class<*>>(),VoteViewModel::class.java)){
            PatchProxy.accessDispatch(emptyArray(),this,changeQuickRedirect,false,27302,arrayOf<Class<*>>(),VoteViewModel::class.java) as VoteViewModel
        }else {
            // The provider keeps one PlaybackVoteViewModel per fragment, so later calls return
            // that instance rather than asking the factory again.
            ViewModelProviders.of(this, viewModelFactoryLive)[PlaybackVoteViewModel::class.java]
        }
    }

    override val playbackMode: Boolean
        get() = true

    override fun init() {
        if (PatchProxy.isSupport(emptyArray(),this,changeQuickRedirect,false,27303,arrayOf<Class<*>>(),Void.TYPE)){
            PatchProxy.accessDispatch(emptyArray(),this,changeQuickRedirect,false,27303,arrayOf<Class<*>>(),Void.TYPE)
        }else {
            // Set before observing so the view is already in playback mode when the first switch
            // value arrives.
            voteView.playbackMode = true
            // With the fragment as lifecycle owner, delivery stops once it is destroyed, and a
            // newly added observer also receives the latest switch already stored.
            viewModel.voteSwitchLiveData().observe(this, Observer { vs ->
                if (PatchProxy.isSupport(arrayOf(vs),this,changeQuickRedirect,false,27309,arrayOf<Class<*>>(VoteSwitch::class.java),Void.TYPE)){
                    PatchProxy.accessDispatch(arrayOf(vs),this,changeQuickRedirect,false,27309,arrayOf<Class<*>>(VoteSwitch::class.java),Void.TYPE)
                }else {
                    // Without a current vote every switch is ignored, and switch values other than
                    // VoteBegin and VoteClose fall through with no effect.
                    viewModel.currentVote?.let { voteInfo ->
                        if (vs == VoteSwitch.VoteBegin)
                        {
                            // This guard keeps index 0 in range: with no right options the vote is
                            // not started at all, and with several options only the first is
                            // passed.
                            if (voteInfo.voteData.right_options.size > 0) {
                                voteView.startVote(roomId, voteInfo.voteData.vote_id, voteInfo.voteData.right_options[0])
                            }
                        }
                        else if (vs == VoteSwitch.VoteClose) {
                            voteView.hideVote()
                        }
                    }
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.isSupport(arrayOf(context),this,changeQuickRedirect,false,27304,arrayOf<Class<*>>(Context::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(context),this,changeQuickRedirect,false,27304,arrayOf<Class<*>>(Context::class.java),Void.TYPE)
        }else {
            super.onAttach(context)
            Injector.getComponent(VoteComponent::class.java, this).inject(this)
        }
    }

    override fun onDestroy() {
        if (PatchProxy.isSupport(emptyArray(),this,changeQuickRedirect,false,27305,arrayOf<Class<*>>(),Void.TYPE)){
            PatchProxy.accessDispatch(emptyArray(),this,changeQuickRedirect,false,27305,arrayOf<Class<*>>(),Void.TYPE)
        }else {
            super.onDestroy()
            // Clears the view's vote state after the base class has finished its own teardown.
            voteView.reset()
        }
    }
}
