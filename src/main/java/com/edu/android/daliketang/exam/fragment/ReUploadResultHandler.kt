/*
 * Finishes an image re-upload pass for AbsSubjectivePaperFragment by refreshing the adapter and
 * answer sheet and closing imagetransDialog. When not silent and given a value other than -1, it
 * shows ImageReUploadFailDialog. That dialog's single and right buttons log a click event with the
 * shared params map, close both dialogs, move to the matching question and submit with true.
 * Otherwise the exam is submitted after a delay.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.dialog.ImageReUploadFailDialog
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.widget.SSViewPager

class ReUploadResultHandler(val items: List<Pair<*, *>>,
                            val fragment: AbsSubjectivePaperFragment,
                            val silent: Boolean,
                            val params: HashMap<String, Any>)
    : Function1<Int, Unit> {
    override fun invoke(totalFailCount: Int) {
        fragment.adapter.notifyDataSetChanged()
        fragment.imagetransDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Unlike the other dialog accesses, this one requires answerSheetDialog to be non-null and
        // throws otherwise.
        fragment.answerSheetDialog!!.refreshItems()
        if (!silent && totalFailCount != -1) {
            // 有图片转化失败
            val dialog = ImageReUploadFailDialog()
            dialog.init(fragment.examination.examType, object : CommonDialog.ButtonClickAdapter() {
                override fun onSingleClick() {
                    params["button_name"] = "back"
                    TeaEventSender.sendEvent("exercise_photo_auto_reupload_fail_button_click", params)

                    if (dialog.isShowing) {
                        dialog.dismissAllowingStateLoss()
                    }
                    fragment.answerSheetDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }

                    // totalFailCount is used as an index here, so it must lie within items and
                    // that entry's first must be a Pair, or this throws.
                    fragment.gotoQuestion(items[totalFailCount].first as Pair<*, *>)
                    fragment.onSubmitExam(true)

                }

                override fun onLeftClick() {
                    // The left button only submits, with no event, dismissal or navigation.
                    fragment.onSubmitExam()
                }

                override fun onRightClick() {
                    params["button_name"] = "submit"
                    TeaEventSender.sendEvent("exercise_photo_auto_reupload_fail_button_click", params)

                    if (dialog.isShowing) {
                        dialog.dismissAllowingStateLoss()
                    }
                    fragment.answerSheetDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    fragment.gotoQuestion(items[totalFailCount].first as Pair<*, *>)
                    fragment.onSubmitExam(true)
                }
            })
            if (!silent)
                dialog.show(fragment.requireActivity().supportFragmentManager)
        } else {
            // Submission is posted on the view pager, 100 ms later when silent and 300 ms
            // otherwise.
            fragment.requireView().findViewById<SSViewPager>(R.id.viewPager).postDelayed({
                fragment.onSubmitExam()
            }, if (silent) 100L else 300L)
        }
    }
}
