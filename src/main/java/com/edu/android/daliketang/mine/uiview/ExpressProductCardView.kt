/*
 * Shows one purchased course card as a row. The layout is inflated once when the view is built,
 * and bind then fills the title, class time, teacher and refund-status text from a CardSelection.
 * When the card has a label, the label is drawn as a rounded tag in front of the title.
 * joinTeacherNames builds the teacher line. bind looks up its child views on every call, so the
 * inflate in init must happen first.
 */
package com.edu.android.daliketang.mine.uiview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.collection.b
import com.bytedance.common.utility.m
import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.pay.card.CardSelection
import com.edu.android.widget.RoundBackgroundSpan
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExpressProductCardView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs after the RelativeLayout constructor, so the layout's children exist before any bind
     * call searches them by id.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 10191).isSupported) {
            return
        }
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        View.inflate(context, R.layout.express_product_card_view_layout, this)
    }

    fun bind(model: CardSelection) {
        if (PatchProxy.proxy(arrayOf<Any?>(model), this, patchRedirect, false, 10192).isSupported) {
            return
        }
        // Views are looked up on each bind instead of being cached, so bind costs four searches
        // every time.
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvClassTime = findViewById<TextView>(R.id.tvClassTime)
        val tvTeacher = findViewById<TextView>(R.id.tvTeacher)
        val tvRefundStatus = findViewById<TextView>(R.id.tvRefundStatus)
        // title
        val label = model.card?.label
        // A null or empty label falls to the else branch, which shows the plain title with no tag.
        if (!TextUtils.isEmpty(label)) {
            // Label and title are joined with no separator, for example "New" + "Math" gives
            // "NewMath". The span then covers indices 0 to 3, so only "New" gets the tag
            // background.
            val titleWithLabel = model.card.label + model.card.title
            val spannableString = SpannableString(titleWithLabel)
            val textColor = this.resources.getColor(R.color.white)
            val bgColor = this.resources.getColor(R.color.primary_color_c0)
            val horizontalPadding = this.resources.getDimensionPixelSize(R.dimen.common_tag_text_size)
            val span = RoundBackgroundSpan(this.context, bgColor, textColor, horizontalPadding, tvTitle)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the tag from spreading to text inserted at either
            // edge of the label.
            spannableString.setSpan(span, 0, label!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTitle.text = spannableString
        } else {
            tvTitle.text = model.card.title
        }
        // class time
        val day = model.card.date
        // Two spaces separate date and time, for example "Mon" and "19:00" give "Mon  19:00".
        tvClassTime.text = day + "  " + model.card.time
        // teacher
        val teachers = model.card.teacherList
        val teacherText = joinTeacherNames(teachers)
        tvTeacher.text = teacherText
        // refund status
        if (model.card.saleInfo != null && !m.a(model.card.saleInfo.saleText)) {
            tvRefundStatus.visibility = View.VISIBLE
            tvRefundStatus.text = model.card.saleInfo.saleText
        } else {
            tvRefundStatus.visibility = View.GONE
        }
    }

    /**
     * Each teacher adds "name(type)" followed by two spaces, including after the last one. For
     * example, one teacher gives "Li(Tutor)  ".
     */
    private fun joinTeacherNames(teacherList: List<Teacher>): String {
        val result = PatchProxy.proxy(arrayOf<Any>(teacherList), this, patchRedirect, false, 10193)
        if (result.isSupported) {
            return result.result as String
        }
        // Returns an empty string when b.a accepts the list, before any name is appended.
        if (b.a(teacherList)) {
            return ""
        }
        val sb = StringBuilder()
        teacherList.forEach {
            sb.append(it.name)
            sb.append("(")
            sb.append(it.readableTeacherType)
            sb.append(")")
            sb.append("  ")
        }
        return sb.toString()
    }

}
