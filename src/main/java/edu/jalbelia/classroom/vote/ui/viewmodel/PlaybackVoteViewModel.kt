/*
 * Applies the same switch filtering as the live view model, for the playback screen. Unlike that
 * version, it tolerates a null voteData and logs every emission. Stream errors go to a shared
 * consumer that prints them.
 */
package edu.jalbelia.classroom.vote.ui.viewmodel

import android.annotation.SuppressLint
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.vote.manager.VoteInfo
import edu.jalbelia.classroom.vote.manager.VoteManager
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PlaybackVoteViewModel @Inject constructor(voteManager: VoteManager): VoteViewModel(voteManager) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SuppressLint("CheckResult")
    override fun observeVotes() {
        if (PatchProxy.isSupport(emptyArray(),this,changeQuickRedirect,false,27354,arrayOf<Class<*>>(),Void.TYPE)){
            PatchProxy.accessDispatch(emptyArray(),this,changeQuickRedirect,false,27354,arrayOf<Class<*>>(),Void.TYPE)
        }else {
            disposables.add(voteManager.observeVoteInfo().subscribe({ e ->
                if (PatchProxy.isSupport(arrayOf(e), this, changeQuickRedirect, false, 27355, arrayOf<Class<*>>(VoteInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(e), this, changeQuickRedirect, false, 27355, arrayOf<Class<*>>(VoteInfo::class.java), Void.TYPE)
                } else {
                    // This log runs before the filter, so repeated switches and entries with empty
                    // ids appear here too.
                    Logger.d("sparrow_vote viewModel old_switch:$currentVoteSwitch new_switch:${e.voteSwitch} vote_id:${e.voteData?.vote_id}")
                    if (currentVoteSwitch != e.voteSwitch) {
                        // The safe call makes a null voteData count as an empty id, so that entry
                        // is skipped and the stored switch stays as it was.
                        if (e.voteData?.vote_id.isNullOrEmpty().not()) {
                            currentVote = e
                            currentVoteSwitch = e.voteSwitch
                            // currentVote was assigned just above, so observers such as the
                            // playback fragment read the vote that goes with this switch.
                            voteSwitchLiveData().value = e.voteSwitch
                        }
                    }
                }
            },
                ErrorLogConsumer))
        }
    }

    /**
     * A single object with no state of its own, shared by every instance. It only prints the stack
     * trace, and because an RxJava error ends the subscription, no further votes arrive after it
     * runs.
     */
    private object ErrorLogConsumer: Consumer<Throwable>{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun accept(t: Throwable) {
            if (PatchProxy.isSupport(arrayOf(t),this,changeQuickRedirect,false,27356,arrayOf<Class<*>>(Throwable::class.java),Void.TYPE)){
                PatchProxy.accessDispatch(arrayOf(t),this,changeQuickRedirect,false,27356,arrayOf<Class<*>>(Throwable::class.java),Void.TYPE)
            }else {
                t.printStackTrace()
            }
        }
    }
}
