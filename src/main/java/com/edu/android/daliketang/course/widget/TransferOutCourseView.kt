/*
 * A course card for the transfer-out list that, on top of the base card binding, fills teacher
 * slots, a learn-target and star-rating block and a tip line, then applies a local fold state.
 * bind must run before fold clicks do anything, since it is where the click listener on `fold` is
 * set. handleFoldClick flips `folded`, and updateFoldViews then shows or hides the date, the
 * difficulty block and the teachers container to match. `folded` lives on the view and bind does
 * not reset it.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.common.utility.n
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.synthetic.main.course_view_transfer_out.view.*

class TransferOutCourseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCourseCardView(context, attrs) {

  // False means collapsed, so updateFoldViews hides the date, the difficulty/target block and the
  // teachers.
  private var folded: Boolean = false

  override fun getLayoutId(): Int {
    return R.layout.course_view_transfer_out
  }

  // Any Exception thrown by the base initViews is caught and dropped, so construction carries on
  // with whatever views were set up.
  override fun initViews() {
    try {
      super.initViews()
    } catch (e: Exception) {
    }
  }

  override fun bind(position: Int, card: Card?) {
    // A null card returns before super.bind, leaving the previous content in place.
    if (card == null) {
      return
    }
    super.bind(position, card)
    if (card.teacherList != null) {
      for (teacher in card.teacherList) {
        // Type 1 fills the lecturer slot, and every other type fills the tutor slot and makes it
        // visible. With several teachers of one kind, the last one wins.
        if (teacher.teacherType == 1) {
          lecturer_teacher_avatar.setImageURI(teacher.avatarUrl)
          if (!TextUtils.isEmpty(teacher.name)) {
            // Names of four or more characters are cut to three plus an ellipsis
            if (teacher.name.length >= 4) {
              lecturer_teacher_name.text = "${teacher.name.substring(0, 3)}..."
            } else {
              lecturer_teacher_name.text = teacher.name
            }
          } else {
            lecturer_teacher_name.text = ""
          }
          lecturer_teacher_desc.text = teacher.teacherDesc
        } else {
          tutor_teacher_layout.visibility = VISIBLE
          tutor_teacher_avatar.setImageURI(teacher.avatarUrl)
          tutor_teacher_name.text = teacher.name
          tutor_teacher_desc.text = teacher.teacherDesc
        }
      }
    }
    val info = card.bankeBaseInfo
    // The block is shown if there is a learn target or a positive difficulty level, and each part
    // is then shown or hidden on its own.
    if (info != null && (!TextUtils.isEmpty(info.learnTarget) || info.difficultyLevel > 0)) {
      course_difficult_level_learn_target.visibility = VISIBLE
      if (!TextUtils.isEmpty(info.learnTarget)) {
        course_learn_target.visibility = VISIBLE
        course_learn_target.text = info.learnTarget
      } else {
        course_learn_target.visibility = GONE
      }
      if (info.difficultyLevel > 0) {
        course_difficult_level.visibility = VISIBLE
        val count = course_difficult_level.childCount

        // The star size and left gap come from n.b with 12F and 2F.
        val size: Int = n.b(getContext(), 12F).toInt()
        val margin: Int = n.b(getContext(), 2F).toInt()
        // Children after index 0 are removed before stars are added, so rebinding does not pile up
        // stars. For example, with level 3 and 4 existing children, 3 are removed and 3 stars are
        // added, giving 4.
        if (count > 1) {
          course_difficult_level.removeViews(1, count - 1)
        }
        for (i in 0 until info.difficultyLevel) {
          val item = ImageView(getContext()).apply {
            setImageResource(R.drawable.course_star)
          }.also {
            it.layoutParams = LinearLayout.LayoutParams(size, size).apply {
              gravity = Gravity.CENTER_VERTICAL
              leftMargin = margin
            }
          }
          course_difficult_level.addView(item)
        }

      } else {
        course_difficult_level.visibility = GONE
      }
    } else {
      course_difficult_level_learn_target.visibility = GONE
    }
    // Only the first message is shown, and a null or empty list hides the group and clears the
    // tip.
    if (card.msgList.isNullOrEmpty()) {
      findViewById<android.view.View>(R.id.group).visibility = GONE
      course_tip.text = ""
    } else {
      findViewById<android.view.View>(R.id.group).visibility = VISIBLE
      course_tip.text = card.msgList[0]
    }
    // This runs after the difficulty block's visibility is set, so when not folded the block ends
    // up hidden anyway.
    updateFoldViews()
    // The listener is set on each bind, replacing the earlier one.
    TouchAreaHelper.expandTouchAreaUniform(fold, 100)
    fold.setOnClickListener {
      handleFoldClick()
    }
  }

  private fun handleFoldClick() {
    // Clicks that ClickIntervalChecker reports as too soon are dropped without changing state.
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return
    }
    folded = !folded
    // fold.text is only set here, so before the first click it keeps the layout's text.
    if (folded) {
      fold.text = "收起"
    } else {
      fold.text = "展开"
    }
    updateFoldViews()
  }

  private fun updateFoldViews() {
    if (folded) {
      arrow.setImageResource(R.drawable.course_transfer_arrow_up)
      course_date.visibility = VISIBLE
      val info = card.bankeBaseInfo
      // This is the same test as in bind, so unfolding never shows an empty difficulty/target
      // block.
      if (info != null && (!TextUtils.isEmpty(info.learnTarget) || info.difficultyLevel > 0)) {
        course_difficult_level_learn_target.visibility = VISIBLE
      } else {
        course_difficult_level_learn_target.visibility = GONE
      }
      teachers_container.visibility = VISIBLE
    } else {
      arrow.setImageResource(R.drawable.course_transfer_arrow_down)
      course_date.visibility = GONE
      course_difficult_level_learn_target.visibility = GONE
      teachers_container.visibility = GONE
    }
  }
}
