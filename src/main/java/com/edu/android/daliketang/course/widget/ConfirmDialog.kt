/*
 * Shows the tip rows given at construction in a vertical list above two buttons, and reports which
 * button was tapped to the listener set through setListener.
 */
package com.edu.android.daliketang.course.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferConfirmAdapter
import com.edu.android.daliketang.course.callback.ConfirmListener
import com.edu.android.daliketang.course.entity.TextItemEntity

/**
 * The transfer confirmation: lists the tips of the check one under another (TransferConfirmAdapter) and hands the
 * user's answer to the listener, cancel or sure.
 */
class ConfirmDialog(context: Context, private val tips: List<TextItemEntity>) : Dialog(context) {

    /**
     * Null until setListener is called; while it is null, both buttons do nothing when tapped.
     */
    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_transfer_confirm_dialog)
        val list = findViewById<RecyclerView>(R.id.confirm_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = TransferConfirmAdapter(tips)
        // The click lambdas read the listener only when tapped, so setListener works before or
        // after the dialog is shown. Neither click dismisses the dialog itself.
        findViewById<View>(R.id.confirm_cancel).setOnClickListener { listener?.onCancel() }
        findViewById<View>(R.id.confirm_sure).setOnClickListener { listener?.onSure() }
    }
}
