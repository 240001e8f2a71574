/*
 * Shows a text bubble as a dialog pinned to the bottom of the screen, half of n.a(context) wide,
 * which the user taps to dismiss. A caller builds it through getInst, which packs the text into
 * the fragment's arguments, then attaches a listener with setListener and shows it. onCreate reads
 * the text back, and onCreateView lays out and styles the dialog window. A tap on the bubble calls
 * the listener and then dismisses it.
 */
package com.edu.android.daliketang.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R

class BubbleView : DialogFragment() {
    private val EXT_Y = "y value"
    private val EXT_BAR = "isTranslucentDecor"
    private val EXT_CONTENT = "content"
    private var content = ""
    private var listener: BubbleClickListener? = null

    /**
     * Returns a new instance instead of configuring this one, so setListener has to be called on
     * the returned fragment.
     */
    fun getInst(y: Int, isTranslucentDecor:Boolean, content:String): BubbleView {
        val fragment = BubbleView()
        val bundle = Bundle()
        bundle.putInt(EXT_Y, y)
        bundle.putBoolean(EXT_BAR, isTranslucentDecor)
        bundle.putString(EXT_CONTENT, content)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The listener may be null; with no listener, a tap only dismisses the bubble.
     */
    fun setListener(listener: BubbleClickListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built. The bubble style
        // applies only above API 29 (Q); Q itself and older use the common style.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setStyle(STYLE_NO_TITLE, R.style.bubble_view_popup_bottom)//取消标题
        } else {
            setStyle(STYLE_NO_TITLE, R.style.common_dialog_popup_bottom)
        }
        // Without arguments the dialog is dismissed, and content keeps its empty default.
        if (arguments == null) {
            dismiss()
            return
        }
        content = arguments!!.getString(EXT_CONTENT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.setCanceledOnTouchOutside(false)// 无法手动取消dialog

        val view = inflater.inflate(R.layout.layout_bubble_view, container, false)
        view.findViewById<TextView>(R.id.textContent).text = content

        val blank = view.findViewById<View>(R.id.blank)

        val blankLP = blank.layoutParams as ConstraintLayout.LayoutParams
        val window = dialog!!.window

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                window.setDimAmount(0f)
            }

            val layoutParams = window.attributes
            // Integer division rounds down, so a value of 1081 from n.a(context) gives a width of
            // 540.
            layoutParams.width = n.a(context) / 2
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assignment replaces every flag the window had with this single one. Not-touch-modal
            // lets touches outside the bubble reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams

            // These flags are changed after the attributes are applied, and only on API 30 and
            // above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)//状态栏透明
                window.navigationBarColor = Color.TRANSPARENT//导航栏透明
            }

            // The tap handler is attached only when the dialog has a window. It notifies the
            // listener first, then dismisses while allowing state loss, so a tap that arrives
            // after the host saved its state does not throw.
            view.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onClick()
                    dismissAllowingStateLoss()
                }
            })
        }
        return view
    }
    override fun onResume() {
        super.onResume()
        // Runs only on API 19 (KitKat), where it replaces the content frame's foreground with a
        // transparent drawable on every resume.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val window = dialog!!.window
            if (window != null) {
                val mContentLayout = window.decorView.findViewById<FrameLayout>(
                    android.R.id.content)
                mContentLayout.foreground = ColorDrawable(Color.TRANSPARENT)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called once per tap on the bubble, just before the bubble dismisses itself.
     */
    interface BubbleClickListener {
        fun onClick()
    }
}
