/*
 * Represents one on-mic user as a RecyclerView item. It picks the layout and the item width from
 * the configured device id. On binding, it sizes the holder's container and passes the holder the
 * user, scene and view model. Identity is the user's user_id alone: equals, hashCode, isItemSame
 * and isContentSame all compare only that id, so a diff treats a changed user with the same id as
 * unchanged. Binding also stores the holder as the callback that dispatchUid later forwards
 * selected ids to.
 */
package com.edu.classroom.view

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.CompeteMicViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import edu.drariza.stage.OnMicUser
import java.util.Locale

// 竞态麦位视频Item
internal class CompeteMicVideoViewItem(
    private var user: OnMicUser,
    private val scene: Scene,
    private val viewModel: CompeteMicViewModel
) : ViewItem {

    /**
     * Set only by bindViewHolder, so dispatchUid does nothing until the item has been bound.
     */
    private var listener: UidCallback? = null

    fun setUser(user: OnMicUser) {
        this.user = user
    }

    fun getUser(): OnMicUser {
        return user
    }

    override fun getViewType(): Int {
        // A device id of "half", in any letter case, picks the half-screen layout, and every other
        // id uses the standard layout.
        return if (ClassroomConfig2.get().deviceId.lowercase(Locale.getDefault()) == "half") {
            R.layout.compete_mic_half_video_item
        } else {
            R.layout.compete_mic_video_item
        }
    }

    private fun getItemWidthRes(): Int {
        return when (ClassroomConfig2.get().deviceId) {
            "half" -> R.dimen.compete_mic_half_video_item_size
            "trisplitgroup" -> R.dimen.compete_mic_video_group_item_width
            else -> R.dimen.compete_mic_video_item_width
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (holder is CompeteMicVideoViewHolder) {
            val layoutParams = holder.containerView.layoutParams
            val layoutParamsForVideo = layoutParams as? RecyclerView.LayoutParams
            // Only RecyclerView.LayoutParams receive the width from getItemWidthRes, converted to
            // whole pixels.
            layoutParamsForVideo?.width = holder.context.resources.getDimensionPixelOffset(getItemWidthRes())
            holder.containerView.layoutParams = layoutParamsForVideo
            holder.bindOnMicUser(user, scene, viewModel)
            listener = holder as UidCallback
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CompeteMicVideoViewItem) return false
        return other.user.user_id == this.user.user_id
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return newItem == this
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        return newItem == this
    }

    override fun hashCode(): Int {
        return this.user.user_id.hashCode()
    }

    fun dispatchUid(uid: String) {
        this.listener?.onUidSelected(uid)
    }

    override fun toString(): String {
        return "CompeteMicVideoViewItem(user=$user, scene=$scene, viewModel=$viewModel)"
    }

    interface UidCallback {
        fun onUidSelected(uid: String)
    }
}
