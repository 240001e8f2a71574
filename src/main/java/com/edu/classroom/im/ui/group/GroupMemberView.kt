package com.edu.classroom.im.ui.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ShadowLayout
import com.facebook.drawee.view.SimpleDraweeView

class GroupMemberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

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

    /**
     * The member's two blocks: its video (with the honor level and the link holder over it) while its camera is on,
     * else its avatar (a placeholder while it has no picture), honor level and name, in the text colour its layout gives.
     */
    init {
        addView(FrameLayout(context).apply {
            id = R.id.group_member_mine_video_container
            visibility = View.GONE
            addView(FrameLayout(context).apply { id = R.id.group_member_mine_rtc_container })
            addView(ImageView(context).apply { id = R.id.group_member_mine_rtc_honor_level_img })
            addView(ShadowLayout(context).apply { id = R.id.link_tv }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        })
        addView(LinearLayout(context).apply {
            id = R.id.group_member_mine_default_container
            orientation = LinearLayout.VERTICAL
            addView(SimpleDraweeView(context).apply { id = R.id.group_member_avatar_sdv; hierarchy.setPlaceholderImage(R.drawable.photo_placeholder) }, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
            addView(ImageView(context).apply { id = R.id.group_member_honor_level_img })
            addView(TextView(context).apply {
                id = R.id.group_member_name_tv
                context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor)).run { getColorStateList(0)?.let { setTextColor(it) }; recycle() }
            })
        })
    }

    /**
     * The member shows the name and avatar of its latest info; with the camera on, its video texture takes the
     * place of the avatar.
     */
    fun bindUserInfo(info: StudentChatGroupUserInfoData) {
        groupUserInfo = info
        memberNameTv.text = info.userName
        memberAvatarSdv.setImageURI(info.url)
        val texture = info.textureView
        val showVideo = info.cameraEnable && texture != null
        if (showVideo && texture!!.parent != memberRtcContainer) {
            (texture.parent as? ViewGroup)?.removeView(texture)
            memberRtcContainer.addView(texture)
        }
        memberRtcBlock.visibility = if (showVideo) View.VISIBLE else View.GONE
        memberInfoBlock.visibility = if (showVideo) View.GONE else View.VISIBLE
    }

    /** The current user's member is highlighted. */
    fun setHighlighted(highlighted: Boolean) {
        isSelected = highlighted
    }
}
