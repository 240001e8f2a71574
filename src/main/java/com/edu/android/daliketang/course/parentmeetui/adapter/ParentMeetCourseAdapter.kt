/*
 * Binds each parent-meeting course Card into one row: a paid badge, the title, the first teacher's
 * avatar, name and description, the date and time, and a change button. bindData hands off to
 * bindCourseView. That method first resets the badge and the teacher fields, then fills them from
 * the item. Taps on the change button are throttled and then passed to the optional
 * ParentMeetChangeListener. The listener receives the page index given to the constructor, the
 * row's adapter position and the card's bankeId.
 */
package com.edu.android.daliketang.course.parentmeetui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.parentmeetui.listener.ParentMeetChangeListener
import com.edu.android.utils.ClickIntervalChecker
import com.facebook.drawee.view.SimpleDraweeView

class ParentMeetCourseAdapter(cards: List<Card>, private val pagePosition: Int, private val changeListener: ParentMeetChangeListener?) :
    BaseAdapter<Card, ParentMeetCourseAdapter.ParentMeetCourseViewHolder>(R.layout.course_parent_meet_course, cards) {

    override fun bindData(holder: ParentMeetCourseViewHolder, item: Card?) {
        holder as ParentMeetCourseViewHolder
        bindCourseView(holder, item)
    }

    /**
     * Holders are reused across rows, so the badge and teacher fields are cleared first. The other
     * fields are only overwritten when the card has a value for them.
     */
    fun bindCourseView(holder: ParentMeetCourseViewHolder, item: Card?) {
        val ivPaid = holder.paid
        ivPaid.visibility = View.GONE
        // When orderInfo exists, only status 2 shows the badge, and saleInfo is not looked at.
        // Without orderInfo, saleState 1 shows it instead.
        if (item?.orderInfo != null) {
            if (item.orderInfo?.status == 2) {
                holder.paid.visibility = View.VISIBLE
            }
        } else if (item?.saleInfo?.saleState == 1) {
            holder.paid.visibility = View.VISIBLE
        }

        item?.let {
            if (it.title != null) {
                holder.courseName.text = it.title
            }
            val teacherInfoList = it.teacherList
            // Clears the avatar and both teacher texts so a card with no teacher list, or an empty
            // one, does not show the previous row's teacher.
            holder.teacherAvatar.setImageURI(null as String?)
            holder.teacherName.text = ""
            holder.teacherDesc.text = ""
            if (teacherInfoList != null) {
                val teacherInfo = teacherInfoList.firstOrNull()
                if (teacherInfo != null) {
                    holder.teacherAvatar.setImageURI(teacherInfo.avatarUrl)
                    if (!TextUtils.isEmpty(teacherInfo.name)) {
                        // Names of four or more characters are cut to three plus an ellipsis. For
                        // example, "ABCDE" becomes "ABC...", and a four-character name is
                        // shortened the same way.
                        if (teacherInfo.name.length >= 4) {
                            holder.teacherName.text = teacherInfo.name.substring(0, 3) + "..."
                        } else {
                            holder.teacherName.text = teacherInfo.name
                        }
                    } else {
                        holder.teacherName.text = ""
                    }
                    holder.teacherDesc.text = teacherInfo.teacherDesc
                }
            }

            if (it.date != null) {
                holder.courseDate.text = it.date
            }
            if (it.time != null) {
                holder.courseTime.text = it.time
            }
        }

        // A new listener is set on every bind, so it always captures the current item.
        // holder.adapterPosition is read at tap time, not at bind time.
        holder.changeButton.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            changeListener?.onChangeListener(pagePosition, holder.adapterPosition, item!!.bankeId)
        }
    }

    class ParentMeetCourseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val courseName = itemView.findViewById<TextView>(R.id.course_name)
        val teacherAvatar = itemView.findViewById<SimpleDraweeView>(R.id.teacher_avatar)
        val teacherName = itemView.findViewById<TextView>(R.id.teacher_name)
        val teacherDesc = itemView.findViewById<TextView>(R.id.teacher_desc)
        val courseDate = itemView.findViewById<TextView>(R.id.course_date)
        val courseTime = itemView.findViewById<TextView>(R.id.course_time)
        val changeButton = itemView.findViewById<TextView>(R.id.change)
        val paid = itemView.findViewById<TextView>(R.id.course_status)
    }
}
