package com.edu.classroom.im.ui.group

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ShadowLayout
import com.facebook.drawee.view.SimpleDraweeView

class GroupMemberView protected constructor() : FrameLayout(null) {

    val TAG: String = "GroupMemberView"
    /**
     * Each lookup runs once and its result is cached, so reading one of these before the layout is
     * inside this view keeps null from then on.
     */
    private val memberRtcBlock by lazy { findViewById<View>(R.id.group_member_mine_video_container) }
    private val memberInfoBlock by lazy { findViewById<View>(R.id.group_member_mine_default_container) }
    private val memberHonorLevelImg by lazy { findViewById<ImageView>(R.id.group_member_honor_level_img) }
    private val userHonorLevelImage by lazy { findViewById<ImageView>(R.id.group_member_mine_rtc_honor_level_img) }
    private val memberNameTv by lazy { findViewById<TextView>(R.id.group_member_name_tv) }
    private val memberAvatarSdv by lazy { findViewById<SimpleDraweeView>(R.id.group_member_avatar_sdv) }
    /**
     * link_tv is read as a ShadowLayout, so the layout must use that type for the id or access
     * fails with a cast error.
     */
    private val memberRtcHolderTv by lazy { findViewById<ShadowLayout>(R.id.link_tv) }
    private val memberRtcContainer by lazy { findViewById<ViewGroup>(R.id.group_member_mine_rtc_container) }


    // data
    var groupUserInfo: StudentChatGroupUserInfoData? = null

    var hasAuth = false

}
