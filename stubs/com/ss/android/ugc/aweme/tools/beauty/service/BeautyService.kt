// Stand-in for the beauty SDK's beauty service (com.ss.android.ugc.aweme.tools.beauty.service), outside code that
// can't be had, written from its implementation (BeautyPanelService): one beauty panel's source, key and state, its
// data set-up and reset, and the composer nodes it applies; PanelCallback is told when a panel was shown.
package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.dependence.beauty.utils.SafeMutableLiveData
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource

interface BeautyService {
    val beautySource: BeautySource

    val panelKey: String

    fun isEnabled(): Boolean

    fun initPanelData(enabled: Boolean, gender: BeautyCategoryGender)

    fun reset()

    fun getPanelInfoData(): SafeMutableLiveData<List<BeautyComposerInfo>>

    fun getNodeInfoData(): SafeMutableLiveData<List<BeautyComposerInfo>>

    fun shouldPersist(): Boolean

    interface PanelCallback
}
