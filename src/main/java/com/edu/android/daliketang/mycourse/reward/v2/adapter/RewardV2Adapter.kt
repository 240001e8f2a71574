/*
 * Renders a list of RewardSummary items as a reward progress track of nodes joined by lines, with
 * header, node, collapse and blank spacer rows chosen by each item's expireTime. Callers hand in
 * the list through submitItems or replace one entry through updateItem. Both recompute the
 * isCollapsed and hasActionItems flags over the whole list before asking RecyclerView to redraw.
 * onCreateViewHolder builds a view for each type, and onBindViewHolder fills it from the item's
 * fields and sends taps to the RewardPageCallback along with rewardId. Each method first calls
 * PatchProxy.proxy with the shared changeQuickRedirect, and when that result is supported it
 * returns the result instead of running its own body.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.n
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.v2.RewardStyles
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * context is used for inflating layouts and loading resources. rewardId is passed to every
 * callback, and a null listener makes every tap do nothing.
 */
class RewardV2Adapter(
    private val context: Context,
    private val rewardId: Int,
    private val listener: RewardPageCallback?
): RecyclerView.Adapter<RewardViewHolder>() {

    /**
     * Stateless listener set on level-3 action text, so a recycled view drops any click handler
     * left from an earlier level-2 binding.
     */
    object RewardV2AdapterNoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Plays the same role for level-1 action text and is a separate object from the level-3
     * listener.
     */
    object RewardV2AdapterNoOpTextClickListener: View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Holds the caller's own list object, which updateItem writes into. It stays null until
     * submitItems is called, and getItemCount reports 0 while it is null.
     */
    var items: MutableList<RewardSummary>? = null
        private set

    /**
     * True when at least one item has level 2, the only level whose action text is clickable. It
     * is rebuilt on every submitItems and updateItem.
     */
    var hasActionItems: Boolean = false
        private set

    /**
     * True when any item's expireTime equals TYPE_COLLAPSE, meaning the list has a collapse row.
     * It starts as true before any list is submitted.
     */
    var isCollapsed: Boolean = true
        private set

    /**
     * Replaces the whole list and rescans it. For example, levels [1, 2, 3] with expireTime values
     * [3, 1, 2] give hasActionItems = true and isCollapsed = true. notifyDataSetChanged then
     * rebinds every row.
     */
    fun submitItems(transformedList: MutableList<RewardSummary>) {
        // When PatchProxy reports the call as supported, the method returns here and leaves items
        // and both flags unchanged.
        if (PatchProxy.proxy(arrayOf(transformedList), this, changeQuickRedirect, false, 12318).isSupported) {
            return
        }
        items = transformedList
        // Both flags are reset before the scan so they reflect only the new list, not the previous
        // one.
        isCollapsed = false
        hasActionItems = false
        items?.forEach {
            // The infix or on Boolean does not short-circuit, so every item is still evaluated;
            // the result matches the || used on the next line.
            isCollapsed = isCollapsed or (it.expireTime == TYPE_COLLAPSE)
            hasActionItems = hasActionItems || it.level == 2
        }

        notifyDataSetChanged()
    }

    /**
     * Replaces one entry in place. A position at or beyond the current size is ignored, and so is
     * any position when items is null, because the size then counts as 0.
     */
    fun updateItem(position: Int, adaptive: RewardSummary) {
        if (PatchProxy.proxy(arrayOf(position, adaptive), this, changeQuickRedirect, false, 12319).isSupported) {
            return
        }
        if (position >= (items?.size ?: 0)) {
            return
        }
        items?.set(position, adaptive)
        // The flags are recomputed over the full list, since the replaced item may have been the
        // only one that set them.
        isCollapsed = false
        hasActionItems = false
        items?.forEach {
            isCollapsed = isCollapsed or (it.expireTime == TYPE_COLLAPSE)
            hasActionItems = hasActionItems || it.level == 2
        }

        // Only this row is rebound, even when the flags change.
        notifyItemChanged(position)
    }

    /**
     * The view type is read directly from the item's expireTime. Values 0 to 3 match the TYPE_
     * constants; any other value goes to the fallback in onCreateViewHolder and to the node branch
     * in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 12320).run {
            if (isSupported) {
                return@run result as Int
            }
            items?.get(position)?.let {
                return@run it.expireTime
            }
            // Because run is inline, this returns from getItemViewType itself. It is reached only
            // when items is null.
            return TYPE_PLACEHOLDER
        }
    }

    /**
     * Layouts are inflated with a null parent, so layout params are set by hand: -1 is
     * MATCH_PARENT width and -2 is WRAP_CONTENT height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        return PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 12321).run {
            if (isSupported) {
                return@run result as RewardViewHolder
            }
            return@run when(viewType) {
                TYPE_NODE -> {
                    val nodeView = LayoutInflater.from(context).inflate(R.layout.item_reward_detail_node, null)
                    nodeView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                    RewardViewHolder(nodeView)
                }
                TYPE_PLACEHOLDER -> {
                    // The placeholder is a bare View whose height comes from n.b(context, 8f).
                    // Nothing is bound to it.
                    RewardViewHolder(View(context)).also {
                        it.itemView.layoutParams = FrameLayout.LayoutParams(-1, n.b(context, 8f).toInt())
                    }
                }
                TYPE_COLLAPSE -> {
                    val collapseView = LayoutInflater.from(context).inflate(R.layout.item_reward_detail_collapse, null)
                    collapseView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                    RewardViewHolder(collapseView)
                }
                TYPE_HEADER -> {
                    val headerView = LayoutInflater.from(context).inflate(R.layout.item_reward_detail_header, null)
                    headerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                    RewardViewHolder(headerView)
                }
                else -> {
                    // An unknown view type gets a blank View 64 raw pixels tall.
                    RewardViewHolder(View(context)).also {
                        it.itemView.layoutParams = FrameLayout.LayoutParams(-1, 64)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12322).run {
            if (isSupported) {
                return@run result as Int
            }
            // Returns 0 before any list has been submitted.
            return@run items?.size ?: 0
        }
    }

    /**
     * Each row is bound by its view type, and new listener objects are attached on every bind.
     * Views on the holder are nullable, and any that are absent are skipped.
     */
    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 12323)
            .isSupported && return
        items?.get(position)?.let {
            val viewType = getItemViewType(position)
            when {
                viewType == TYPE_PLACEHOLDER -> {} // do nothing
                viewType == TYPE_HEADER -> {
                    // The header text comes from the item's imageUrl field. Tapping hint reports
                    // onPageSelected with rewardId.
                    holder.overview?.text = it.imageUrl
                    holder.hint?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            PatchProxy
                                .proxy(arrayOf(v), this, changeQuickRedirect, false, 12324)
                                .isSupported && return

                            listener?.onPageSelected(rewardId)
                        }
                    })
                }
                viewType == TYPE_COLLAPSE -> {
                    // The whole collapse row is clickable, and a tap reports
                    // onPageScrollStateChanged with rewardId.
                    holder.itemView.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            PatchProxy
                                .proxy(arrayOf(v), this, changeQuickRedirect, false, 12325)
                                .isSupported && return

                            listener?.onPageScrollStateChanged(rewardId)
                        }
                    })
                }
                else -> {
                    // Node rows, and rows of any unknown type, read four independent style codes:
                    // status sets the top line, total the bottom line, progress the node and level
                    // the action text.
                    holder.description?.text = it.name

                    // Red and gray set a solid color and dashed sets a drawable. Any other value
                    // leaves the top line as it was.
                    when (it.status) {
                        LINE_STYLE_NONE -> {
                            holder.topLine?.visibility = View.GONE
                        }
                        LINE_STYLE_RED -> {
                            holder.topLine?.visibility = View.VISIBLE
                            holder.topLine?.setBackgroundColor(Color.parseColor("#FF648D"))
                        }
                        LINE_STYLE_GRAY -> {
                            holder.topLine?.visibility = View.VISIBLE
                            holder.topLine?.setBackgroundColor(Color.parseColor("#E8E8E8"))
                        }
                        LINE_STYLE_DASHED -> {
                            holder.topLine?.visibility = View.VISIBLE
                            holder.topLine?.background = context.resources.getDrawable(R.drawable.bg_reward_dash_line)
                        }
                        else -> {}
                    }

                    // The bottom line uses the same mapping as the top line, keyed on total
                    // instead of status.
                    when (it.total) {
                        LINE_STYLE_NONE -> {
                            holder.bottomLine?.visibility = View.GONE
                        }
                        LINE_STYLE_RED -> {
                            holder.bottomLine?.visibility = View.VISIBLE
                            holder.bottomLine?.setBackgroundColor(Color.parseColor("#FF648D"))
                        }
                        LINE_STYLE_GRAY -> {
                            holder.bottomLine?.visibility = View.VISIBLE
                            holder.bottomLine?.setBackgroundColor(Color.parseColor("#E8E8E8"))
                        }
                        LINE_STYLE_DASHED -> {
                            holder.bottomLine?.visibility = View.VISIBLE
                            holder.bottomLine?.background = context.resources.getDrawable(R.drawable.bg_reward_dash_line)
                        }
                        else -> {}
                    }

                    // Red and gray set an image over a transparent background, while gift sets the
                    // background and clears the image. This way, switching styles on a recycled
                    // view leaves nothing of the other style behind. NODE_STYLE_NONE has no branch
                    // here, so it changes nothing.
                    when (it.progress) {
                        NODE_STYLE_RED -> {
                            holder.node?.setBackgroundColor(Color.TRANSPARENT)
                            holder.node?.setImageDrawable(context.resources.getDrawable(R.drawable.bg_reward_progress_node_red))
                        }
                        NODE_STYLE_GRAY -> {
                            holder.node?.setBackgroundColor(Color.TRANSPARENT)
                            holder.node?.setImageDrawable(context.resources.getDrawable(R.drawable.bg_reward_progress_node_gray))
                        }
                        NODE_STYLE_GIFT -> {
                            holder.node?.background = context.resources.getDrawable(R.drawable.icon_reward_detail_gift)
                            holder.node?.setImageDrawable(null)
                        }
                        else -> {}
                    }

                    // Each branch sets text, size, typeface, padding, colour, background and click
                    // listener, so a recycled holder is fully restyled for levels 1 to 3. Any
                    // other level leaves the action views unchanged.
                    when (it.level) {
                        // Level 3 shows grey bold 14-size text with no icon, and taps on it do
                        // nothing.
                        3 -> {
                            holder.actionIcon?.visibility = View.GONE
                            holder.actionName?.text = it.description
                            holder.actionName?.textSize = 14f
                            holder.actionName?.typeface = Typeface.DEFAULT_BOLD
                            holder.actionName?.setPadding(
                                n.b(context, 12f).toInt(),
                                n.b(context, 7f).toInt(),
                                n.b(context, 0f).toInt(),
                                n.b(context, 7f).toInt()
                            )
                            holder.actionName?.setTextColor(Color.parseColor("#C7C7C7"))
                            holder.actionName?.setBackgroundColor(Color.TRANSPARENT)
                            holder.actionName?.setOnClickListener(RewardV2AdapterNoOpClickListener)
                        }
                        // Level 2 shows white bold 13-size text on the action background and
                        // responds to taps. This is the level that hasActionItems counts.
                        2 -> {
                            holder.actionIcon?.visibility = View.GONE
                            holder.actionName?.text = it.description
                            holder.actionName?.textSize = 13f
                            holder.actionName?.typeface = Typeface.DEFAULT_BOLD
                            holder.actionName?.setPadding(
                                n.b(context, 12f).toInt(),
                                n.b(context, 7f).toInt(),
                                n.b(context, 12f).toInt(),
                                n.b(context, 7f).toInt()
                            )
                            holder.actionName?.setTextColor(Color.WHITE)
                            holder.actionName?.background = context.resources.getDrawable(R.drawable.bg_reward_detail_action)
                            holder.actionName?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    PatchProxy
                                        .proxy(arrayOf(v), this, changeQuickRedirect, false, 12326)
                                        .isSupported && return

                                    // Here it is the bound RewardSummary captured by the listener,
                                    // so a tap reports that item's order together with rewardId.
                                    listener?.onPageScrolled(rewardId, it.order)
                                }
                            })
                        }
                        // Level 1 shows the icon. A gift node gets 14-size bold text; any other
                        // node gets 20-size text in the RewardStyles.getDinTypeface font.
                        1 -> {
                            holder.actionIcon?.visibility = View.VISIBLE
                            holder.actionName?.text = it.description
                            holder.actionName?.textSize = if (it.progress == NODE_STYLE_GIFT) {
                                14f
                            } else {
                                20f
                            }
                            holder.actionName?.typeface = if (it.progress == NODE_STYLE_GIFT){
                                (Typeface.DEFAULT_BOLD)
                            } else {
                                (RewardStyles.getDinTypeface(context))
                            }
                            holder.actionName?.setPadding(0, 0, n.b(context, 8f).toInt(), 0)
                            holder.actionName?.setTextColor(Color.BLACK)
                            holder.actionName?.setBackgroundColor(Color.TRANSPARENT)
                            holder.actionName?.setOnClickListener(RewardV2AdapterNoOpTextClickListener)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * changeQuickRedirect is null unless set elsewhere. Every PatchProxy.proxy call in the adapter
     * receives it, together with an integer that differs for each method.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // View types
        @JvmField
        val TYPE_PLACEHOLDER = 0
        @JvmField
        val TYPE_NODE = 1
        /**
         * submitItems and updateItem also compare expireTime against this value to set
         * isCollapsed.
         */
        @JvmField
        val TYPE_COLLAPSE = 2
        @JvmField
        val TYPE_HEADER = 3

        // Styles of the lines above and below a node
        @JvmField
        val LINE_STYLE_NONE = 0
        @JvmField
        val LINE_STYLE_RED = 1
        @JvmField
        val LINE_STYLE_GRAY = 2
        @JvmField
        val LINE_STYLE_DASHED = 3

        // Styles of the progress node
        @JvmField
        val NODE_STYLE_NONE = 0
        /**
         * These values are compared against RewardSummary.progress, and NODE_STYLE_NONE has no
         * branch in onBindViewHolder.
         */
        @JvmField
        val NODE_STYLE_RED = 1
        @JvmField
        val NODE_STYLE_GRAY = 2
        @JvmField
        val NODE_STYLE_GIFT = 3

        // Styles of the action text
        @JvmField
        val ACTION_STYLE_NONE = 0
        /**
         * onBindViewHolder switches on level using the literals 1, 2 and 3 rather than these
         * constants; level 1 is the branch that shows actionIcon.
         */
        @JvmField
        val ACTION_STYLE_ICON = 1
    }
}
