/*
 * Maps a GroupUserInfo into StudentChatGroupUserInfoData, either building a new object or
 * refreshing an existing one, and reading the same five fields both ways.
 */
package com.edu.classroom.im.ui.group

import edu.drariza.common.GroupUserInfo

fun GroupUserInfo.toData(): StudentChatGroupUserInfoData {
    val userId = user_basic_info.user_id
    val userName = user_basic_info.user_name
    val url = user_basic_info.avatar_url
    val status = user_current_state.user_cur_status
    // Honor comes from the first honor_list entry; an empty list or a missing accumulative level
    // gives null.
    val honor = user_stimulate_info.honor_list.firstOrNull()?.accumulative_honor_level?.honor_level
    return StudentChatGroupUserInfoData(userId = userId, userName = userName, url = url, status = status, honor = honor)
}

fun StudentChatGroupUserInfoData.applyInfo(info: GroupUserInfo): StudentChatGroupUserInfoData {
    val userId = info.user_basic_info.user_id
    val userName = info.user_basic_info.user_name
    val url = info.user_basic_info.avatar_url
    val status = info.user_current_state.user_cur_status
    val honor = info.user_stimulate_info.honor_list.firstOrNull()?.accumulative_honor_level?.honor_level
    // copy keeps this object's cameraEnable, pushState and textureView, which the message does not
    // carry.
    return this.copy(userId = userId, userName = userName, url = url, status = status, honor = honor)
}
