/*
 * Shows a bottom-anchored text input dialog for group chat. Its draft text, sending and tool state
 * all go through the HalfGroupStudentChatViewModel assigned to viewModel. onViewCreated looks up
 * the views. onResume then fills the field from the stored draft and wires the listeners through
 * initView, or dismisses at once when no view model was set. Each edit writes the draft back to
 * the view model and refreshes the send button look and the length counter.
 */
package com.edu.classroom.im.ui.group.view

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ShadowLayout
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.viewmodel.GroupTool

/**
 * @description: 大班制-文本输入弹窗
 */
class GroupChatInputDialog : DialogFragment() {
    /**
     * Bound in onViewCreated, so initView and the update methods must not run before that.
     */
    private lateinit var inputEt: EditText
    private lateinit var limitHintTv: TextView
    private lateinit var sendTv: TextView
    private lateinit var sendContainer: ShadowLayout

    /**
     * One shared instance, so the send click can detach exactly the watcher that initView
     * attached.
     */
    private val textChangeListener: TextChangeListener = TextChangeListener()

    companion object {
        private const val TAG = "GroupChatInputDialog"
        const val LIMITED_COUNT = 15
    }

    var parent: Fragment? = null
    /**
     * Must be assigned before the dialog resumes, because onResume dismisses the dialog while it
     * is still null.
     */
    var viewModel: HalfGroupStudentChatViewModel? = null

    /**
     * False for empty text and for text made only of whitespace, so three spaces neither enable
     * the button nor send.
     */
    private val sendGranted: Boolean
        get() = !inputEt.text.isBlank()

    private inner class TextChangeListener : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Runs after every attached edit, so the saved draft and both indicators stay in step with
        // the field.
        override fun afterTextChanged(s: Editable?) {
            viewModel?.setDraftText(s.toString())
            updateSendStatus()
            updateCountHintText()
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity!!, R.style.ImEditDialogTheme) {

            /**
             * Does not call super, so cancelling leaves the dialog open and only notifies the view
             * model about the input tool.
             */
            override fun cancel() {
                viewModel?.isToolEnabled(GroupTool.INPUT)
            }

            /**
             * Likewise skips super, so a back press does not dismiss the dialog here.
             */
            override fun onBackPressed() {
                viewModel?.isToolEnabled(GroupTool.INPUT)
            }

            override fun show() {
                window?.run {
                    // The window stays non-focusable while it is shown and the immersive flags are
                    // applied, then becomes focusable again so the input field can take focus.
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.BOTTOM)
                    super.show()
                    // The immersive full-screen flags are skipped on devices from the two
                    // manufacturers checked here.
                    if (!Build.MANUFACTURER.equals("vivo", ignoreCase = true) && !Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    }
                    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                // Still shows the dialog when it has no window.
                if (window == null) {
                    super.show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.group_chat_im_chat_input_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, null)
        inputEt = view.findViewById(R.id.group_chat_input_et)
        limitHintTv = view.findViewById(R.id.group_chat_input_limit_tv)
        sendTv = view.findViewById(R.id.group_chat_input_send_tv)
        sendContainer = view.findViewById(R.id.group_chat_input_send_container)

    }

    override fun onResume() {
        super.onResume()
        if (viewModel == null) {
            super.dismiss()
            return
        }
        // Runs on every resume and reloads the stored draft into the field each time.
        initView()
        ChatLogReporter.instance.logFunctionState(ChatFunction.INPUT, 0)
    }

    override fun onPause() {
        super.onPause()
        ChatLogReporter.instance.logFunctionState(ChatFunction.INPUT, 8)
    }

    private fun initView() {
        inputEt.setText(viewModel?.getDraftText())
        // Places the cursor after the restored draft.
        inputEt.setSelection(inputEt.text.length)
        inputEt.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        inputEt.addTextChangedListener(textChangeListener)

        sendTv.setOnClickListener {
            if (sendGranted) {
                // Detached first so clearing the field below does not pass an empty string to
                // setDraftText. The watcher is attached again only by the next initView.
                inputEt.removeTextChangedListener(textChangeListener)
                viewModel?.sendMessage(inputEt.text.toString())
                inputEt.setText("")
                viewModel?.isToolEnabled(GroupTool.INPUT)
            }
        }

        // Needed because the setText above can run before the watcher is attached.
        updateSendStatus()
        updateCountHintText()
    }

    private fun updateSendStatus() {
        if (sendGranted) {
            sendContainer.setBgColor(Color.parseColor("#10A4FF"))
            sendTv.alpha = 1.0f
        } else {
            sendContainer.setBgColor(Color.parseColor("#1AFFFFFF"))
            sendTv.alpha = 0.3f
        }
    }

    private fun updateCountHintText() {
        val size = inputEt.length()
        // For five characters this builds "5/15". LIMITED_COUNT appears only in this text, and
        // nothing here limits the input length.
        val ss = SpannableStringBuilder("${size}/$LIMITED_COUNT")
        if (size > 0) {
            limitHintTv.setTextColor(Color.parseColor("#FFFFFF"))
            val span = ForegroundColorSpan(Color.parseColor("#10A4FF"))
            // Colours only the count digits: for "12/15" the span covers indices 0 to 2, the two
            // digits of 12.
            ss.setSpan(span, 0, size.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            limitHintTv.setTextColor(Color.parseColor("#838DA4"))
        }
        limitHintTv.setText(ss)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
