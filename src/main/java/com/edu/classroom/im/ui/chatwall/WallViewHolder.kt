/*
 * Binds a WallItem to a chat-wall row whose height comes from an ItemHeightProvider controller,
 * then scales margins, text size and line spacing to the row's measured size. onAttached fixes the
 * row height, and bindItem applies style and text at once but posts the size-dependent work.
 */
package com.edu.classroom.im.ui.chatwall

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.silkyfeed.SilkyFeedViewHolder
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.view.widget.ShadowLayout

class WallViewHolder(view: View) : SilkyFeedViewHolder<WallItem>(view) {

  private val shadowLayout by lazy { itemView.findViewById<ShadowLayout>(R.id.wall_item_shadow) }
  private val container by lazy { itemView.findViewById<View>(R.id.wall_item_container) }
  private val containerBg by lazy { itemView.findViewById<View>(R.id.wall_item_container_background) }
  private val nameTv by lazy { itemView.findViewById<TextView>(R.id.wall_item_name_tv) }
  private val contentTv by lazy { itemView.findViewById<TextView>(R.id.wall_item_content_tv) }

  /**
   * The !! throws if no ItemHeightProvider controller is found.
   */
  private val itemHeight: Int
    get() = getController(ItemHeightProvider::class.java)!!.getHeight()
  /**
   * One hundredth of the measured width, zero before measurement; a 300px-wide row gives 3f, so
   * side margins of 15px.
   */
  private val widthUnit: Float
    get() = itemView.measuredWidth / 100f

  private val heightUnit: Float
    get() = itemView.measuredHeight / 100f

  override fun onAttached() {
    super.onAttached()

    // Existing params are reused and new ones made only when absent; the height is forced either
    // way.
    val layoutParams = itemView.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
    layoutParams.height = itemHeight
    itemView.layoutParams = layoutParams
  }

  override fun bindItem(item: WallItem) {
    super.bindItem(item)

    // Posted so that the measured size read by widthUnit and heightUnit is available.
    itemView.post {
      // 设置item间距随item尺寸变化
      (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins((widthUnit * 5f).toInt(), (heightUnit * 10f).toInt(), (widthUnit * 5f).toInt(), 0)
      }.run { container.layoutParams = this }
      (contentTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(0, (heightUnit * 10f).toInt(), 0, 0)
      }.run { contentTv.layoutParams = this }

      // item文字大小和行距随item高度变化
      nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightUnit * 13f)
      contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightUnit * 13f)
      // With multiplier 0f the line height is just the added amount; a 200px-high row gives 26px
      // text on 42px lines.
      nameTv.setLineSpacing(heightUnit * 21f, 0f)
      contentTv.setLineSpacing(heightUnit * 21f, 0f)
    }

    // 设置item样式
    shadowLayout.shadowColor = item.style.shadowColor
    containerBg.background = ResourcesCompat.getDrawable(itemView.resources,
        item.style.backgroundRes, null)

    // 设置item内容
    nameTv.text = item.chatItem.user_info.user_name
    when (item.style) {
      is WallItemStyle.MineStyle -> nameTv.alpha = 1f
      is WallItemStyle.OtherStyle -> nameTv.alpha = 0.6f
    }
    contentTv.text = item.chatItem.content
  }
}
