/*
 * Creates the view holders for group chat playback rows, giving each one the CacheSource and
 * ChatService injected into this factory. createViewHolder returns the PatchProxy result when it
 * is supported, and otherwise builds a new GroupChatPlaybackItemViewHolder for the given view.
 */
package com.edu.classroom.im.ui.group.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import javax.inject.Named

class GroupChatPlaybackItemViewHolderFactory @Inject constructor(
    @Named private val richTextModel: CacheSource,
    private val imManager: ChatService
) : ViewHolderFactory {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(
            arrayOf(view),
            this,
            changeQuickRedirect,
            false,
            32787
        )
        return if (result.isSupported) result.result as RecyclerView.ViewHolder else GroupChatPlaybackItemViewHolder(
            richTextModel,
            view,
            imManager
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
