/*
 * Bottom dialog for picking a speed value from speedOptions. It checks the radio button for the
 * current speed, then on any change reports the chosen value to listener and closes. show and
 * dismiss run slideDialog on targetView, with the real close in dismissInternal from the
 * animationEnd callback. Each method first returns early when PatchProxy.proxy reports
 * isSupported.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.widget.slideDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SpeedDialog(context : Context, private val speed : Float, private var listener : SpeedSelectListener ?) : BaseDialog(context, R.style.common_dialog_style) {
    // 倍速选项
    private val speedOptions = listOf(2f, 1.5f, 1.25f, 1f, 0.8f)

    override fun onCreate(savedInstanceState : Bundle ?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17625).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_change_speed)
        bindViews()
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17626).isSupported) {
            return
        }
        findViewById<FrameLayout>(R.id.bgView).setOnClickListener{
            dismiss()
        }
        // Uses an exact Float match. For example, speed 1.25f gives index 2, which checks the
        // third child.
        val res = speedOptions.indexOf(speed)
        // The button is checked before the change listener is set, so the initial selection
        // neither reports a speed nor closes the dialog.
        findViewById<RadioGroup>(R.id.statusRadioGroup).check(findViewById<RadioGroup>(R.id.statusRadioGroup).getChildAt(res).id)
        findViewById<RadioGroup>(R.id.statusRadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.speed1 ->  listener?.onSpeedSelected(speedOptions[0])
                R.id.speed2->    listener?.onSpeedSelected(speedOptions[1])
                R.id.speed3->    listener?.onSpeedSelected(speedOptions[2])
                R.id.speed4->   listener?.onSpeedSelected(speedOptions[3])
                R.id.speed5->   listener?.onSpeedSelected(speedOptions[4])
            }
            // Closes after every checked change, even for an id that matches none of the branches.
            this.dismiss()
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17627).isSupported) {
            return
        }
        super.show()
        // Posted so that slideDialog runs on a later main-thread pass, after super.show has
        // returned.
        findViewById<LinearLayout>(R.id.targetView).post{
            slideDialog(findViewById<LinearLayout>(R.id.targetView), this)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17628).isSupported) {
            return
        }
        // super.dismiss is reached only through animationEnd, and an exception thrown there is
        // caught and dropped.
        slideDialog(findViewById<LinearLayout>(R.id.targetView), this, isDismiss = true, animationEnd = {
            try {
                dismissInternal()
            }catch (ex : Exception){

            }
        })
    }

    override fun onDetachedFromWindow(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17629).isSupported) {
            return
        }
        // Later checked changes report no speed but still close the dialog.
        listener = null
        super.onDetachedFromWindow()
    }


    interface SpeedSelectListener {
        fun onSpeedSelected(speed: Float)
    }

     private fun dismissInternal(){
        if (PatchProxy.proxy(arrayOf<Any>( this), null, changeQuickRedirect, true, 17630).isSupported) {
            return
        }
        super.dismiss()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
