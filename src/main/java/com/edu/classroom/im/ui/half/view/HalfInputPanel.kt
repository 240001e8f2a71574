/*
 * Shows the half-screen chat text input as a dialog fragment anchored to the bottom of the window.
 * It is attached to the parent fragment's parent fragment manager under a fixed tag. Every edit
 * writes the normalized draft back to the injected TextProvider and refreshes the send button.
 * Pressing send passes the same normalized text to TextSender and closes the panel to HIDED
 * through PanelCloser, whose state onResume also reads. Injection must finish before the view is
 * created: otherwise initAction wires nothing and onResume dismisses the dialog.
 */
package com.edu.classroom.im.ui.half.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.im.ui.half.framework.state.PanelCloser
import com.edu.classroom.im.ui.half.framework.state.TextProvider
import javax.inject.Inject

class HalfInputPanel : DialogFragment() {

    /**
     * Must be set before show(), since a null parent leaves parentManager null and show() returns
     * without adding the fragment.
     */
    var parent: Fragment? = null

    @Inject
    lateinit var sendContent: TextProvider

    @Inject
    lateinit var sendMessageAction: TextSender

    @Inject
    lateinit var visibilityModel: FlagsProvider

    @Inject
    lateinit var inputPanelState: PanelCloser

    private val parentManager: FragmentManager?
        get() = parent?.parentFragmentManager

    private val contentEtContainer: HalfChatEditText
        get() = thisPanelView.findViewById<HalfChatEditText>(R.id.edittext_container)

    private val contentEt: EditText
        get() = contentEtContainer.editText

    private val sendBtn: View
        get() = thisPanelView.findViewById<View>(R.id.send_img)

    private lateinit var _thisPanelView: View

    /**
     * Strips trailing characters up to ' ' and collapses each run of spaces, newlines and tabs
     * into one space, while leading whitespace shrinks but stays, e.g. "hi \n there \n" gives "hi
     * there" and "  a" gives " a".
     */
    private val content: String
        get() {
            // 去除末尾空格
            var end = contentEt.text.toString().length
            while (end - 1 >= 0 && contentEt.text.toString()[end - 1] <= ' ') {
                end--
            }
            val trim = if (end > 0) contentEt.text.toString().subSequence(0, end) else ""
            return trim.replace(Regex("[ \n\t]+"), " ")
        }

    val thisPanelView: View
        get() = _thisPanelView

    companion object {
        private const val TAG = "HalfInputPanel"
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.half_ev_im_chat_input_panel, container, false)
    }

    // load dialog style
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        // activity!! throws if the fragment is not attached, and the same activity serves as both
        // the activity and the dialog context.
        val dialog = BottomDialog(activity, activity, R.style.ImEditDialogTheme)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _thisPanelView = view
        initAction()
    }

    private fun initAction() {
        // Without injection no listeners are attached, and onResume later dismisses the dialog.
        if (!::sendContent.isInitialized) return
        // edit content back up
        contentEtContainer.setText(sendContent.text.value ?: "")

        // The listener is added after the stored draft is restored, so restoring does not write
        // back or update the button; onResume refreshes the button instead.
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //不用管
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                sendContent.text.value = content     // keep the stored text in sync
                updateSendBtnStatus()
            }
        })

        // Sending closes the panel to HIDED, which makes a later onResume dismiss the dialog if it
        // is still showing.
        sendBtn.setOnClickListener { //点击发送按钮
            sendMessageAction.sendText(content)
            inputPanelState.closePanel(PanelState.HIDED)
            //log
            HalfClassEventLogger.logTextInputSend()
            ChatSdkMonitor.instance.reportSendClick(content)
        }
    }


    override fun onResume() {
        super.onResume()
        //当前布局显示时就要做好准备
        if (!::inputPanelState.isInitialized) {
            super.dismiss()
            return
        } //out of init
        // If the shared state is not HIDED, only the button is refreshed; if it is HIDED while the
        // dialog shows, the panel was closed elsewhere and the dialog is dismissed.
        if (inputPanelState.getPanelStateLiveData2().value != PanelState.HIDED) {
            updateSendBtnStatus()
        } else {
            if (dialog?.isShowing != true) {
                updateSendBtnStatus()
            } else {
                super.dismiss()
            }
        }
    }


    /**
     * Back press or an outside touch reports HIDED so the shared panel state follows the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        inputPanelState.closePanel(PanelState.HIDED)
    }


    // dialog laid out full width at the bottom of the window
    class BottomDialog(private val activity: FragmentActivity, context: Context, theme: Int) : Dialog(context, theme) {
        override fun show() {
            val window = getWindow()
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) // kept unfocusable while showing, cleared afterwards
                // Full width, content height and bottom gravity are set before super.show() so the
                // first layout uses them.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.BOTTOM)
                super.show()
                // Immersive system bar flags are skipped when the manufacturer is vivo or oppo,
                // compared ignoring case.
                if (!Build.MANUFACTURER.equals(other = "vivo", ignoreCase = true) && !Build.MANUFACTURER.equals(other = "oppo", ignoreCase = true)) {
                    // hide the system bars while the dialog shows
                    val decorView = window.decorView
                    val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                    decorView.systemUiVisibility = uiOptions
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } else {
                super.show()
            }
        }
    }


    fun init() {

    }

    fun isPanelShown(): Boolean {
        return dialog?.isShowing == true
    }

    fun show(effectUpdateView: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        val manager = parentManager ?: return null
        // showNow commits synchronously, so this tag lookup prevents adding a second copy; show
        // and hide both always return null.
        if (parentManager?.findFragmentByTag(TAG)?.isAdded == true) { // already added
            return null
        }
        showNow(manager, TAG)
        return null
    }


    /**
     * The flag is ignored and the dialog is dismissed directly.
     */
    fun hide(effectUpdateView: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        dismiss()
        return null
    }

    private fun updateSendBtnStatus() {
        // Whitespace-only input normalizes to "", so the button stays disabled for it.
        this.sendBtn.isEnabled = content.isNotEmpty() && content.isNotBlank()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
