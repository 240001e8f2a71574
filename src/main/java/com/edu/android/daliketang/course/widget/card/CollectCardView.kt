/*
 * Shows a course card as a clickable card: the inflated layout is filled from a Card's title,
 * label, date, time, lesson count, teachers and sale info, and a tap anywhere on the card reports
 * the bound item to the listener. A list adapter supplies data and the listener through the
 * AdapterItemView methods, and both are kept in fields that the click handler reads when the tap
 * happens.
 */
package com.edu.android.daliketang.course.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.course.api.ui.component.TeacherSetAvatar
import com.edu.android.daliketang.course.R

class CollectCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AdapterItemView<TypedItem> {

    /**
     * Read when the card is tapped, so a listener set after binding still receives the click.
     */
    var itemClickListener: OnItemClickListener<TypedItem>? = null
    var feedItem: TypedItem? = null

    init {
        setBackgroundResource(R.drawable.common_card_shadow)

        LayoutInflater.from(context).inflate(R.layout.course_collect_card_view, this)

        // The whole card is the click target, and the listener gets the item bound most recently,
        // or null if none was bound.
        setOnClickListener {
            itemClickListener?.onItemClick(this, feedItem)
        }
    }

    /**
     * The date line is built by appending; for date "Mon", time "19:00" and count "3" it reads
     * "Mon · 19:00 · 3", and an empty time gives "Mon · 3".
     */
    fun setData(card: Card) {
        findViewById<CommodityTitle1>(R.id.course_title).setTaggedText(card.title, card.label)
        findViewById<TextView>(R.id.course_date).setText(card.date)
        if (!card.time.isNullOrEmpty()) {
            findViewById<TextView>(R.id.course_date).append(" · " + card.time)
        }
        if (!card.keshiSectionCount.isNullOrEmpty()) {
            findViewById<TextView>(R.id.course_date).append(" · " + card.keshiSectionCount)
        }

        // With a null teacher list the avatar view is left as it is, so a reused card keeps the
        // previous card's teachers.
        card.teacherList?.apply {
            findViewById<TeacherSetAvatar>(R.id.avatar_layout).setTeachers(
                this
            )
        }
        findViewById<PriceComponent>(R.id.course_price).setData(card.saleInfo)
    }

    /**
     * Binding is skipped when the model equals the one already held, so repeated binds of the same
     * item do not refill the views.
     */
    override fun setData(model: TypedItem?) {
        if (feedItem != null && feedItem == model) {
            return
        }
        feedItem = model
        setData(model as Card)
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        itemClickListener = listener
    }
}
