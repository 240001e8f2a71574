/*
 * Shows a bundle of course cards as one foldable card. The first card fills the fixed header
 * (course_name, course_date), and every later card adds a title row and a date row to
 * expand_container_ll. Tapping expand_ll flips `expanded` and reapplies visibility, label and
 * arrow through updateExpandViews. It then tells onFoldListener the new value.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.pay.bean.CardCollection
import com.edu.android.utils.ResourceUtils
import kotlinx.android.synthetic.main.course_transfer_out_bundle_course_layout.view.*

class TransferOutBundleCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  // When true, updateExpandViews hides course_date and the extra rows. It starts true, so a
  // populated view opens with them hidden.
  private var expanded = true
  // Called after each tap, once the views already reflect the new state. setData never calls it.
  var onFoldListener: FoldListener? = null
  interface FoldListener {
    fun onFoldChanged(isExpanded: Boolean)
  }

  init {
    orientation = LinearLayout.VERTICAL
    setBackgroundResource(R.drawable.course_transfer_card_bg)
    LayoutInflater.from(context).inflate(R.layout.course_transfer_out_bundle_course_layout, this)

    expand_ll.setOnClickListener {
      expanded = !expanded
      updateExpandViews()
      onFoldListener?.onFoldChanged(expanded)
    }
  }

  private fun updateExpandViews() {
    // The mapping is that expanded == true hides the date and extra rows and shows the down arrow,
    // while false shows them with the up arrow.
    if (expanded) {
      course_date.visibility = View.GONE
      expand_container_ll.visibility = View.GONE
      expand_tv.text = "查看完整课程组合"
      expand_iv.setImageResource(R.drawable.course_transfer_arrow_down)
    } else {
      course_date.visibility = View.VISIBLE
      expand_container_ll.visibility = View.VISIBLE
      expand_tv.text = "收起"
      expand_iv.setImageResource(R.drawable.course_transfer_arrow_up)
    }
  }

  fun setData(data: CardCollection) {
    // An empty list leaves the view untouched and skips updateExpandViews, so the layout's own
    // visibility stays.
    if (data.cardList.isNotEmpty()) {
      for ((index, card) in data.cardList.withIndex()) {
        if (index == 0) {
          course_name.setTaggedText(card.title, card.label)
          // The date line is the date plus optional parts joined with " · ". For example, date D,
          // time T and an empty keshiSectionCount give "D · T".
          course_date.text = card.date
          if (card.time?.isNotEmpty() == true) {
            course_date.append(" · ${card.time}")
          }
          if (card.keshiSectionCount?.isNotEmpty() == true) {
            course_date.append(" · ${card.keshiSectionCount}")
          }
        } else {
          addCourseItem(card)
        }
      }
      // Applied after the rows are added, so the current `expanded` state governs the new content.
      updateExpandViews()
    }
  }

  // Each extra card adds two children to expand_container_ll: a CommodityTitle1 with a 12dp top
  // and 16dp left margin, and a date TextView with a 4dp top and 19dp left margin. The date text
  // is built the same way as in setData.
  private fun addCourseItem(card: Card) {
    val itemTitle = CommodityTitle1(context).apply {
      setTaggedText(card.title, card.label)
    }
    val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
      topMargin = ResourceUtils.dpToPx(12F)
      leftMargin = ResourceUtils.dpToPx(16F)
    }
    expand_container_ll.addView(itemTitle, layoutParams)
    val itemDate = TextView(context).apply {
      setTextAppearance(context, R.style.commodity_date_style)
      text = card.date
      if (card.time?.isNotEmpty() == true) {
        append(" · ${card.time}")
      }
      if (card.keshiSectionCount?.isNotEmpty() == true) {
        append(" · ${card.keshiSectionCount}")
      }
    }
    val layoutParams2 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
      topMargin = ResourceUtils.dpToPx(4F)
      leftMargin = ResourceUtils.dpToPx(19F)
    }
    expand_container_ll.addView(itemDate, layoutParams2)
  }
}
