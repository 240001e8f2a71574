/*
 * Receives mic user list and link status changes; each list entry pairs a uid with its current and
 * previous OnMicUser info.
 */
package com.edu.classroom

import androidx.lifecycle.MutableLiveData
import edu.drariza.stage.OnMicUser

interface MicUserCallback {

    /**
     * The body is empty, so implementers may ignore volume updates.
     */
    fun setVolumeLiveData(volumeLiveData: MutableLiveData<Int>) {}

    fun onMicUsersChanged(users: List<UserOnMicInfo>)

    fun onLinkStatusChanged(
        linkType: LinkType,
        linkStatus: LinkStatus,
        msg: String?)

    data class UserOnMicInfo(
        val uid: String,
        var curUserInfo: OnMicUser?,
        val lastUserInfo: OnMicUser?)
}
