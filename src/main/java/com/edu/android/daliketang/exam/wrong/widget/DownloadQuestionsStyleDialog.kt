/*
 * Shows a bottom dialog where the user picks one of two download styles and passes that choice to
 * a listener. Each style has a text view and an image view. One shared click listener marks the
 * tapped pair selected and bold and clears the other pair, and the first style is selected as soon
 * as the view is created. The download button reads the selection and reports 1 or 2 through
 * callBack but does not dismiss the dialog. The close button dismisses it.
 */
package com.edu.android.daliketang.exam.wrong.widget

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.ContentType
import kotlinx.android.synthetic.main.exam_dialog_download_questions_style.*

class DownloadQuestionsStyleDialog : BaseDialogFragment() {

    // The host sets this before the user taps download; while it is null, a download tap has no
    // effect.
    var callBack: StyleSelectListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exam_dialog_download_questions_style, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate, before the dialog is built, so the bottom theme and the
        // missing title take effect.
        setStyle(STYLE_NO_TITLE, R.style.exam_dialog_bottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    // Dismissing with state loss allowed avoids an exception if the host has
                    // already saved its state.
                    dismissAllowingStateLoss()
                }
            })
        val listener =
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The clicked view is matched against the four synthetic views, so tapping
                    // either the text or the image of a style takes the same branch.
                    when (view) {
                        tvStyleText1,
                        ivStyleImg1 -> {
                            tvStyleText1.typeface =
                                Typeface.DEFAULT_BOLD
                            tvStyleText1.isSelected =
                                true
                            ivStyleImg1.isSelected =
                                true
                            tvStyleText2.typeface =
                                Typeface.DEFAULT
                            tvStyleText2.isSelected =
                                false
                            ivStyleImg2.isSelected =
                                false
                        }
                        tvStyleText2,
                        ivStyleImg2 -> {
                            tvStyleText1.typeface =
                                Typeface.DEFAULT
                            tvStyleText1.isSelected =
                                false
                            ivStyleImg1.isSelected =
                                false
                            tvStyleText2.typeface =
                                Typeface.DEFAULT_BOLD
                            tvStyleText2.isSelected =
                                true
                            ivStyleImg2.isSelected =
                                true
                        }
                    }
                }
            }
        tvStyleText1.setOnClickListener(listener)
        ivStyleImg1.setOnClickListener(listener)
        tvStyleText2.setOnClickListener(listener)
        ivStyleImg2.setOnClickListener(listener)
        // Clicking the first text view in code at startup means one style is always selected
        // before download can be tapped.
        listener.onClick(tvStyleText1)
        btnDownload.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // content type 1 for the first style, 2 for the second
                var style = 1
                // Only the first text view is checked, because the listener keeps the two pairs
                // exclusive: if it is not selected, the second style must be.
                if (!tvStyleText1.isSelected) {
                    style = 2
                }
                callBack?.onStyleSelected(style)
            }
        })
    }

    // This only calls super and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Implementations receive the chosen style, 1 or 2, annotated as a @ContentType value.
    interface StyleSelectListener {
        fun onStyleSelected(@ContentType style: Int): Unit
    }
}
