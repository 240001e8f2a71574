/*
 * Wires the secondary confirm dialog's close, cancel and continue views to the three matching
 * SecondaryConfirmListener callbacks at construction.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.edu.android.daliketang.R

class SecondaryConfirmWrapper(view: View) : BaseViewHolder(view) {

    private val closeView: ImageView = view.findViewById(R.id.iv_secondary_confirm_close)
    private val cancelView: TextView = view.findViewById(R.id.tv_cancel)
    private val continueView: TextView = view.findViewById(R.id.tv_continue)

    /**
     * The listener is looked up on each click, so it can be assigned after construction; taps made
     * while it is null are dropped.
     */
    var listener: SecondaryConfirmListener? = null

    init {
        closeView.setOnClickListener {
            listener?.onCloseClick()
        }
        cancelView.setOnClickListener {
            listener?.onCancelClick()
        }
        continueView.setOnClickListener {
            listener?.onContinueClick()
        }
    }

    interface SecondaryConfirmListener {
        fun onCloseClick()
        fun onCancelClick()
        fun onContinueClick()
    }

}
