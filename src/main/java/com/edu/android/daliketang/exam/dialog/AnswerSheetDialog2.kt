/*
 * Shows an exam's answer sheet in a dialog: a bold heading for each section, then a wrapping row
 * of square question cells, with close, submit and tap-outside-to-dismiss controls. The host must
 * call updateData before the dialog is first created, because onCreate builds the grid from the
 * examination it stores. Tapping a cell reports that question to the index listener and closes the
 * sheet, and refreshSelection re-marks the answered cells while the sheet is showing. onStart
 * publishes the window's decor view as the app-wide anchor view, and onStop clears it along with
 * the listener.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.CHARS
import com.edu.android.daliketang.exam.widget.PaperAnswerSheetView
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.android.exam.widget.SpacedColorDrawable
import com.edu.android.utils.external.ScreenUtils
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.base_exam_dialog_answer_sheet.*
import java.lang.ref.WeakReference

/**
 * The callback is only reached from a tap on the submit notice, which exists for types 3 and 5.
 * The submit button goes to indexListener instead.
 */
class AnswerSheetDialog2 (
    context: Context,
    private val callback: SubmitListener
) : BaseDialog(context, R.style.common_dialog_style) {
    /**
     * Hides the bottom layout, sets a different grid height and margin, and is passed to every
     * cell's bind.
     */
    private var compactMode = false
    private lateinit var examination: UserExamination
    private var indexListener: PaperAnswerSheetView.IndexListener? = null
    /**
     * Types 3 and 5 show an icon notice whose tap submits, and type 5 then hides that notice. Any
     * other value shows the hand-in wording.
     */
    private var sheetType = 0 //答题卡类型，看下文
    /**
     * Only compared in updateData, to decide whether to rebuild.
     */
    private var displayFlag = false
    /**
     * Set at the end of onCreate, so updateData never rebuilds into views that setContentView has
     * not inflated yet.
     */
    private var contentBuilt = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every method first offers the call to PatchProxy with its own index. If that call
        // reports it as supported, the method returns and the rest of the body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7209).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Must be created before rebuildItems runs, which hands it to every section's
        // FlexboxLayout. Because it is lateinit, using it earlier would throw.
        dividerDrawable = SpacedColorDrawable(getContext(), 16)
        val window: Window? = window
        if (window != null) {
            window.setWindowAnimations(R.style.answer_sheet_dialog_animation)
        }
        setContentView(R.layout.base_exam_dialog_answer_sheet)
        // A tap on the root dismisses the dialog. contentView and bottomLayout get empty
        // listeners, which make them clickable, so taps inside the sheet are consumed instead of
        // closing it.
        dialogRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                if(PatchProxy.proxy(arrayOf<Any?>(p0), this, changeQuickRedirect, false, 7218).isSupported){
                    return
                }
                this@AnswerSheetDialog2.dismiss()
            }

        })
        contentView.setOnClickListener(ContentClickListener)
        bottomLayout.setOnClickListener(BottomLayoutClickListener)
        val bottomLayout = findViewById<LinearLayout>(R.id.bottomLayout)
        bottomLayout.setVisibility(if (compactMode) View.GONE else View.VISIBLE)
        btnClose.setOnClickListener (
            object : View.OnClickListener {
                override fun onClick(p0: View) {

                    if(PatchProxy.proxy(arrayOf<Any?>(p0), this, changeQuickRedirect, false, 7219).isSupported){
                        return
                    }
                    this@AnswerSheetDialog2.dismiss()
                }

            }
        )
        btnSubmit.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View) {
                    if(PatchProxy.proxy(arrayOf<Any?>(p0), this, changeQuickRedirect, false, 7220).isSupported){
                        return
                    }
                    // Submit only forwards to indexListener, which onStop clears and updateData
                    // gives again before the next show.
                    indexListener?.onSubmit()
                }

            }
        )
        // Reads the examination stored by updateData, which is lateinit and throws if updateData
        // was never called.
        rebuildItems()
        // The grid's max height is the screen height minus the result for 205 in compact mode, or
        // for 335 otherwise. Only compact mode adds a bottom margin.
        if (compactMode) {
            val qtnGridParams = questionGrid.getLayoutParams() as ConstraintLayout.LayoutParams
            val screenHeight: Int = ScreenUtils.getScreenHeight()
            questionGrid.maxHeight = screenHeight - org.jetbrains.anko.g.a(getContext(), 205)
            qtnGridParams.bottomMargin = org.jetbrains.anko.g.a(getContext(), 16)
            questionGrid.setLayoutParams(qtnGridParams)
        } else {
            val screenHeight: Int = ScreenUtils.getScreenHeight()
            questionGrid.maxHeight = screenHeight - org.jetbrains.anko.g.a(getContext(), 335)
        }
        contentBuilt = true
    }

    private lateinit var dividerDrawable: ColorDrawable
    /**
     * Shared by all cells. Views other than QuestionIndexItemView are ignored, and a cell reports
     * Pair(stem, points) and then dismisses.
     */
    private val itemClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7217).isSupported){
                return
            }
            if (v is QuestionIndexItemView) {
                indexListener?.onIndexClick(Pair(v.questionNode.stem, v.questionNode.points))
                dismiss()
            }
        }
    }

    private fun rebuildItems() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7210).isSupported) {
            return
        }
        // If clearing fails, the error is printed and building carries on, appending after any
        // views that remain.
        try {
            container.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // i is zero-based, so the first heading uses CN_CHARS[1], and CN_CHARS needs more entries
        // than there are sections. Only the first heading gets the result for 0 as its top margin;
        // later ones use 40.
        for ((i, part) in examination.sections.withIndex()) {
            val sectionTitle = TextView(context)
            sectionTitle.setText("第${CHARS.CN_CHARS[i + 1]}部分 ${part.sectionName}")
            sectionTitle.setTextSize(16f)
            sectionTitle.typeface = Typeface.DEFAULT_BOLD
            sectionTitle.setTextColor(sectionTitle.resources.getColor(R.color.font_color_f0))
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin =
                if (i == 0) org.jetbrains.anko.g.a(sectionTitle.context, 0) else org.jetbrains.anko.g.a(
                    sectionTitle.context,
                    40
                )
            sectionTitle.layoutParams = lp
            container.addView(sectionTitle)
            // One wrapping row per section, with the divider shown only between cells, not at the
            // edges.
            val flexboxLayout = FlexboxLayout(context).apply {
                setDividerDrawable(this@AnswerSheetDialog2.dividerDrawable)
                setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.topMargin = org.jetbrains.anko.g.a(context, 16)
                this.layoutParams = lp

            }
            container.addView(flexboxLayout)

            // When a question's tree has a non-empty questionNodes list, each child gets a cell
            // and the parent gets none; a tree with three children yields three cells. A null or
            // empty list falls through the elvis to a single cell for quesTree itself.
            part.questions
                .forEach { q ->
                    //为复合题
                    q.quesTree.questionNodes?.takeIf { it.isNotEmpty() }?.let {
                        it.forEach { quesNode ->
                            addQuestionItem(flexboxLayout, quesNode)
                        }
                    } ?: addQuestionItem(flexboxLayout, q.quesTree)
                }
        }
        // Re-applied on each rebuild, using the compactMode value current at that time.
        bottomLayout.setVisibility(if (this@AnswerSheetDialog2.compactMode) View.GONE else View.VISIBLE)

        //根据不同类型展示不同提示
        if (sheetType == 3 || sheetType == 5) {
            val topIcon: Drawable? =
                ContextCompat.getDrawable(context, R.drawable.info_icon)
            // A compound drawable needs bounds to draw, here 17 by 17 via ToastUtils.dipToPx. A
            // missing drawable leaves the notice without an icon.
            if (topIcon != null) {
                topIcon.setBounds(
                    0,
                    0,
                    ToastUtils.dipToPx(context, 17f).toInt(),
                    ToastUtils.dipToPx(context, 17f).toInt()
                )
            }
            submitNoticeView.setCompoundDrawables(null, null, topIcon, null)
            submitNoticeView.setText("提交前多仔细检查 分数越高金币越多")
            submitNoticeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7216).isSupported){
                        return
                    }
                    //防抖策略
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    callback.submit()

                }
            })
            // Type 5 hides the notice, but its icon and listener have still been set.
            if (sheetType == 5) {
                submitNoticeView.setVisibility(View.GONE)
            }
            btnSubmit.setText("提交")
        } else {
            submitNoticeView.setText("交卷前多仔细检查，祝你取得满意的成绩")
            btnSubmit.setText("交卷")

        }
    }

    /**
     * Every call stores all values, but the sheet is rebuilt only when displayFlag changes after
     * onCreate has run. A new examination or type sent with the same displayFlag is stored but not
     * drawn until the next rebuild.
     */
    fun updateData(
        compactMode: Boolean, examination: UserExamination, indexListener: PaperAnswerSheetView.IndexListener,
        type: Int, displayFlag: Boolean
    ) {
        // The booleans are passed to PatchProxy as bytes 1 or 0, and the type as a boxed Integer.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (compactMode) 1 else 0).toByte(),
                    examination,
                    indexListener,
                    Integer.valueOf(type),
                    (if (displayFlag) 1 else 0).toByte()
                ), this, changeQuickRedirect, false, 7211
            ).isSupported
        ) {
            return
        }
        this.compactMode = compactMode
        this.examination = examination
        this.indexListener = indexListener
        sheetType = type
        if (this.displayFlag != displayFlag) {
            this.displayFlag = displayFlag
            if (contentBuilt) {
                rebuildItems()
            }
        }
    }

    private fun addQuestionItem(parent: ViewGroup, questionNode: QuestionNode) {
        if (PatchProxy.proxy(arrayOf(parent, questionNode), this, changeQuickRedirect, false, 7212).isSupported) {
            return
        }
        // Every cell is sized 40 by 40 through the same conversion and shares itemClickListener,
        // which reads back the node passed to bind.
        val item = QuestionIndexItemView(context, null)
        item.setOnClickListener(itemClickListener)
        item.bind(questionNode, compactMode)
        item.setLayoutParams(
            ViewGroup.LayoutParams(
                org.jetbrains.anko.g.a(context, 40),
                org.jetbrains.anko.g.a(context, 40)
            )
        )
        parent.addView(item)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7213).isSupported) {
            return
        }
        // The anchor is set before super.onStart. It is held through a WeakReference, so the
        // application object does not keep the decor view alive.
        val window: Window? = window
        if (window != null) BaseApplication.getInstance()
            .anchorView = WeakReference(window.getDecorView())
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7214).isSupported) {
            return
        }
        // Clears whatever WeakReference is currently stored as anchorView, before super.onStop.
        val anchor: WeakReference<View>? = BaseApplication.getInstance()
            .anchorView
        anchor?.clear()
        super.onStop()
        // Dropped at each stop; the host hands it in again through updateData before a show.
        indexListener = null
    }

    /**
     * Shared singleton listeners whose empty bodies exist only to make the views clickable.
     */
    object ContentClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object BottomLayoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    fun refreshSelection() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7215).isSupported) {
            return
        }
        // Does nothing while the dialog is hidden. It walks container's FlexboxLayouts and their
        // cells, skipping headings, and marks a cell selected when its question is answered.
        if (this.isShowing) {
            container.forEach { parent2 ->
                if (parent2 is FlexboxLayout) {
                    parent2.forEach { flexView->
                        if (flexView is QuestionIndexItemView) {
                            flexView.isSelected = !flexView.questionNode.isUnanswered
                        }
                    }
                }
            }
        }
    }
}
