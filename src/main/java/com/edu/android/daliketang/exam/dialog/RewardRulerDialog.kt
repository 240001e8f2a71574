/*
 * Dialog fragment that lists reward rules, passed as strings under the "rulers" argument,
 * rendering each one as LaTeX text. onCreate applies common_dialog_style, and onCreateView
 * inflates the layout. onViewCreated reads the list and dismisses at once if it is empty.
 * Otherwise it wires the close button and appends one LaTeXtView per rule to rulerLayout in list
 * order.
 */
package com.edu.android.daliketang.exam.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.daliketang.exam.subjective.R
import com.edu.ev.latex.android.LaTeXtView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * @description 奖励规则弹窗
 */
class RewardRulerDialog : BaseDialogFragment() {

    /**
     * Only the theme changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 7250).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When a patch handles the call, its result is returned as the view. Otherwise the
        // reward-rule layout is inflated without being attached to container.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this,
            changeQuickRedirect, false, 7251)
        return if (result.isSupported) {
            result.result as View?
        } else {
            inflater.inflate(R.layout.exam_dialog_reward_ruler, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 7252).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both give an empty list, which closes the dialog
        // before any view is wired.
        val rulers: ArrayList<String> = arguments?.getStringArrayList("rulers") ?: arrayListOf()
        if (rulers.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        view.findViewById<TextView>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            val changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7256).isSupported) {
                    return
                }
                dismissAllowingStateLoss()
            }
        })
        // Rules keep their list order; each becomes a 16-size LaTeXtView in font colour f1.
        rulers.forEachIndexed { index, s ->
            val latexTxt = LaTeXtView(requireContext()).apply {
                textSize = 16F
                setWidthWrapMode(true)
                setTextColor(resources.getColor(R.color.font_color_f1))
                setLaTeXText(s)
            }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // The first rule sits flush at the top; each later rule gets a top margin computed by
            // g.a from 14.
            params.topMargin = if (index == 0) 0 else org.jetbrains.anko.g.a(requireContext(), 14)
            view.findViewById<LinearLayout>(R.id.rulerLayout).addView(latexTxt, params)
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7255).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
