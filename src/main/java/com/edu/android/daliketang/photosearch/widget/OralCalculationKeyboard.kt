/*
 * Wraps an inflated layout that pairs a formula answer input view with an on-screen keyboard view,
 * and connects the keyboard to the answer view so key presses edit its LaTeX content. Callers
 * configure it mostly through setters that forward callbacks to the answer view, and through
 * enable toggles that swap the confirm button between an active and a disabled background. A
 * delete flag is shared between updateDelAndConfirm and the wrapped input interceptor, so turning
 * delete off also makes the wrapper return true for every key. The answer view starts hidden, and
 * it is hidden again, with a callback fired, when a delete leaves it empty.
 */
package com.edu.android.daliketang.photosearch.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaContext
import com.edu.android.daliketang.photosearch.R
import kotlinx.android.synthetic.main.layout_oral_calculation_keyboard.view.*

class OralCalculationKeyboard @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    companion object

    // When false, the wrapper installed by setInputInterceptor returns true for each key before
    // checking anything else; only updateDelAndConfirm changes it.
    private var delEnabled = true
    private var confirmMode = true
    private val confirmText = "确认"
    private val submitText = "提交"

    // When false, the wrapper in setInputInterceptor skips its fraction rules and hands every key
    // straight to the caller's interceptor.
    var enableFractionNesting = true

    // Called by the delete button handler after a delete leaves the LaTeX string empty, right
    // after the answer view is hidden.
    var onEmptyAfterDel: (() -> Unit)? = null

    init {
        initView(attributes)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_oral_calculation_keyboard, this)
        // Styled attributes are read only when attributes are supplied, as when inflating from
        // XML; otherwise the answer view keeps its own cursor color and background.
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(
                attrs, R.styleable.FormulaInputKeyboard, 0, 0
            )
            // Falls back to blue when cursor_color is not set.
            val cursorColor =
                typeArray.getColor(R.styleable.FormulaInputKeyboard_cursor_color, Color.BLUE)
            answer_input_view.setCursorColor(cursorColor)
            answer_input_view.setBackgroundColor(
                ResourcesCompat.getColor(
                    this@OralCalculationKeyboard.resources, R.color.white, null
                )
            )
            // The TypedArray must not be used after this recycle call.
            typeArray.recycle()
        }
        // initKeyboard touches the inflated child views, so it has to run after the inflate call
        // above.
        initKeyboard()
        isFocusableInTouchMode = true
        isFocusable = true
    }

    // Makes the same enable-plus-background switch as the confirm branch of updateDelAndConfirm,
    // but leaves the delete flag and the delete button unchanged.
    fun setConfirmOrSubmitEnable(enabled: Boolean) {
        tv_confirm.isEnabled = enabled
        if (enabled) {
            tv_confirm.background = ResourcesCompat.getDrawable(
                this@OralCalculationKeyboard.resources,
                R.drawable.bg_keyboard_btn_blue,
                null
            )
        } else {
            tv_confirm.background = ResourcesCompat.getDrawable(
                this@OralCalculationKeyboard.resources,
                R.drawable.bg_keyboard_btn_blue_unable,
                null
            )
        }
    }

    fun setInputReadyCallback(callback: ((Boolean) -> Unit)?) {
        answer_input_view.onInputReadyCallback = callback
    }

    // Passing null removes interception entirely; otherwise the caller's interceptor is wrapped so
    // that the delete flag and the fraction rules are checked first.
    fun setInputInterceptor(interceptor: AnswerInputView.InputInterceptor?) {
        if (interceptor == null) {
            answer_input_view.onInputInterceptor = null
            return
        }
        answer_input_view.onInputInterceptor = object : AnswerInputView.InputInterceptor {
            override fun intercept(keyCode: Int, text: String, context: FormulaContext): Boolean {
                if (!delEnabled) return true
                if (!enableFractionNesting) {
                    return interceptor!!.intercept(keyCode, text, context)
                }

                // Inside a fraction, a key counts as intercepted when its code is non-negative and
                // is not delete, and empty text always forces interception. The caller's
                // interceptor runs only in that case, and its return value is ignored. For
                // example, KEYCODE_DEL inside a fraction with non-empty text returns false without
                // consulting it.
                val intercept = if (context == FormulaContext.FRACTION) {
                    var intercept = keyCode >= 0 && keyCode != KeyEvent.KEYCODE_DEL
                    if (text.isEmpty() && !Regex("\\d").matches(text)) {
                        intercept = true
                    }
                    if (intercept) {
                        interceptor!!.intercept(keyCode, text, context)
                    }
                    intercept
                } else {
                    // Outside a fraction, the caller's interceptor alone decides the result.
                    interceptor!!.intercept(keyCode, text, context)
                }
                return intercept
            }
        }
    }

    fun setInputCallback(callback: ((String) -> Unit)?) {
        answer_input_view.onInputCallback = callback
    }

    // Because this also sets the shared delete flag, passing false makes the installed interceptor
    // wrapper return true for every key; the confirm button follows only when updateConfirm is
    // true.
    fun updateDelAndConfirm(enabled: Boolean, updateConfirm: Boolean) {
        delEnabled = enabled
        tv_del.isEnabled = enabled
        if (updateConfirm) {
            tv_confirm.isEnabled = enabled
            if (enabled) {
                tv_confirm.background = ResourcesCompat.getDrawable(
                    this@OralCalculationKeyboard.resources,
                    R.drawable.bg_keyboard_btn_blue,
                    null
                )
            } else {
                tv_confirm.background = ResourcesCompat.getDrawable(
                    this@OralCalculationKeyboard.resources,
                    R.drawable.bg_keyboard_btn_blue_unable,
                    null
                )
            }
        }
    }

    // An empty LaTeX string empties the answer view but does not hide it and does not invoke
    // onEmptyAfterDel.
    fun clearInput() {
        answer_input_view.setLaTexString("")
    }

    /**
     * 提交键盘当前输入
     */
    fun commitInput() {
        keyboard_view.finishComposing()
    }

    fun getLaTexString(): String = answer_input_view.getLaTexString()

    fun setAnswerInputViewVisibility(isVisibility: Boolean) {
        answer_input_view.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }

    /**
     * 重置输入编辑框数学公式输入
     */
    fun resetAnswerInput() {
        answer_input_view.clear()
    }

    /**
     * 输入确认、提交
     */
    fun getConfirmOrSubmitView(): View = tv_confirm

    /**
     * 计算器切换手写
     */
    fun getHandwritingExchangeView(): View = tv_handwriting_exchange

    private fun initKeyboard() {
        // Starts in submit mode with the confirm button disabled and the answer view hidden until
        // input arrives.
        setConfirmTxt(false)
        tv_confirm.isEnabled = false
        tv_confirm.background = ResourcesCompat.getDrawable(
            this@OralCalculationKeyboard.resources,
            R.drawable.bg_keyboard_btn_blue_unable,
            null
        )
        answer_input_view.visibility = View.GONE
        // Deletes through the same key-code path as a typed delete, then checks what LaTeX
        // remains.
        tv_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                answer_input_view.sendKeyCode(KeyEvent.KEYCODE_DEL)
                if (answer_input_view.getLaTexString().isEmpty()) {
                    setAnswerInputViewVisibility(false)
                    onEmptyAfterDel?.invoke()
                }
            }
        })
        // The keyboard's key presses reach the answer view only through this connection, which is
        // made once during initialization.
        keyboard_view.setInputConnection(answer_input_view.onCreateInputConnection(null))
    }

    // Besides the label, this records the chosen mode in confirmMode.
    fun setConfirmTxt(isConfirm: Boolean) {
        tv_confirm.text = if (isConfirm) confirmText else submitText
        confirmMode = isConfirm
    }
}
