/*
 * Turns the vote manager's stream into state for the live vote screen. Each VoteInfo whose switch
 * differs from the stored one and whose vote id is non-empty becomes currentVote. Its switch is
 * then stored and pushed to voteSwitchLiveData for the fragment to observe.
 */
package edu.jalbelia.classroom.vote.ui.viewmodel

import android.annotation.SuppressLint
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.vote.manager.VoteInfo
import edu.jalbelia.classroom.vote.manager.VoteManager
import javax.inject.Inject

class LiveVoteViewModel @Inject constructor(voteManager: VoteManager): VoteViewModel(voteManager) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SuppressLint("CheckResult")
    override fun observeVotes() {
        if (PatchProxy.isSupport(emptyArray(),this,changeQuickRedirect,false,27349,arrayOf<Class<*>>(),Void.TYPE)){
            PatchProxy.accessDispatch(emptyArray(),this,changeQuickRedirect,false,27349,arrayOf<Class<*>>(),Void.TYPE)
        }else {
            // The subscription goes to the inherited disposables, which onCleared disposes. The
            // empty handler below drops errors silently.
            disposables.add(voteManager.observeVoteInfo().subscribe({ e ->
                if (PatchProxy.isSupport(arrayOf(e), this, changeQuickRedirect, false, 27350, arrayOf<Class<*>>(VoteInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(e), this, changeQuickRedirect, false, 27350, arrayOf<Class<*>>(VoteInfo::class.java), Void.TYPE)
                } else {
                    // Comparing against currentVoteSwitch drops repeats: two VoteBegin emissions
                    // in a row reach observers once, while VoteBegin followed by VoteClose reaches
                    // them twice.
                    if (currentVoteSwitch != e.voteSwitch) {
                        // 仅在投票 id 有效时更新状态
                        if (e.voteData.vote_id.isNullOrEmpty().not()) {
                            // An entry with an empty id leaves currentVoteSwitch unchanged, so a
                            // later emission with the same switch and a valid id still gets
                            // through.
                            currentVote = e
                            currentVoteSwitch = e.voteSwitch
                            // LiveData's value setter must run on the main thread, so the stream
                            // has to deliver its items there.
                            voteSwitchLiveData().value = e.voteSwitch
                        }
                    }
                }
            },
                { _: Throwable -> }))
        }
    }
}
