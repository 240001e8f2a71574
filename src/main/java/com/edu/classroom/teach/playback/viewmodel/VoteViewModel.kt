/*
 * Turns the repository's FSM message stream into vote cards for the UI and remembers the user's
 * answer for each vote. The constructor subscribes once and skips a message when its vote mode and
 * vote data both equal those of the message before it. For each message it keeps, it builds a
 * fresh VoteHistory from voteData (null when there is none), overlays the cached answer and posts
 * the mode, vote and message id as a Triple to votes. cacheVote fills that cache, so a vote shown
 * again keeps its saved option and submitted state.
 */
package com.edu.classroom.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.edu.classroom.vote.api.model.VoteHistory
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import javax.inject.Inject

class VoteViewModel @Inject constructor(messageRepo: MessageRepository) : DisposableViewModel() {
    /*投票卡*/
    private val voteLiveData = MutableLiveData<Triple<Int, VoteHistory?, String>>()
    val votes = voteLiveData as LiveData<Triple<Int, VoteHistory?, String>>

    /*已投票*/
    private val cachedVotes = HashMap<String?, VoteHistory>()

    init {
        val disposable: Disposable = messageRepo.fsmMessageObservable()
                .distinctUntilChanged(VoteMessageEquality)
                .subscribe(Consumer { message ->
                    val vote = message.voteData?.let {
                        VoteHistory().apply {
                            voteId = it.voteId
                            voteKey = it.voteKey
                            isSubmitted = false
                            // This runs after isSubmitted is set to false, so a cached submitted
                            // state overrides that default.
                            fillFromCache(this)
                        }
                    }
                    // postValue hands the Triple to the main thread; if several arrive before it
                    // runs, observers see only the last one.
                    voteLiveData.postValue(Triple(message.voteMode, vote, message.messageId.toString()))
                })
        disposables.add(disposable)
    }

    private object VoteMessageEquality : BiPredicate<TeachMessage, TeachMessage> {
        override fun test(t1: TeachMessage, t2: TeachMessage): Boolean {
            // messageId is not compared, so a new message that repeats the same vote is dropped
            // even though its id differs.
            return t1.voteMode == t2.voteMode && t1.voteData == t2.voteData
        }
    }

    /**
     * 保存已投票数据
     */
    fun cacheVote(voteId: String?, choice: Int, submitted: Boolean) {
        val voteHistory = VoteHistory()
        voteHistory.isSubmitted = submitted
        voteHistory.option = choice
        voteHistory.voteId = voteId
        // A null voteId stores nothing, so fillFromCache never finds a match for a vote whose id
        // is null.
        voteId?.apply {
            if (cachedVotes.containsKey(this)) {
                cachedVotes.remove(this)
            }
            cachedVotes.put(this, voteHistory)
        }
    }

    private fun fillFromCache(vote: VoteHistory) {
        if (cachedVotes.containsKey(vote.voteId)) {
            // Only isSubmitted and option are copied; voteId and voteKey stay as they were taken
            // from the message.
            vote.isSubmitted = cachedVotes[vote.voteId]!!.isSubmitted
            vote.option = cachedVotes[vote.voteId]!!.option
        }
    }
}
