/*
 * Shows one on-mic user as a list row built on ViewItem: getViewType picks a layout, then
 * bindViewHolder hands the user, scene and viewModel to a CompeteMicAudioViewHolder and keeps that
 * holder so unbind can release it later. Equality, hashing and both diff checks rest on user_id
 * alone. Each method first passes its call to PatchProxy with its own number, and when the
 * redirect reports support, it returns that result instead of running its body.
 */
package com.edu.classroom.view

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.CompeteMicViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import edu.drariza.stage.OnMicUser

import java.util.Locale

internal class CompeteMicAudioViewItem(
    user: OnMicUser,
    private val scene: Scene,
    private val viewModel: CompeteMicViewModel
) : ViewItem {

    /**
     * Set only when binding gets a holder of the expected type; unbind releases it but keeps the
     * reference, so a second unbind releases the same holder again.
     */
    private var holder: Unbindable? = null

    var user: OnMicUser = user
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 46123).isSupported)
                return
            field = value
        }

    override fun getViewType(): Int {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 46116)
        if (result.isSupported) return result.result as Int

        // The device id is lowercased before matching, so a deviceId of "Half" becomes "half" and
        // selects the half layout; any other value gets the default layout.
        return when (ClassroomConfig2.get().deviceId.toLowerCase(Locale.getDefault())) {
            "half" -> R.layout.compete_mic_half_auido_item
            else -> R.layout.compete_mic_auido_item
        }
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(viewHolder), this, patchRedirect, false, 46117).isSupported)
            return
        (viewHolder as? CompeteMicAudioViewHolder)?.let {
            it.bindUser(user, scene, viewModel)
            holder = it as Unbindable
        }
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 46118).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        return when {
            other === this -> true
            // Only user_id is compared, so items for the same user with a different scene or
            // viewModel are equal; hashCode uses the same key, keeping the equals/hashCode
            // contract.
            other is CompeteMicAudioViewItem -> other.user.user_id == this.user.user_id
            else -> false
        }
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        PatchProxy.proxy(arrayOf(newItem), this, patchRedirect, false, 46119).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        // Because equals looks only at user_id, a user whose other fields changed but whose
        // user_id stayed the same reports unchanged content.
        return newItem == this
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        PatchProxy.proxy(arrayOf(newItem), this, patchRedirect, false, 46120).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        return newItem == this
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 46121).run {
            if (isSupported) {
                return result as Int
            }
        }
        return user.user_id.hashCode()
    }

    fun unbind() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 46122).isSupported)
            return
        holder?.release()
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 46126).run {
            if (isSupported) {
                return result as String
            }
        }
        return "CompeteMicAudioViewItem(user=$user, scene=$scene, viewModel=$viewModel)"
    }

    interface Unbindable {
        fun release()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
