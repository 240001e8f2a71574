/*
 * Builds a vertical course card with two teacher slots by inflating its layout into itself and
 * filling it from a Card. The adapter calls setData(TypedItem), which stores the item, casts it to
 * Card and hands it to setData(Card). That method fills the title, the date line, the optional
 * learning-target and difficulty row, the teacher avatars, the tip and the price. A tap anywhere
 * on the card sends this view and the stored item to the listener. getCachedView keeps a
 * per-instance map from view id to looked-up view.
 */
package com.edu.android.daliketang.course.widget.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.course.api.ui.component.DifficultyView
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.course.api.ui.component.TeacherAvatar
import com.edu.android.daliketang.course.R
import java.util.HashMap

// 双师课程卡片：主讲老师与辅导老师
@SuppressLint("SetTextI18n")
class DoubleTeacherCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdapterItemView<TypedItem> {
    /**
     * Assigned through setOnItemClickListener; while it is null, taps on the card do nothing.
     */
    var itemClickListener: OnItemClickListener<TypedItem>? = null
    /**
     * Holds the last item bound through setData(TypedItem). It is passed to the click callback and
     * used to skip binding the same item twice.
     */
    var feedItem: TypedItem? = null

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.common_card_shadow)
        LayoutInflater.from(context).inflate(R.layout.course_double_teacher_card_view, this)
        // The handler reads both fields when the tap happens, so a listener or item set after
        // construction is still used.
        setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(this@DoubleTeacherCardView, feedItem)
            }
        }
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        itemClickListener = listener
    }

    /**
     * Because the view may be reused for other cards, most branches below set a view's visibility
     * both ways instead of relying on the layout's default.
     */
    fun setData(card: Card) {
        val nameTv: CommodityTitle1 = findViewById(R.id.course_name)
        nameTv.setTaggedText(card.title, card.label)
        val dateTv: TextView = findViewById(R.id.course_date)
        dateTv.text = card.date
        // Null or empty parts are skipped: date "Mon", time "19:00" and section count "10" give
        // "Mon · 19:00 · 10", while an empty time gives "Mon · 10".
        if (card.time?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.course_date).append(" · " + card.time)
        }
        if (card.keshiSectionCount?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.course_date).append(" · " + card.keshiSectionCount)
        }
        // The tag row is shown only when base info exists and has a non-empty learning target or a
        // difficulty above 0. Inside, each of the two parts is hidden on its own when it is
        // missing.
        if (card.bankeBaseInfo != null && (
                    !(card.bankeBaseInfo!!.learnTarget.isNullOrEmpty()) || card.bankeBaseInfo!!.difficultyLevel > 0)
        ) {
            val tagsLayout = findViewById<View>(R.id.course_tag_layout) as LinearLayout
            tagsLayout.visibility = View.VISIBLE
            // 学习目标
            if (card.bankeBaseInfo!!.learnTarget.isNullOrEmpty()) {
                val learn: TextView = findViewById(R.id.course_learn_target)
                learn.visibility = View.GONE
            } else {
                val learn: TextView = findViewById(R.id.course_learn_target)
                learn.text = card.bankeBaseInfo!!.learnTarget
                learn.visibility = View.VISIBLE
            }
            // 难度
            val difficultyView: DifficultyView = findViewById(R.id.course_difficult_view)
            if (card.bankeBaseInfo!!.difficultyLevel > 0) {
                difficultyView.setData(card.bankeBaseInfo!!.difficultyLevel)
            } else {
                difficultyView.visibility = View.GONE
            }
        } else {
            val tagsLayout = findViewById<View>(R.id.course_tag_layout) as LinearLayout
            tagsLayout.visibility = View.GONE
        }
        // With one teacher, that teacher goes in the lecturer slot and the tutor slot is hidden.
        // With two or more, index 0 is the lecturer and index 1 the tutor, and any further entries
        // are not shown.
        if (card.teacherList != null && !card.teacherList.isEmpty()) {
            val teacherLayout = findViewById<View>(R.id.teacher_layout) as LinearLayout
            teacherLayout.visibility = View.VISIBLE
            if(card.teacherList.size == 1) {
                val tutorTeacherAvatar: TeacherAvatar = findViewById(R.id.tutor_teacher_avatar)
                tutorTeacherAvatar.visibility = View.GONE
                val lecturerTeacherAvatar: TeacherAvatar =
                    findViewById(R.id.lecturer_teacher_avatar)
                lecturerTeacherAvatar.setTeacher(card.teacherList[0])
            } else {
                val lecturerTeacherAvatar: TeacherAvatar =
                    findViewById(R.id.lecturer_teacher_avatar)
                lecturerTeacherAvatar.setTeacher(card.teacherList[0])
                val tutorTeacherAvatar: TeacherAvatar = findViewById(R.id.tutor_teacher_avatar)
                tutorTeacherAvatar.visibility = View.VISIBLE
                tutorTeacherAvatar.setTeacher(card.teacherList[1])
            }
        } else {
            val teacherLayout = findViewById<View>(R.id.teacher_layout) as LinearLayout
            teacherLayout.visibility = View.GONE
        }
        // The tip appears only when the sale state is not 1 and the tip text is non-empty;
        // otherwise it is hidden.
        if (card.saleInfo.getSaleState() != 1) {
            if (!card.tip.isNullOrEmpty()) {
                val tipTv: TextView = findViewById(R.id.course_tip)
                tipTv.visibility = View.VISIBLE
                tipTv.text = card.tip
            } else {
                val tipTv: TextView = findViewById(R.id.course_tip)
                tipTv.visibility = View.GONE
            }
        } else {
            val tipTv: TextView = findViewById(R.id.course_tip)
            tipTv.visibility = View.GONE
        }
        val priceComponent: PriceComponent = findViewById(R.id.course_price)
        priceComponent.setData(card.saleInfo)
    }

    override fun setData(item: TypedItem?) {
        // Rebinding the item already shown, judged by equals, returns early so the views are not
        // filled again. A null or non-Card item fails at the cast below.
        if (feedItem != null && feedItem!!.equals(item)) {
            return
        }
        feedItem = item
        val card: Card = item as Card
        setData(card)
    }

    /**
     * A lookup that returns null is also stored, but it reads back as null, so that id is searched
     * again on the next call.
     */
    private var viewCache = HashMap<Int, View?>()

    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
