/*
 * Maps each FSM message to a LinkMicInfo with its link-mic status and users, and posts it to
 * linkMicInfo only when it differs from the previous one. The subscription is made in init and
 * added to disposables, so it lasts as long as the view model.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.teach.api.model.FSMMessage
import com.edu.android.daliketang.teach.api.model.LinkMicInfo
import com.edu.android.daliketang.teach.playback.repo.MessageRepo

class RtcViewModel(messageRepo: MessageRepo) : DisposableViewModel() {

    private val mutableLinkMicInfo = MutableLiveData<LinkMicInfo>()
    val linkMicInfo: LiveData<LinkMicInfo> = mutableLinkMicInfo

    init {
        val subscription = messageRepo.fsmMessageObservable().map(::toLinkMicInfo)
            .distinctUntilChanged(::hasSameSetting)
            .subscribe(::publish)

        disposables.add(subscription)
    }

    private fun toLinkMicInfo(message: FSMMessage) = LinkMicInfo.create().apply {
        setStatus(message.getLinkMicStatus())
        setUsers(message.getLinkMicUsers())
    }

    private fun hasSameSetting(lhs: LinkMicInfo, rhs: LinkMicInfo) =
        lhs.getStatus() == rhs.getStatus() && lhs.getUsers() == rhs.getUsers()

    private fun publish(linkMicInfo: LinkMicInfo) {
        // postValue is used because the emission can arrive off the main thread.
        mutableLinkMicInfo.postValue(linkMicInfo)
    }
}
