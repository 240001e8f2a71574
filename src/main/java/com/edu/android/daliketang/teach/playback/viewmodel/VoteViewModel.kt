/*
 * Maps each FSM message to a triple of vote id, vote data and message id as a string, and posts it
 * to voteInfo only when the vote id changes. The subscription is made in init and tied to
 * disposables.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.teach.api.model.FSMMessage
import com.edu.classroom.teach.api.model.FSMVoteData
import com.edu.android.daliketang.teach.playback.repo.MessageRepo

class VoteViewModel(messageRepo: MessageRepo) : DisposableViewModel() {

    private val mutableVoteInfo: MutableLiveData<Triple<Int, FSMVoteData, String>> =
        MutableLiveData()

    val voteInfo: LiveData<Triple<Int, FSMVoteData, String>> = mutableVoteInfo

    init {
        val subscription = messageRepo.fsmMessageObservable().map(::toVoteInfo)
            .distinctUntilChanged(::hasSameVoteID)
            .subscribe(::publish)
        disposables.add(subscription)
    }

    private fun hasSameVoteID(
        lhs: Triple<Int, FSMVoteData, String>,
        rhs: Triple<Int, FSMVoteData, String>
    ) = lhs.first == rhs.first

    private fun toVoteInfo(msg: FSMMessage) =
        Triple(msg.getVoteId(), msg.getVoteData(), msg.getMessageId().toString())

    private fun publish(voteData: Triple<Int, FSMVoteData, String>) {
        // postValue lets emissions from any thread reach the LiveData.
        mutableVoteInfo.postValue(voteData)
    }
}
