/*
 * Shows a grid of numbered question buttons for a UserExamination and reports the tapped question
 * through a ResultCallback. bind must be called before the dialog is first shown, because onCreate
 * reads the examination and listener to build the grid. bind may be called again later, but it
 * rebuilds the grid only when the filter flag changes. Tapping a number passes its question id to
 * onResult and dismisses, the submit button calls onReset, and a tap on the root outside the
 * content dismisses. While the dialog is started, its window's decor view is published to
 * BaseApplication as a weak anchor.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.forEach
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.listener.ResultCallback
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.widget.IndexSpacingDrawable
import com.edu.android.daliketang.exam.widget.SubjectiveIndexView
import com.edu.android.exam.api.UserExamination
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.exam_dialog_answer_sheet.*

class AnswerSheetDialog(context: Context) :
        BaseDialog(context, R.style.exam_common_dialog_style) {
    // When true, the bottom bar is GONE, the content gets no bottom padding, and each item view is
    // bound with this flag.
    private var bottomHidden = false
    // Set at the end of onCreate; bind uses it to tell whether grid views exist that it can
    // rebuild.
    private var created = false
    private var filterQuestions = false
    private lateinit var examination: UserExamination
    private lateinit var indexListener: ResultCallback

    // Shared by every item view; only clicks on a SubjectiveIndexView are handled, which report
    // its question id and then dismiss the dialog.
    private val itemClickListener = object: View.OnClickListener {

        private val changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        override fun onClick(view: View?) {
            if (com.meituan.robust.PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7174).isSupported) {
                return
            }
            if (view is SubjectiveIndexView) {
                indexListener.onResult(view.getQuestionId())
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7166).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)

        window?.setWindowAnimations(R.style.answer_sheet_dialog_animation)

        setContentView(R.layout.exam_dialog_answer_sheet)

        // A tap on the root outside contentView and bottomLayout dismisses the dialog. Those two
        // get no-op listeners below, which makes them clickable, so their taps are consumed
        // instead of reaching the root.
        dialogRoot.setOnClickListener(object : View.OnClickListener {
            private val changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7175).isSupported) {
                    return
                }
                dismiss()
            }
        })
        contentView.setOnClickListener(ContentNoOpClickListener)

        bottomLayout.setOnClickListener(BottomNoOpClickListener)

        // Posted so it runs after layout, when bottomLayout.height has been measured; read
        // immediately it could still be 0. The padding keeps the last grid rows out from under the
        // bottom bar, so a 120px bar gives 120px of bottom padding.
        contentView.post(object : Runnable {
            private val changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7176).isSupported) {
                    return
                }
                if (bottomHidden) {
                    contentView.setPadding(0, 0, 0, 0)
                } else {
                    contentView.setPadding(0, 0, 0, bottomLayout.height)
                }
            }

        })

        // This runs before the posted padding step, so the bar's visibility already matches
        // bottomHidden when that step reads it.
        bottomLayout.visibility = if (bottomHidden) View.GONE else View.VISIBLE

        btnClose.setOnClickListener(object : View.OnClickListener {
            private val changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7177).isSupported) {
                    return
                }
                dismiss()
            }
        })

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            private val changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7178).isSupported) {
                    return
                }
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // 提交
                indexListener.onReset()
            }
        })

        // 指定divider
        indexGridLayout.setDividerDrawable(
            IndexSpacingDrawable(
                context,
                if (questionGrid.layoutParams is ViewGroup.MarginLayoutParams)
                    MarginLayoutParamsCompat.getMarginStart(questionGrid.layoutParams as ViewGroup.MarginLayoutParams)
                else
                    0
            )
        )
        // This must come after setContentView, which creates indexGridLayout. examination must
        // already be set by bind, or reading the lateinit throws.
        rebuildIndexGrid()

        created = true
    }

    // Clears and refills indexGridLayout from every section's questions, in order. With
    // filterQuestions on, only questions whose quesTree.defaultScore is 8 are added. Numbers come
    // from the current child count, so they count kept items only: if the first two questions are
    // skipped, the third is shown as 1.
    private fun rebuildIndexGrid() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7167).isSupported) {
            return
        }
        indexGridLayout.removeAllViews()
        examination.sections.forEach { section ->
            section.questions.forEach sections@{ question ->
                if (filterQuestions && question.quesTree.defaultScore != 8) {
                    // return@sections leaves only this question's lambda, so the loop goes on with
                    // the next question instead of stopping.
                    return@sections
                }
                val itemView = SubjectiveIndexView(context)
                itemView.setOnClickListener(itemClickListener)
                itemView.bindQuestion(question.quesTree, bottomHidden, indexGridLayout.childCount + 1)
                itemView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                indexGridLayout.addView(itemView)
            }
        }
    }

    // Stores the values that onCreate and rebuildIndexGrid read. After creation, only a change in
    // filterQuestions rebuilds the grid. A new examination or bottomHidden with the same filter
    // flag is stored, but the existing grid and bottom bar stay as they are.
    fun bind(
        bottomHidden: Boolean,
        examination: UserExamination,
        indexListener: ResultCallback,
        filterQuestions: Boolean
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (bottomHidden) 1 else 0).toByte(), examination, indexListener, (if (filterQuestions) 1 else 0).toByte()), this, changeQuickRedirect, false, 7168).isSupported) {
            return
        }
        this.bottomHidden = bottomHidden
        this.examination = examination
        this.indexListener = indexListener
        if (this.filterQuestions != filterQuestions) {
            this.filterQuestions = filterQuestions
            // 已经被创建, 重新构造
            if (created) {
                rebuildIndexGrid()
            }
        }
    }

    // Re-reads each item's selected state in place, without rebuilding. It does nothing while the
    // dialog is not showing, because show() refreshes the items itself.
    fun refreshItems() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7169).isSupported) {
            return
        }
        if (isShowing) {
            indexGridLayout.forEach {
                if (it is SubjectiveIndexView) {
                    it.updateSelectedState()
                }
            }
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7170).isSupported) {
            return
        }
        // super.show() comes first because on the first show it runs onCreate, which builds the
        // grid; the loop then refreshes the items' states.
        super.show()
        indexGridLayout?.forEach {
            (it as SubjectiveIndexView).updateSelectedState()
        }
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7171).isSupported) {
            return
        }
        // While started, BaseApplication's anchorView points weakly at this window's decor view,
        // and onStop clears that reference again.
        this.window?.let {
            BaseApplication.getInstance().anchorView = WeakReference(it.decorView)
        }
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7172).isSupported) {
            return
        }
        BaseApplication.getInstance().anchorView?.clear()
        super.onStop()
    }

    // Each PatchProxy.proxy guard in this class passes this static field; whenever a guard's
    // result reports isSupported, the method returns before its own body runs.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
