/*
 * Builds a card in code: a title line and a date line for each course card, a divider, then a
 * bottom row with the remaining-seat count and a select icon. Two setData overloads fill it. The
 * SelectableCardCollection one clears the view first and mirrors the stored selected flag. The
 * CardCollection one appends without clearing and lets the icon toggle itself. A tap on the card
 * reports the inverted isSelected to onSelectListener but leaves the card's state unchanged; it
 * changes only when setData or the caller sets isSelected.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.SelectableCardCollection
import com.edu.android.daliketang.pay.bean.CardCollection
import com.edu.android.utils.ResourceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TransferCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Gets requests from taps on the card and, in the CardCollection overload, taps on the icon.
   */
  var onSelectListener: OnSelectListener? = null

  fun setData(data: SelectableCardCollection) {
    if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5907).isSupported)
      return
    // Clearing first lets this overload rebind the same view without stacking rows.
    this.removeAllViews()
    if (data.cardCollection?.cardList?.isNotEmpty() == true)
      data.cardCollection?.cardList.orEmpty().forEach {
        addCardItem(it)
      }
    // The divider is added even when there are no cards.
    addDivider()
    // The bottom row is always added, and stays empty when remainCount is null or not above 0.
    val bottomLayout = RelativeLayout(context)
    val bottomParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    bottomParams.bottomMargin = ResourceUtils.dpToPx(16f)
    // Set before the seat check, so the card's state follows the data even when no icon is shown.
    isSelected = data.selected
    val remainCount = data.cardCollection?.remainCount
    if (remainCount != null) {
      if (remainCount > 0) {
        val tv = TextView(context)
        tv.textSize = 14f
        tv.setTextColor(tv.resources.getColor(R.color.font_color_000000))
        // For example, a remainCount of 3 gives "剩余3个名额".
        tv.text = "剩余${remainCount}个名额"
        val tvParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        tvParams.leftMargin = ResourceUtils.dpToPx(16f).toInt()
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL)
        bottomLayout.addView(tv, tvParams)
        val instructionIv = ImageView(context)
        instructionIv.setImageResource(R.drawable.course_transfer_card_select_icon)
        // The icon mirrors data.selected and has no click listener, so taps on it go to the card's
        // own listener.
        instructionIv.isSelected = data.selected
        isSelected = data.selected
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.marginEnd = ResourceUtils.dpToPx(16f).toInt()
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        bottomLayout.addView(instructionIv, lp)
      }
    }
    addView(bottomLayout, bottomParams)
  }

  /**
   * Appends to the current children without removeAllViews and never sets isSelected, so calling
   * it twice adds a second set of rows.
   */
  fun setData(data: CardCollection) {
    if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5908).isSupported)
      return

    if (data.cardList.isNotEmpty())
      data.cardList.forEach {
        addCardItem(it)
      }
    addDivider()
    val bottomLayout = RelativeLayout(context)
    val bottomParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    data.remainCount?.let {
      if (it > 0) {
        val tv = TextView(context)
        tv.textSize = 14f
        tv.setTextColor(tv.resources.getColor(R.color.font_color_000000))
        tv.text = "剩余${it}个名额"
        val tvParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Here the bottom margins sit on the row's children, while the other overload puts them on
        // the row itself.
        tvParams.bottomMargin = ResourceUtils.dpToPx(16f).toInt()
        tvParams.leftMargin = ResourceUtils.dpToPx(16f).toInt()
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL)
        bottomLayout.addView(tv, tvParams)
        val instructionIv = ImageView(context)
        instructionIv.setImageResource(R.drawable.course_transfer_card_select_icon)
        // The icon keeps its own toggled state, separate from the card's isSelected, and reports
        // the new value.
        instructionIv.setOnClickListener {
          instructionIv.isSelected = !instructionIv.isSelected

          onSelectListener?.onSelected(instructionIv.isSelected)
        }
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.marginEnd = ResourceUtils.dpToPx(16f).toInt()
        lp.bottomMargin = ResourceUtils.dpToPx(16f).toInt()
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        bottomLayout.addView(instructionIv, lp)
      }
    }
    addView(bottomLayout, bottomParams)
  }

  init {
    orientation = VERTICAL
    setBackgroundResource(R.drawable.course_transfer_card_bg)
    // Reports the inverse of the current state without changing it.
    setOnClickListener {
      this.onSelectListener?.onSelected(!this.isSelected)
    }
  }

  /**
   * Adds two children per card: a tagged title, then a date line indented a little further.
   */
  private fun addCardItem(card: Card) {
    if (PatchProxy.proxy(arrayOf(card), this, changeQuickRedirect, false, 5909).isSupported)
      return
    val titleComponent = CommodityTitle1(context)
    titleComponent.setTaggedText(card.title, card.label)
    val titleParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    titleParams.topMargin = ResourceUtils.dpToPx(12f).toInt()
    titleParams.leftMargin = ResourceUtils.dpToPx(16f).toInt()
    addView(titleComponent, titleParams)

    val dateComponent = TextView(context)
    dateComponent.setTextAppearance(context, R.style.commodity_date_style)
    dateComponent.text = card.date
    // The date line is the date, then " · time" and " · keshiSectionCount" when each is non-empty.
    // For example, date "Mon", time "19:00" and an empty count give "Mon · 19:00".
    card.time?.takeIf { it.isNotEmpty() }?.also {
      dateComponent.append(" · " + card.time)
    }
    card.keshiSectionCount?.takeIf { it.isNotEmpty() }?.also {
      dateComponent.append(" · " + card.keshiSectionCount)
    }
    val dateParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    dateParams.topMargin = ResourceUtils.dpToPx(4f).toInt()
    dateParams.leftMargin = ResourceUtils.dpToPx(19f).toInt()
    addView(dateComponent, dateParams)
  }

  private fun addDivider() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5910).isSupported)
      return
    val divider = View(context)
    divider.background = resources.getDrawable(R.color.border_color_b2)
    // A height of 1 is raw pixels, not dp, so the line is one physical pixel thick on every
    // density.
    val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
    params.topMargin = ResourceUtils.dpToPx(16f).toInt()
    params.bottomMargin = ResourceUtils.dpToPx(16f).toInt()
    params.marginStart = ResourceUtils.dpToPx(16f).toInt()
    params.marginEnd = ResourceUtils.dpToPx(16f).toInt()
    addView(divider, params)
  }

  interface OnSelectListener {
    fun onSelected(selected: Boolean)
  }
}
