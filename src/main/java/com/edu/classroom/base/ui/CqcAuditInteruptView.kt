/*
 * Shows a RelativeLayout inflated from audit_interupt_view, with a fixed message in interupt_tv
 * and an exit button whose click action the caller supplies. All three constructors do the same
 * inflation and set the same text, so the synthetic interupt_tv lookup works however the view is
 * created, whether from code or from XML.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.edu.android.daliketang.R
import kotlinx.android.synthetic.main.audit_interupt_view.view.*

class CqcAuditInteruptView : RelativeLayout {

    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.audit_interupt_view, this, true)
        interupt_tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.audit_interupt_view, this, true)
        interupt_tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.audit_interupt_view, this, true)
        interupt_tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    // Each call replaces the button's previous listener, and the given lambda runs on every click.
    fun setClickListener(t: () -> Unit){
        findViewById<View>(R.id.btn_exit_class).setOnClickListener(ExitClickListener(t))
    }

    class ExitClickListener(private val listener: () -> Unit) : OnClickListener {
        override fun onClick(v: View?) {
            listener()
        }
    }
}
