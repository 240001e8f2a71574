/*
 * Runs when a re-upload ends, with an index into items or -1. It refreshes the fragment's adapter,
 * dismisses imagetransDialog if shown and refreshes the answer sheet. After that it either shows
 * ImageReUploadFailDialog wired to ReUploadFailButtonListener or posts ReUploadSubmitRunnable on
 * the pager. Those two classes read items, fragment, silent and params back from this callback.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.ImageReUploadFailDialog
import com.edu.android.widget.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Called with the index of the first failed item once the re-upload finished, or -1 if none failed.
 */
class ReUploadCompleteCallback(
    val items: List<Pair<Pair<String, Int>, *>>,
    val fragment: ExamPaperFragment,
    val silent: Boolean,
    val params: HashMap<String, Any?>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        if (PatchProxy.proxy(
                arrayOf(java.lang.Integer.valueOf(index)),
                this, changeQuickRedirect, false, 7719
            ).isSupported) {
            return
        } else {
            fragment.apply {
                adapter.notifyDataSetChanged()
                imagetransDialog?.apply {
                    if (isShowing) dismiss()
                }
                answerSheet?.refreshSelection()

                // The failure dialog appears only for a non-silent run with a real index;
                // silent=true with index 2 still goes straight to submitting.
                if (!silent && index != -1) {
                    val dialog = ImageReUploadFailDialog()
                    dialog.init(examination.examType, ReUploadFailButtonListener(dialog, this@ReUploadCompleteCallback, index))
                    if (!silent) dialog.show(requireActivity().supportFragmentManager)
                } else {
                    // The delay is 100 ms when silent and 300 ms otherwise; requireView throws if
                    // the fragment has no view by then.
                    requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager)
                        .postDelayed(ReUploadSubmitRunnable(this@ReUploadCompleteCallback), if (silent) 100 else 300)
                }
            }
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
