/*
 * Shows a bottom-anchored chat input dialog whose visibility is driven by the view model's
 * sendState listener: onDeactivated shows it through the parent's fragment manager, and onHidden
 * dismisses it. On each resume the view model's draft is put back into the EditText and a text
 * watcher is attached; the watcher writes every edit back to the draft and refreshes the send
 * button style and the character count hint. Pause detaches the watcher. Sending, cancel and back
 * press all call sendState.submit() instead of closing the dialog, so dismissal happens only in
 * onHidden.
 */
package com.edu.classroom.im.ui.study

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ShadowLayout
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentButtonModel
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel

/**
 * parent supplies the fragment manager used to show this dialog, and viewModel holds the draft
 * text and the send state that decides when it is shown or hidden.
 */
class StudyChatInputDialog(
    private val parent: Fragment,
    private val viewModel: StudyStudentChatViewModel
) : DialogFragment() {

    private lateinit var inputEt: EditText
    private lateinit var limitHintTv: TextView
    private lateinit var sendTv: TextView
    private lateinit var sendContainer: ShadowLayout
    /**
     * One watcher instance is kept so that onPause removes the same object initView added;
     * creating a new one on each resume would leave earlier ones attached.
     */
    private val textChangeListener: TextWatcher = TextChangeListener(
        this
    )

    private val parentManager: FragmentManager?
        get() = parent.parentFragmentManager

    private val parentLifeCycleOwner: LifecycleOwner
        get() = parent.viewLifecycleOwner

    private fun initObserver() {
        // Runs from init, before any view exists, so a later onDeactivated callback is what first
        // shows the dialog.
        viewModel.chatStateController.sendState.addListener(ChatInputObserver(this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom Dialog subclass lets cancel, back press and show be overridden.
        return ImEditDialog(
            activity!!,
            R.style.ImEditDialogTheme,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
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
        // Setup runs on every resume, not once, so the draft is restored each time the dialog
        // returns; it pairs with the watcher removal in onPause.
        initView()
        ChatLogReporter.instance.logFunctionState(
            ChatFunction.INPUT, View.VISIBLE
        )
    }

    private fun initView() {
        // The draft is set before the watcher is added, so restoring it does not write it back to
        // the view model.
        inputEt.setText(viewModel.draft)
        // Keeps the keyboard from switching to a full-screen extract editor, for example in
        // landscape.
        inputEt.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        inputEt.addTextChangedListener(textChangeListener)
        sendTv.setOnClickListener(SendClickListener(this))
        // Both refreshes are called directly because the watcher was not attached when the draft
        // was set.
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

    /**
     * Whitespace-only text counts as blank, so "   " leaves sending disabled.
     */
    private val sendGranted: Boolean
        get() = !inputEt.text.isBlank()

    private fun updateCountHintText() {
        // For "hi" the hint reads "2/15" with only "2" in the highlight color; for 12 chars it
        // reads "12/15" and the span covers two characters. With no text it reads "0/15" with no
        // span and a muted text color. The limit only appears in the hint, and this method does
        // not cut input.
        val len = inputEt.length()
        val builder = SpannableStringBuilder(len.toString() + "/" + LIMITED_COUNT)
        if (len > 0) {
            limitHintTv.setTextColor(Color.parseColor("#FFFFFF"))
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#10A4FF")),
                0,
                len.toString().length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else {
            limitHintTv.setTextColor(Color.parseColor("#838DA4"))
        }
        limitHintTv.text = builder
    }

    override fun onPause() {
        super.onPause()
        // Removing the watcher stops it firing while paused and prevents a duplicate after the
        // next resume adds it again.
        inputEt.removeTextChangedListener(textChangeListener)
        ChatLogReporter.instance
            .logFunctionState(ChatFunction.INPUT, View.GONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ImEditDialog(
        context: Context,
        theme: Int,
        private val dailog: StudyChatInputDialog
    ) : Dialog(context, theme) {

        override fun cancel() {
            // Cancel and back press submit the send state instead of running the default close, so
            // the dialog stays up until onHidden dismisses it.
            dailog.viewModel.chatStateController.sendState.submit()
        }

        override fun onBackPressed() {
            dailog.viewModel.chatStateController.sendState.submit()
        }

        override fun show() {
            // Without a window, the dialog is shown with no layout or system UI changes.
            val window = window
            if (window == null) {
                super.show()
                return
            }
            // The window stays non-focusable while it is shown and the system UI flags are set,
            // and is made focusable again at the end so the EditText can take input.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            super.show()
            // The immersive flags are skipped for the two manufacturers named in this check.
            if (!Build.MANUFACTURER.equals("vivo", ignoreCase = true)
                && !Build.MANUFACTURER.equals("oppo", ignoreCase = true)
            ) {
                val decorView = window.decorView
                // Hides the status and navigation bars; with the sticky flag a swipe shows them
                // only for a moment.
                val options = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                decorView.systemUiVisibility = options
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

    }

    private class ChatInputObserver(private val dialog: StudyChatInputDialog) :
        StudyStudentButtonModel.ListenerAdapter() {
        override fun onHidden() {
            // The fragment's Dialog is null before onCreateDialog, so the fragment is dismissed
            // only while its dialog exists and is showing.
            val dialog = dialog.dialog
            if (dialog != null && dialog.isShowing) {
                this.dialog.dismiss()
            }
        }

        override fun onDeactivated() {
            val manager = dialog.parentManager ?: return
            // The isAdded check keeps repeated callbacks from adding the dialog a second time.
            if (!this.dialog.isAdded) {
                this.dialog.show(manager, "GroupChatInputDialog")
            }
        }
    }

    private class TextChangeListener(private val dialog: StudyChatInputDialog) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Saving the draft on every change keeps the text when the dialog is dismissed and
            // later shown again.
            dialog.viewModel.draft = s.toString()
            dialog.updateSendStatus()
            dialog.updateCountHintText()
        }

    }

    private class SendClickListener(private val dialog: StudyChatInputDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The same blank check applies here, so a tap on the dimmed button does nothing.
            if (dialog.sendGranted) {
                // The raw text, including any surrounding whitespace, is sent before the state is
                // submitted.
                dialog.viewModel.sendMessage(dialog.inputEt.text.toString())
                dialog.viewModel.chatStateController.sendState.submit()
            }
        }

    }

    companion object {
        const val LIMITED_COUNT = 15
    }

    init {
        initObserver()
        // This switch is static and enables debug logging for every FragmentManager in the
        // process.
        FragmentManager.enableDebugLogging(true)
    }
}
