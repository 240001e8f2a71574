/*
 * Represents one material entry made of five strings (id, bankeId, name, time and num), shown with
 * item_dir_material and passed unchanged to DirMaterialViewHolder.bind. Each override except
 * getViewType first asks PatchProxy, passing the companion's changeQuickRedirect and a per-method
 * number, whether it handles the call, and returns that value when the result is supported.
 * Otherwise equals, hashCode and toString all cover the same five fields, so any change in the
 * text of one of them makes a different item.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.DirMaterialViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * time and num are Strings, not numbers, so formatting is left to the holder, and equality
 * compares exact text: "1" and "01" count as different.
 */
class DirMaterialViewItem(
    private val id: String,
    private val bankeId: String,
    private val name: String,
    private val time: String,
    private val num: String
) : ViewItem {
    /**
     * Null by default and shared by every instance; each proxied method reads it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType() = R.layout.item_dir_material

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12884
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12883
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * The arguments go to bind in constructor order. A holder that is not a DirMaterialViewHolder
     * makes the cast throw ClassCastException.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12882).isSupported) {
            return
        }
        (holder as DirMaterialViewHolder).bind(id, bankeId, name, time, num)
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            12889
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Two entries with the same id but a different name, time or num are not equal, because
        // all five fields are compared.
        return this === other || other is DirMaterialViewItem
                && id == other.id
                && bankeId == other.bankeId
                && name == other.name
                && time == other.time
                && num == other.num
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12888
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // With the five fields "a" through "e" (hashes 97 to 101): 97, then 3105, then 96354, then
        // 2987074, then 31*2987074+101 = 92599395, which still fits in an Int; larger values wrap
        // silently.
        var result = id.hashCode()
        result = 31 * result + bankeId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + num.hashCode()
        return result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12887
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Includes all five fields, so two unequal entries also print differently.
        return "DirMaterialViewItem(id=$id, bankeId=$bankeId, name=$name, time=$time, num=$num)"
    }

}
