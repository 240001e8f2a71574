/*
 * A wrapping flexbox holds one Lottie view per emoji key. setContent resizes the children to the
 * key count, then loads each key through richTextModel on the io scheduler. Each result is
 * delivered on the main thread to an EmojiAnimationConsumer for that key's index, and errors go to
 * ErrorLogConsumer. The child index is the link between each key and the view that plays it.
 */
package com.edu.classroom.im.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudentChatDynamicEmojiView: FlexboxLayout {

    /**
     * All three constructors apply the same layout: children wrap onto new lines and stretch along
     * the cross axis.
     */
    constructor(context: Context?) : super(context) {
        alignContent = AlignContent.STRETCH
        alignItems = AlignItems.STRETCH
        flexWrap = FlexWrap.WRAP
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        alignContent = AlignContent.STRETCH
        alignItems = AlignItems.STRETCH
        flexWrap = FlexWrap.WRAP
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        alignContent = AlignContent.STRETCH
        alignItems = AlignItems.STRETCH
        flexWrap = FlexWrap.WRAP
    }

    /**
     * If this is null when setContent runs, the children are still resized but nothing loads or
     * plays.
     */
    var richTextModel: CacheSource? = null

    /**
     * The Disposable from each subscribe is not kept, which is why the CheckResult lint is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    fun setContent(keys: List<String>) {
        updateChildCount(keys.size)
        keys.forEachIndexed { index, emoji ->
            richTextModel?.loadText(emoji)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(EmojiAnimationConsumer(index, this), ErrorLogConsumer)
        }
    }

    /**
     * Existing children are reused. Extra ones are removed from the end, and missing ones are
     * appended. For example, with 5 children and 3 keys, indices 4 and then 3 are removed.
     */
    private fun updateChildCount(childCount: Int) {
        var currentChildCount = this.childCount
        while (currentChildCount > childCount) {
            removeViewAt(currentChildCount - 1)
            currentChildCount--
        }

        while (currentChildCount < childCount) {
            addView(createEmojiView())
            currentChildCount++
        }
    }

    /**
     * Each view is given equal width and height of n.b(context, 40f), truncated to an Int.
     */
    private fun createEmojiView(): LottieAnimationView {
        return LottieAnimationView(context).apply {
            layoutParams = FlexboxLayout.LayoutParams(
                n.b(
                    context,
                    40f
                ).toInt(),
                n.b(
                    context,
                    40f
                ).toInt()
            )
        }
    }
}
