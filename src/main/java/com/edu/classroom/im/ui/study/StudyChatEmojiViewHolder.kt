/*
 * Binds an emoji item to its list row by loading the bitmap for the item's key through the chat
 * view model's emoji repository, and sends that key as an emoji when the row is tapped. The view
 * model is fetched from the StudyChatViewModelProvider controller on every access, so it may be
 * null and each use is null-safe. The image view is looked up once, lazily, and the lambdas reach
 * it and the view model through the companion helpers. Each member first consults the Robust
 * redirect and skips its own body when a patch handles the call.
 */
package com.edu.classroom.im.ui.study

import android.view.View
import android.widget.ImageView
import com.bytedance.silkyfeed.SilkyFeedViewHolder
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class StudyChatEmojiViewHolder(view: View) : SilkyFeedViewHolder<StudyChatEmojiItem>(view) {
    /**
     * Looks up the image view only on first use and caches it for every later bind.
     */
    private val emojiImgLazy = lazy {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33649)
        if (patchRedirectResult.isSupported) {
            patchRedirectResult.result as ImageView
        } else {
            view.findViewById<ImageView>(R.id.group_chat_emoji_item_img)
        }
    }

    /**
     * Holds the pending bitmap load so that a rebind can cancel it before starting the next one.
     */
    private var disposable: Disposable? = null

    private val viewModel: StudyStudentChatViewModel?
        get() {
            val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33643)
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as StudyStudentChatViewModel?
            }
            return getController(StudyChatViewModelProvider::class.java)?.getChatViewModel()
        }

    private val emojiImg: ImageView
        get() {
            val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33644)
            return (if (patchRedirectResult.isSupported) patchRedirectResult.result else emojiImgLazy.value) as ImageView
        }

    override fun bindItem(item: StudyChatEmojiItem) {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 33645)
        if (patchRedirectResult.isSupported) {
            return
        } else {
            // Disposing first stops a slower load for the previous key from setting its bitmap
            // over this item's image after the row is reused.
            disposable?.dispose()
            // If the view model or its repository is absent, no load starts and disposable becomes
            // null.
            disposable = viewModel?.emojiRepo?.loadBitmap(item.key)?.subscribe({
                val bitmapRedirectResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 33650)
                if (!bitmapRedirectResult.isSupported) {
                    emojiImgOf(this).setImageBitmap(it)
                }
            }, StackTraceConsumer)
            // Replacing the listener on each bind ties the tap to the current item's key. A tap
            // sends the emoji and then asks the chat state controller to try resetting mute.
            itemView.setOnClickListener {
                val clickRedirectResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 33652)
                if (!clickRedirectResult.isSupported) {
                    viewModelOf(this)?.sendEmoji(item.key)
                    viewModelOf(this)?.chatStateController?.tryResetMute()
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        internal fun emojiImgOf(holder: StudyChatEmojiViewHolder): ImageView {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(holder), null, changeQuickRedirect, true, 33647)
            return if (patchRedirectResult.isSupported) {
                (patchRedirectResult.result as ImageView)
            } else holder.emojiImg
        }

        internal fun viewModelOf(holder: StudyChatEmojiViewHolder): StudyStudentChatViewModel? {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(holder), null, changeQuickRedirect, true, 33648)
            return if (patchRedirectResult.isSupported) {
                (patchRedirectResult.result as StudyStudentChatViewModel?)
            } else holder.viewModel
        }
    }

    /**
     * Handles errors from bitmap loads by only printing the stack trace, so a failed load leaves
     * the image untouched.
     */
    private object StackTraceConsumer : Consumer<Throwable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun logError(error: Throwable) {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 33651)
            if (patchRedirectResult.isSupported) {
                return
            } else {
                error.printStackTrace()
            }
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }
}
