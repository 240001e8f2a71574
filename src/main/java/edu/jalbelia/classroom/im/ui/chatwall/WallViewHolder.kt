/*
 * Binds a WallItem into a wall card whose margins, text size and line spacing scale with the
 * item's own measured size. b() fixes the item's height to feedHeight. a(item) sets the shadow
 * color, background, name, name opacity and content, then posts a task that reads widthUnit and
 * heightUnit once layout has run and applies the scaled sizes. Child views are found lazily once
 * per holder and reached through private getters, and the companion hands several of them and the
 * units to outside code. Every method, getter and lookup first calls PatchProxy.proxy with
 * patchRedirect, and uses the returned result instead of its own body when that result is
 * supported.
 */
package edu.jalbelia.classroom.im.ui.chatwall

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.silkyfeed.SilkyFeedViewHolder
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.im.ui.view.widget.ShadowLayout

@Suppress("MemberVisibilityCanBePrivate")
class WallViewHolder(view: View) : SilkyFeedViewHolder<WallItem>(view) {
    companion object {
        /**
         * One value in the companion, read by every instance member too, so setting it affects all
         * holders at once.
         */
        var patchRedirect: ChangeQuickRedirect? = null
        /**
         * These static accessors expose the holder's private views and size units; the unit
         * accessors read measured sizes, so before the item is measured they return 0f.
         */
        @JvmStatic
        fun containerOf(holder: WallViewHolder): View {
            val result = PatchProxy.proxy(arrayOf<Any>(holder), null, patchRedirect, true, 25542)
            return if (result.isSupported) result.result as View else holder.containerView
        }
        @JvmStatic
        fun itemWidthUnitOf(holder: WallViewHolder): Float {
            val result = PatchProxy.proxy(arrayOf<Any>(holder), null, patchRedirect, true, 25543)
            return if (result.isSupported) result.result as Float else holder.widthUnit
        }
        @JvmStatic
        fun itemHeightUnitOf(holder: WallViewHolder): Float {
            val result = PatchProxy.proxy(arrayOf<Any>(holder), null, patchRedirect, true, 25544)
            return if (result.isSupported) result.result as Float else holder.heightUnit
        }
        @JvmStatic
        fun contentTextOf(holder: WallViewHolder): TextView {
            val result = PatchProxy.proxy(arrayOf<Any>(holder), null, patchRedirect, true, 25545)
            return if (result.isSupported) result.result as TextView else holder.contentTextView
        }
        @JvmStatic
        fun nameTextOf(holder: WallViewHolder): TextView {
            val result = PatchProxy.proxy(arrayOf<Any>(holder), null, patchRedirect, true, 25546)
            return if (result.isSupported) result.result as TextView else holder.nameTextView
        }
    }

    /**
     * Each lazy lookup runs findViewById on the first access only, and later accesses reuse the
     * same view for the life of the holder.
     */
    private val shadowView by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25552)
        if (result.isSupported) result.result as ShadowLayout else itemView.findViewById<ShadowLayout>(R.id.wall_item_shadow)
    }
    private val container by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25547)
        if (result.isSupported) result.result as View else itemView.findViewById<View>(R.id.wall_item_container)
    }
    private val containerBg by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25548)
        if (result.isSupported) result.result as View else itemView.findViewById<View>(R.id.wall_item_container_background)
    }
    private val nameView by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25550)
        if (result.isSupported) result.result as TextView else itemView.findViewById<TextView>(R.id.wall_item_name_tv)
    }
    private val contentView by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25549)
        if (result.isSupported) result.result as TextView else itemView.findViewById<TextView>(R.id.wall_item_content_tv)
    }

    /**
     * Read again on every access rather than cached, so b() picks up the current item height each
     * time it runs.
     */
    private val feedHeight: Int
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25537)
            return if (result.isSupported) result.result as Int else (a(WallFeedConfig::class.java) as WallFeedConfig).itemHeight
        }

    // One hundredth of the measured item width
    private val widthUnit: Float
        get() {
            // Example: a measured width of 1080 px gives 10.8 per unit.
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25538)
            return if (result.isSupported) result.result as Float else itemView.measuredWidth / 100f
        }

    // One hundredth of the measured item height
    private val heightUnit: Float
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25539)
            return if (result.isSupported) result.result as Float else itemView.measuredHeight / 100f
        }

    /**
     * Runs the superclass b() first, then forces the item to feedHeight so every card in the feed
     * has the same height.
     */
    override fun b() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25540).isSupported) {
            return
        }
        super.b()
        itemView.run {
            // When the view has no layout params yet, new MATCH_PARENT by feedHeight params are
            // created; either way height is then set to feedHeight, and assigning the params back
            // requests a new layout.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, feedHeight)).apply {
                height = feedHeight
            }
        }
    }

    /**
     * Sets colors and text right away; the size-dependent values wait for the posted task, which
     * runs after this method returns.
     */
    override fun a(item: WallItem) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 25541).isSupported) {
            return
        }
        super.a(item)
        // Posting delays the work until after the pending layout pass, so measuredWidth and
        // measuredHeight are set; read during the first bind they could still be 0, which would
        // shrink the margins and text to nothing.
        itemView.post {
            if (PatchProxy.proxy(arrayOf<Any>(), this, WallViewHolder.patchRedirect, false, 25551).isSupported) return@post
            // The parent must give the container margin layout params, or this cast throws
            // ClassCastException.
            containerView.layoutParams = (containerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Example: an item measured at 1080 by 400 px gives widthUnit 10.8 and heightUnit
                // 4, so the side margins are 54 px, the top margin is 40 px and the bottom is 0;
                // toInt truncates any fraction.
                setMargins((widthUnit * 5).toInt(), (heightUnit * 10).toInt(), (widthUnit * 5).toInt(), 0)
            }
            contentTextView.layoutParams = (contentTextView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, (heightUnit * 10).toInt(), 0, 0)
            }
            // Sizes are in raw pixels: with heightUnit 4 the text is 52 px.
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightUnit * 13f)
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightUnit * 13f)
            // With multiplier 0 the line height is the extra value alone, so heightUnit 4 gives 84
            // px per line whatever the font height.
            nameTextView.setLineSpacing(heightUnit * 21f, 0f)
            contentTextView.setLineSpacing(heightUnit * 21f, 0f)
        }
        // The item's state alone supplies both the shadow color and the background drawable.
        shadowLayout.setShadowColor(item.state.shadowColor)
        containerBgView.background = ResourcesCompat.getDrawable(itemView.resources, item.state.backgroundRes, null)
        nameTextView.text = item.message.user_info.user_name
        // Holders are recycled, so each branch sets alpha explicitly; otherwise an inactive item's
        // 0.6 would carry over to the next item bound to this holder.
        when (item.state) {
            WallItemState.ActiveState -> {
                nameTextView.alpha = 1f
            }
            WallItemState.InactiveState -> {
                nameTextView.alpha = 0.6f
            }
        }
        contentTextView.text = item.message.content
    }

    /**
     * These getters run the patch check on every access and otherwise return the lazily found
     * view.
     */
    private val shadowLayout: ShadowLayout
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25532)
            return if (result.isSupported) result.result as ShadowLayout else shadowView
        }

    private val containerView: View
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25533)
            return if (result.isSupported) result.result as View else container
        }

    private val containerBgView: View
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25534)
            return if (result.isSupported) result.result as View else containerBg
        }

    private val nameTextView: TextView
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25535)
            return if (result.isSupported) result.result as TextView else nameView
        }

    private val contentTextView: TextView
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25536)
            return if (result.isSupported) result.result as TextView else contentView
        }
}
