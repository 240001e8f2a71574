/*
 * Renders one feed row that holds two course cards side by side, binding each half from a
 * DoubleCourseCard. The adapter calls setData(TypedItem), which skips a rebind when the same item
 * is passed again, stores the item in feedItem and hands it to setData(DoubleCourseCard). That
 * method fills both halves and installs click listeners. Each listener logs a syk_banke_card_click
 * event with the card's grid position and then forwards the click to itemClickListener, which the
 * adapter sets through setOnItemClickListener.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.DoubleCourseCard
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.course_double_quality_class_view.view.*

class DoubleQualityClassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs,
    defStyleAttr
), AdapterItemView<TypedItem> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var itemClickListener: OnItemClickListener<TypedItem>? = null
    var feedItem: TypedItem? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.course_double_quality_class_view, this)
        // Only the bottom edge gets padding, sized from the value returned for 12f, which leaves
        // space below the row.
        setPadding(0, 0, 0, com.bytedance.common.utility.n.b(context, 12f).toInt())
    }

    fun setData(card: DoubleCourseCard) {
        if (PatchProxy.proxy(arrayOf<Any>(card), this,
                changeQuickRedirect, false, 5716).isSupported) return
        // Listeners are replaced on every bind and capture this card, so a click always reports
        // the most recently bound item.
        leftQualityClassView.setData(card.leftCard)
        leftQualityClassView.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,
                        false, 5720).isSupported) {
                    return
                }
                card.leftCard?.let {
                    // The location is the row index followed by the column, so a card at index 3
                    // logs "[3,1]" here and "[3,2]" for the right half.
                    val map = hashMapOf<String, Any>(
                        "banke_id" to it.bankeBaseInfo.bankeId,
                        "banke_name" to it.bankeBaseInfo.bankeName,
                        "location" to "[${card.index},1]"
                    )
                    TeaEventSender.sendEvent("syk_banke_card_click", map)
                }
                // The listener is called even when leftCard is null; in that case no event is
                // logged and a null item is passed on.
                itemClickListener?.onItemClick(leftQualityClassView, card.leftCard)
                return
            }
        })
        rightQualityClassView.setData(card.rightCard)
        rightQualityClassView.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,
                        false, 5721).isSupported) {
                    return
                }
                card.rightCard?.let {
                    val map = hashMapOf<String, Any>(
                        "banke_id" to it.bankeBaseInfo.bankeId,
                        "banke_name" to it.bankeBaseInfo.bankeName,
                        "location" to "[${card.index},2]"
                    )
                    TeaEventSender.sendEvent("syk_banke_card_click", map)
                }
                itemClickListener?.onItemClick(rightQualityClassView, card.rightCard)
                return
            }
        })
        return
    }

    override fun setData(t: TypedItem?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 5717).isSupported) {
            return
        }
        val feedItem = feedItem
        // The check uses TypedItem's equals, so an equal item skips rebinding, while a null
        // feedItem always proceeds.
        if (feedItem != null && feedItem == t) return
        this.feedItem = t
        // t must be a non-null DoubleCourseCard, because the cast throws otherwise.
        setData(t as DoubleCourseCard)
        return
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        itemClickListener = listener
        return
    }
}
