package com.edu.classroom.courseware.api.provider.combine.controller.base

import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.StemControlMode
import org.json.JSONObject

/**
 * Every method has an empty default, so an implementer overrides only the events it handles.
 */
interface LegoPageController {

    fun onIndexList(isStemOn: Boolean, indexList: List<Int>) {}

    fun onIntJsonEvent(type: Int, json: JSONObject?) {}

    fun onIntOnly(type: Int) {}

    fun onStringFlag(type: String, flag: Boolean) {}

    fun onFlag(flag: Boolean) {}

    fun onIntEvent(type: Int) {}

    fun onData(data: JSONObject) {}

    fun syncData(type: LegoDataSyncType, data: String) {}

    fun setStemControlMode(mode: StemControlMode) {}

    fun reportMediaControl(type: MediaControlType, timestamp: Int) {}

    /**
     * Reports a status code and message for one view and page type.
     */
    fun notifyStatus(
        viewType: LegoViewType,
        pageType: LegoWebPageType,
        code: Int,
        status: String
    ) {}
}
