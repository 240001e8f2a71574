/*
 * Shows one class entry of an order: the title with an optional label badge, the date and time,
 * the teachers, and an optional reference entry. bind stores the model so that a later click can
 * open a ReferenceDialog from the card's references. The same click sends a view_order_material
 * event with the course and sub-order ids. bind writes straight to the synthetic view fields, so
 * it relies on init having inflated the layout first.
 */
package com.edu.android.daliketang.pay.order.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.model.Reference
import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.address.widget.ReferenceDialog
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.order.model.OrderDetailClassModel
import com.edu.android.widget.RoundBackgroundSpan
import kotlinx.android.synthetic.main.pay_layout_order_submit_class_detail_item.view.*

class OrderClassDetailView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        inflateLayout(context)
    }

    // Kept by bind for showReferences and trackView, which run later from a click. It is null
    // until bind is called, and it is replaced even when the new model has no card.
    private var model: OrderDetailClassModel? = null

    private fun inflateLayout(ctx: Context) {
        RelativeLayout.inflate(ctx, R.layout.pay_layout_order_submit_class_detail_item, this)
    }

    @SuppressLint("SetTextI18n")
    fun bind(classModel: OrderDetailClassModel?) {
        model = classModel
        // A null model or card leaves every text view with its previous content, although model
        // has already been updated.
        classModel?.card ?: return
        val label = classModel.card.label
        if (!TextUtils.isEmpty(label)) {
            // The label is put before the title so that one TextView holds both; e.g. label "Hot"
            // and title "Math" give "HotMath", and the span covers indices 0 to 3.
            val labelWithTitle = classModel.card.label + classModel.card.title
            val spannableString = SpannableString(labelWithTitle)
            val color = resources.getColor(R.color.white)
            val labelColor = resources.getColor(R.color.primary_color_c0)
            val textSize = resources.getDimensionPixelSize(R.dimen.common_tag_text_size_v2)
            // Only the label characters get the RoundBackgroundSpan, built from the primary color,
            // white and the tag text size. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
            // over text inserted at its edges.
            spannableString.setSpan(RoundBackgroundSpan(context, labelColor, color, textSize, tvTitle),
                0, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTitle.text = spannableString
        } else {
            tvTitle.text = classModel.card.title
        }
        if (TextUtils.isEmpty(classModel.card.date)) {
            tvClassTime.text = classModel.card.time
        } else {
            // Two spaces separate date and time; without a date, only the time is shown.
            tvClassTime.text = classModel.card.date + "  " + classModel.card.time
        }
        tvTeacher.text = joinTeachers(classModel.card.teacherList)
        if (classModel?.hasReference!!) {
            // Making a ViewStub visible inflates its layout, which adds tag_show_reference to the
            // hierarchy before the next lookup finds it.
            findViewById<ViewStub>(R.id.showReference)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tag_show_reference).setOnClickListener {
                showReferences()
            }
        }
    }

    private fun showReferences() {
        // A fresh list is always handed to the dialog; it stays empty unless the references are
        // present and pass the check below.
        val list: ArrayList<Reference> = ArrayList()
        if (!com.bytedance.common.utility.collection.b.a(model?.card?.references)){
            model?.card?.references?.let { list.addAll(it) }
        }
        ReferenceDialog(context, list).show()
        // Tracking runs after the dialog is shown, and any exception from it, including one from a
        // null model, is swallowed so it cannot affect the dialog.
        try {
            trackView(model!!.card)
        } catch (e: Exception) {

        }
    }

    private fun trackView(card: Card){
        val map = HashMap<String, Any>()
        map["course_id"] = card.bankeId
        map["course_name"] = card.title
        // A missing orderInfo sends an empty order_id instead of leaving the key out.
        map["order_id"] = if (model?.orderInfo == null) "" else model!!.orderInfo!!.subOrderId
        TeaEventSender.sendEvent("view_order_material", map)
    }

    // Each teacher becomes "Name(Type)" followed by two spaces, so the result ends with a double
    // space; e.g. two teachers give "A(x)  B(y)  ".
    private fun joinTeachers(teachers: List<Teacher>): String {
        if (com.bytedance.common.utility.collection.b.a(teachers)) {
            return ""
        }
        val builder = StringBuilder()
        for (teacher in teachers) {
            builder.append(teacher.name).append("(").append(teacher.readableTeacherType)
                .append(")").append("  ")
        }
        return builder.toString()
    }
}
