/*
 * Creates TextChatItemViewHolder instances for the chat list, passing each one the ChatService
 * injected into the factory. A runtime patch may supply the holder instead.
 */
package com.edu.classroom.im.ui.view.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.im.api.ChatService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

internal class TextChatViewHolderFactory @Inject constructor(
    private val imManager: ChatService
) : ViewHolderFactory {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Receives an already inflated item view; the holder starts unbound, and
     * TextChatItem.bindViewHolder fills it later.
     */
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            changeQuickRedirect,
            false,
            34117
        )
        return if (result.isSupported) {
            result.result as RecyclerView.ViewHolder
        } else TextChatItemViewHolder(view, imManager)
    }

}
