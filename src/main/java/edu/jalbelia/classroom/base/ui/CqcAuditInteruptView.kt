/*
 * Inflates an interruption layout into itself and fills its text view with a fixed message saying
 * the class was interrupted and asking the user to wait for the teacher. All three constructors
 * repeat the same inflate-then-set-text steps, so the message is in place whichever constructor is
 * used. The exit button is wired up later through setClickListener, which wraps the given lambda
 * in ClickListener.
 */
package edu.jalbelia.classroom.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.edu.android.daliketang.R

class CqcAuditInteruptView : RelativeLayout {

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // findViewById on the next line can find interupt_tv.
        LayoutInflater.from(context).inflate(R.layout.classroom_audit_interupt_view, this, true)
        val tv = findViewById<TextView>(R.id.interupt_tv)
        tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    constructor(context: Context,attributeSet: AttributeSet?):super(context,attributeSet){
        LayoutInflater.from(context).inflate(R.layout.classroom_audit_interupt_view, this, true)
        val tv = findViewById<TextView>(R.id.interupt_tv)
        tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    constructor(context: Context,attributeSet: AttributeSet?, default: Int):super(context,attributeSet,default){
        LayoutInflater.from(context).inflate(R.layout.classroom_audit_interupt_view, this, true)
        val tv = findViewById<TextView>(R.id.interupt_tv)
        tv.text = "发生了点小意外，课程中断，请耐心等待老师处理哦"
    }

    /**
     * This must be called after construction, because btn_exit_class comes from the inflated
     * layout. Each call replaces the previous listener.
     */
    fun setClickListener(t:()->Unit){
        findViewById<View>(R.id.btn_exit_class).setOnClickListener(ClickListener(t))
    }

    class  ClickListener (private val click:()->Unit):View.OnClickListener{
        override fun onClick(v: View?) {
            click.invoke()
        }
    }
}
