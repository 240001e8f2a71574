/*
 * Provides a bottom-docked chat input dialog with a field capped at MAX_WORD_COUNT characters, a
 * remaining-character counter and a send button. Callers hand in initial text and selection
 * through setEditTextContent, and initEditText applies them both when the view is created and on
 * every show(). Each text edit and selection change is forwarded to onInputListener and refreshes
 * the counter. Send passes the normalised text to the listener and dismisses, and dismiss() hides
 * the soft keyboard first.
 */
package com.edu.classroom.im.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.view.widget.SelectionEditText

class ChatInputDialogFragment : DialogFragment() {
    private var sendTv: TextView? = null
    private var inputEt: SelectionEditText? = null
    /**
     * When this is null, text, selection and send events are dropped, though send still dismisses
     * the dialog.
     */
    var onInputListener: OnInputListener? = null

    /**
     * -1 means the cursor goes to the end of the content, as resolved by getEditSelectionPosition.
     */
    private var initSelectionStart = -1
    private var initSelectionEnd = -1
    private var initContent: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.ev_im_chat_input_dialog, container, false)
        inputEt = v.findViewById(R.id.et_send_msg)
        sendTv = v.findViewById(R.id.tv_send)
        // Trims characters up to ' ' from both ends, then collapses each run of spaces, newlines
        // and tabs into one space. For example, "  hi\n\t there " becomes "hi there".
        sendTv!!.setOnClickListener {
            inputEt!!.let { editText ->
                val sendContent =
                    editText.text.toString().trim { it <= ' ' }.replace("[ \n\t]+".toRegex(), " ")
                onInputListener?.onSend(sendContent)
            }
            dismiss()
        }
        inputEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This also fires for the setText calls in initEditText, so the listener sees restored
            // content as a change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onInputListener?.onTextChanged2(s?.toString() ?: "")
                calculateTextLeft(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // LengthFilter caps the text at 40 characters, and TrimInputFilter strips edge spaces and
        // newlines only from text inserted into an empty field.
        inputEt?.filters = arrayOf(
            InputFilter.LengthFilter(MAX_WORD_COUNT),
            TrimInputFilter
        )
        inputEt?.onSelectionChangeListener = object : SelectionEditText.OnSelectionChangeListener {
            override fun onSelectionChanged(selStart: Int, selEnd: Int) {
                onInputListener?.onSelectionChanged(selStart, selEnd)
            }
        }
        initEditText()
        return v
    }

    interface OnInputListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
        fun onSend(content: String)
        fun onTextChanged2(text: String)

        companion object
    }

    /**
     * count is 40 minus the length. Send is enabled only for lengths 1..40, so "hello" gives 35
     * and enabled, while empty text gives 40 and disabled. The counter colour is f2 for counts
     * 1..40 and f11 only when count reaches 0, at 40 characters.
     */
    private fun calculateTextLeft(text: String?) {
        val count = MAX_WORD_COUNT - (text?.length ?: 0)
        view?.findViewById<TextView>(R.id.tv_text_count)?.let { tv ->
            tv.text = count.toString()
        }
        sendTv?.isEnabled = count in 0 until MAX_WORD_COUNT
        view?.findViewById<TextView>(R.id.tv_text_count)
            ?.setTextColor(
                if (count in 1..MAX_WORD_COUNT) {
                    resources.getColor(R.color.font_color_f2)
                } else {
                    resources.getColor(R.color.font_color_f11)
                }
            )
    }

    /**
     * Null initContent is treated as empty. Both selection ends are clamped into the content
     * before being applied.
     */
    private fun initEditText() {
        val content = initContent ?: ""
        inputEt?.setText(content)
        calculateTextLeft(content)
        val selectionStart = getEditSelectionPosition(initSelectionStart)
        val selectionEnd = getEditSelectionPosition(initSelectionEnd)
        setInputSelection(selectionStart, selectionEnd)
    }

    /**
     * For content "abc", -1 yields 3, 7 is clamped to 3 and -5 is clamped to 0. The call also sets
     * the field's text to the stored content again.
     */
    private fun getEditSelectionPosition(originPosition: Int): Int {
        val content = initContent ?: ""
        inputEt?.setText(content)
        var result = content.length
        val start = 0
        // -1 places the cursor at the end of the content
        result = if (originPosition == -1) {
            result
        } else {
            originPosition
        }
        return result.coerceAtMost(content.length).coerceAtLeast(start)
    }

    /**
     * Can be called before the view exists: inputEt is then null, so the values are only stored,
     * and onCreateView applies them later through initEditText.
     */
    fun setEditTextContent(content: String?, startSelection: Int = -1, endSelection: Int = -1) {
        initSelectionStart = startSelection
        initSelectionEnd = endSelection
        initContent = content
        initEditText()
    }

    /**
     * Any exception from setSelection is swallowed, so the field keeps its previous selection.
     */
    private fun setInputSelection(selectStart: Int, selectEnd: Int) {
        try {
            inputEt?.setSelection(selectStart, selectEnd)
        } catch (e: Exception) {
        }
    }

    /**
     * Throws if the fragment is not attached to an activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomDialog(
        activity!!,
        activity!!,
        R.style.ImEditDialogTheme
    )

    override fun onResume() {
        super.onResume()
        // Reports the INPUT function with state 0 while resumed; onPause reports 8.
        ChatLogReporter.instance.logFunctionState(ChatFunction.INPUT, 0)
    }

    override fun onPause() {
        super.onPause()
        ChatLogReporter.instance.logFunctionState(ChatFunction.INPUT, 8)
    }

    /**
     * showNow commits synchronously, so the view exists before initEditText runs. If a fragment
     * with this tag is already added, it is not shown again, but the content is still refreshed
     * and focus requested. Any error is logged and not rethrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragment = manager.findFragmentByTag(tag)
            if (fragment == null || !fragment.isAdded) {
                showNow(manager, tag)
            }
            initEditText()
            inputEt?.isFocusable = true
            inputEt?.isFocusableInTouchMode = true
            inputEt?.requestFocus()
        } catch (e: Throwable) {
            Logger.d(TAG, "show error", e)
        }
    }

    /**
     * The keyboard is hidden using the input field's window token before the dialog is removed.
     * Errors are logged only.
     */
    override fun dismiss() {
        try {
            inputEt?.let { editText ->
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(
                        editText.windowToken,
                        0
                    )
            }

            super.dismiss()
        } catch (e: Throwable) {
            Logger.d(TAG, "dismiss error", e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by the length filter, the counter and the send-button rule.
         */
        private const val MAX_WORD_COUNT = 40
        private const val TAG = "ChatInputDialogFragment"
    }
}
