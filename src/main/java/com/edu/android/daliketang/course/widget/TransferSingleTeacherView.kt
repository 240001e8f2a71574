package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.facebook.drawee.view.SimpleDraweeView

class TransferSingleTeacherView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : BaseCourseCardView(context, attrs) {


    override fun getLayoutId(): Int {
        return R.layout.course_view_transfer_in_single_teacher
    }

    override fun bind(position: Int, card: Card?) {
        // The parent bind runs first; the teacher list below is read from card afterwards.
        super.bind(position, card)
        // With a null or empty teacher list, the image and name keep whatever they last showed.
        if(this.card.teacherList==null||this.card.teacherList.size==0){
            return
        }
        // only the first teacher of the card is shown
        val teacher = this.card.teacherList[0]
        val sdvImage = findViewById<SimpleDraweeView>(R.id.teacher_image)
        sdvImage.setImageURI(teacher.bustUrl)
        val tvName = findViewById<TextView>(R.id.teacher_name)
        tvName.text = teacher.name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
}
