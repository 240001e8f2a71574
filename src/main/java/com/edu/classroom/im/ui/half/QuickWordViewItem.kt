/*
 * Feed item for one quick word, identified only by its key. Equality and hash compare just the
 * key, and a companion binding factory pairs the quick_word_item layout with QuickWordViewHolder.
 */
package com.edu.classroom.im.ui.half

import androidx.annotation.Keep

import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.FeedItem
import com.edu.classroom.base.ui.allfeed.ViewHolderFactory

import kotlin.jvm.JvmField

class QuickWordViewItem(
    val key: String
) : FeedItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickWordViewItem) return false

        // Two items with the same key are equal, so a list treats them as the same entry.
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "QuickWordViewItem(key=$key)"
    }


    companion object {
        @Keep
        @JvmField
        val VH_BINDING = ViewHolderFactory.create(
            { R.layout.quick_word_item },
            { QuickWordViewHolder(it) }
        )
    }
}
