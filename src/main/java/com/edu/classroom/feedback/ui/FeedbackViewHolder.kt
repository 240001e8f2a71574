/*
 * Binds one selectable problem type in the feedback list and keeps its checked state in the icon
 * drawable's level, 1 for checked and 0 for unchecked. Each click flips that level and updates the
 * shared ProblemSelectListener controller: it adds or removes the id and name, changes
 * problemSelectCount by one, and asks otherProblemListener to recheck whether submitting is
 * allowed. When the clicked type is the default type, the extra input is shown on check and hidden
 * on uncheck.
 */
package com.edu.classroom.feedback.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.BaseFeedViewHolder
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.feedback.type.isDefaultType

class FeedbackViewHolder(private val view: View) : BaseFeedViewHolder<FeedbackViewItem>(view) {

    private val textViewLazy = lazy { view.findViewById<TextView>(R.id.item_text) }
    private val imageViewLazy = lazy { view.findViewById<ImageView>(R.id.item_icon) }

    private fun getTextView() = textViewLazy.value
    private fun getImageView() = imageViewLazy.value


    override fun bindItem(item: FeedbackViewItem) {
        val controller: ProblemSelectListener = getController(ProblemSelectListener::class.java)
        val problemType = item.problemType

        // A row with no problem type is hidden entirely and is given no click listener in this
        // bind.
        if (problemType == null) {
            getImageView().visibility = View.GONE
            getTextView().visibility = View.GONE
        } else {
            getTextView().text = problemType.type_name
            // A rebind shows what the controller currently holds.
            getImageView().drawable.level = if (problemType.type_id in controller.selectIds) 1 else 0
            // The tag carries the id and name to the click handler, which reads them back from the
            // tag rather than from item.
            getImageView().tag = Pair(problemType.type_id, problemType.type_name)
            TouchAreaUtils.expandTouchAreaDefault(getImageView())
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dataTag = getImageView().tag as? Pair<*, *>
                    // A missing or mistyped tag falls back to id -1 and an empty name.
                    val id = dataTag?.first as? Int ?: -1
                    val name = dataTag?.second as? String ?: ""
                    // The icon's current level, not the controller's list, decides whether this
                    // click checks or unchecks the row.
                    if (getImageView().drawable.level == 0) {
                        getImageView().drawable.level = 1
                        controller.addSelectedItem(id, name)
                        val typeIdValue = controller.getTypeId(getImageView().tag as? Pair<Int,String>)?.toString()?:""
                        if (isDefaultType(typeIdValue)) {
                            controller.otherProblemListener?.onInputShow()
                        }
                        controller.problemSelectCount += 1
                        controller.otherProblemListener?.onSubmitCheck()
                    } else {
                        getImageView().drawable.level = 0
                        controller.removeSelectedItem(id)

                        val typeIdValue = controller.getTypeId(getImageView().tag as? Pair<Int, String>)?.toString()?:""
                        if (isDefaultType(typeIdValue)) {
                            controller.otherProblemListener?.onInputHide()
                        }
                        controller.problemSelectCount -= 1
                        controller.otherProblemListener?.onSubmitCheck()
                    }
                }

            })
        }
    }

}
