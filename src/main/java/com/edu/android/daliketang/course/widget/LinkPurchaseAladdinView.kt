/*
 * Shows one link-purchase entry in a list: a selector icon, a term title, and the title and price
 * of the first course card, all bound from a LinkPurchaseAladdin item. The init block inflates the
 * layout, so setData can find the child views by id. Tapping the selector does not toggle it here.
 * It sends the inverted state to listener, and the icon only changes when setData runs again with
 * new data.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseAladdin
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LinkPurchaseAladdinView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var listener: OnAladdinSelectListener? = null
) : LinearLayout(context, attr, defStyleAttr), AdapterItemView<TypedItem> {
  /**
   * Last item bound by setData. The click handler reads it when tapped, so it always sees the
   * latest binding.
   */
  var mData: LinkPurchaseAladdin? = null


  override fun setData(data: TypedItem?) {
    if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5683).isSupported)
      return
    // Nullable cast: null passes through, but a TypedItem of any other type throws
    // ClassCastException.
    mData = data as LinkPurchaseAladdin?
    findViewById<TextView>(R.id.item_aladdin_title).text = mData?.term
    // Each bind sets a new listener in place of the old one on the recycled view.
    findViewById<ImageView>(R.id.item_course_wrapper_selector).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 5686).isSupported)
          return
        // Sends the opposite of the current state. A missing item or a null selected counts as
        // selected, so in that case false is sent.
        listener?.onAladdinSelected((mData?.selected ?: true).not(), this@LinkPurchaseAladdinView, mData)
      }
    })
    // Null data or a null selected shows as selected, the same default the click handler uses.
    findViewById<ImageView>(R.id.item_course_wrapper_selector).isSelected = mData?.selected ?: true

    // Only the first course card is shown. With no cards, the title is cleared and the price is
    // hidden.
    mData?.courseCards?.firstOrNull().let { card ->
      findViewById<CommodityTitle1>(R.id.course_name).setTaggedText(card?.title ?: "", null)

      val price = findViewById<PriceComponent>(R.id.course_price)
      // INVISIBLE, unlike GONE, keeps the price's layout space, so the row height does not change
      // when no card exists.
      price.visibility = if (card == null) View.INVISIBLE else View.VISIBLE
      // Price data is set only when a card exists. Without one, the old price stays in the hidden
      // view.
      card?.also { price.setData(it.saleInfo) }
    }
  }

  /**
   * Item clicks are ignored; selection is reported only through listener.
   */
  override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
    // Empty
  }

  /**
   * Receives the requested selection state, the view that was tapped and its bound item.
   */
  interface OnAladdinSelectListener {
    fun onAladdinSelected(select: Boolean, view: LinkPurchaseAladdinView, aladdin: LinkPurchaseAladdin?)
  }

  /**
   * Runs after the constructor properties are set, so the layout is added as vertical children
   * before any setData call.
   */
  init {
    orientation = VERTICAL
    inflateLayout(context)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  fun inflateLayout(context: Context?) {
    if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5682).isSupported) return
    // With this as the parent, the inflated layout's views become children of this view.
    LayoutInflater.from(context).inflate(R.layout.course_linkpurchase_aladdin, this)
  }
}
