/*
 * List item for one user on stage, holding the user's stage info and the view model. Binding a
 * StageUserViewHolder fills the holder and also records it as the target of later state and
 * speaking notifications. Those notifications therefore reach the holder bound most recently.
 * Equality depends only on the user's status, user id and serial number.
 */
package com.edu.classroom.student.stage

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R

data class StageUserViewItem(val userInfoWrapper: UserInfoWrapper, private val viewModel: StageViewModel) : ViewItem {
    /**
     * Both listeners stay null until a StageUserViewHolder is bound, so notify calls made before
     * that are silently dropped.
     */
    private var listener: StageUserViewListener? = null
    private var speakingListener: StageSpeakingListener? = null

    override fun getViewType(): Int = R.layout.stage_user_item

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // A holder of any other type is neither bound nor registered as a listener.
        if (holder is StageUserViewHolder) {
            holder.bind(userInfoWrapper, viewModel)
            listener = holder
            speakingListener = holder
        }
    }

    fun notifyStateChanged(from: Boolean, to: Boolean) {
        listener?.onStateChanged(from, to)
    }

    fun notifySpeakingChanged(speaking: Boolean) {
        speakingListener?.onSpeakingChanged(speaking)
    }

    interface StageUserViewListener {
        fun onStateChanged(from: Boolean, to: Boolean)
    }

    interface StageSpeakingListener {
        fun onSpeakingChanged(speaking: Boolean)
    }

    // Items are equal when the users share status, user id and serial number
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is StageUserViewItem) {
            val otherUser = other.userInfoWrapper.userInfo
            val thisUser = this.userInfoWrapper.userInfo
            // Example: the same user_id and serial_number with a changed status compares unequal.
            return !(otherUser.status != thisUser.status ||
                    otherUser.user_id != thisUser.user_id ||
                    otherUser.serial_number != thisUser.serial_number)
        }
        return false
    }

    /**
     * Both this check and isItemSame use equals. A status change therefore makes the item count as
     * a different item, not as new content for the same item.
     */
    override fun isContentSame(newItem: ViewItem): Boolean = newItem == this

    override fun isItemSame(newItem: ViewItem): Boolean = newItem == this

    override fun hashCode(): Int =
            userInfoWrapper.userInfo.run {
                serial_number.hashCode() + user_id.hashCode() + status.hashCode() + position.hashCode()
            }

}
