/*
 * A bottom-docked dialog fragment holds the chat text field and stays in step with shared injected
 * state. After init() registers observers, a SHOWN PanelState shows the panel through the parent
 * fragment's manager and a HIDED state dismisses it. Each edit writes the normalized text back to
 * SendContent, and that stored draft is put back into the field when the view is created, so a
 * reopened panel starts with the last draft. Pressing send passes the text on and sets HIDED, and
 * that state change in turn closes the dialog.
 */
package edu.jalbelia.classroom.im.ui.half.view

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
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope.AnimController
import edu.jalbelia.classroom.im.api.sender.ImMessageSender
import edu.jalbelia.classroom.im.ui.half.util.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.framework.framework.SendMessageAction
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.InputPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.SendContent
import edu.jalbelia.classroom.im.ui.half.framework.state.VisibilityModel
import javax.inject.Inject

class HalfInputPanel : DialogFragment() {

    companion object {
        private const val TAG = "HalfInputPanel"
    }

    @Inject
    lateinit var sendContent: SendContent

    @Inject
    lateinit var visibilityModel: VisibilityModel

    @Inject
    lateinit var inputPanelState: InputPanelState

    @Inject
    lateinit var sendMessageAction: SendMessageAction

    private lateinit var _thisPanelView: View

    /**
     * Valid only after onViewCreated has run. The view lookups below all go through it, and
     * reading it earlier throws because the lateinit field is unset.
     */
    val thisPanelView: View
        get() = _thisPanelView

    var parent: Fragment? = null

    /**
     * Null while parent is unset, and in that case show() adds nothing.
     */
    private val parentManager: FragmentManager?
        get() = parent?.parentFragmentManager

    private val contentEtContainer: HalfChatEditText
        get() = thisPanelView.findViewById(R.id.edittext_container)

    private val contentEt: EditText
        get() = contentEtContainer.editText

    private val sendBtn: View
        get() = thisPanelView.findViewById(R.id.send_img)

    // Trailing control characters and spaces are dropped, inner whitespace runs collapse to one space
    private val content: String
        get() = contentEt.text.toString().trimEnd { it <= ' ' }
                .replace("[ \n\t]+".toRegex(), " ")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_half_ev_im_chat_input_panel, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached. The activity serves as both the dialog's host
        // and its context.
        val activity = activity!!
        return HalfInputDialog(activity, activity, R.style.ImEditDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _thisPanelView = view
        initAction()
    }

    private fun initAction() {
        // Restores the stored draft, or leaves the field empty when none is stored.
        contentEtContainer.setText(sendContent.sendContent.value ?: "")
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Stores the normalized text, not the raw text. For example, typing "hi  " stores
            // "hi".
            override fun afterTextChanged(s: Editable?) {
                sendContent.sendContent.value = content
                updateSendBtnStatus()
            }

        })

        // The same normalized text goes out through two senders. In between, the state is set to
        // HIDED, which reaches handleState through stateObserver and dismisses the dialog. The
        // field itself is not cleared here.
        sendBtn.setOnClickListener {
            sendMessageAction.send(content)
            inputPanelState.updateState(PanelState.HIDED)
            CallOneInitializer.onSendClick()
            ImMessageSender.send(content)
        }


    }

    override fun onResume() {
        super.onResume()

        // If the state turned HIDED while the fragment was paused, the still-visible dialog is
        // closed on return rather than staying up out of step with the shared state.
        if (inputPanelState.panelState.value == PanelState.HIDED && dialog?.isShowing == true) {
            super.dismiss()
            return
        }

        updateSendBtnStatus()
    }

    /**
     * A back press or cancel reports HIDED, so the shared state matches the closed dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        inputPanelState.updateState(PanelState.HIDED)
    }

    private val stateObserver = Observer<PanelState?> { handleState(it) }

    private val visibilityObserver = Observer<Int?> { handleVisibility(it) }

    fun init() {
        initObserver()
    }

    private fun initObserver() {
        // observeForever is not tied to a lifecycle, and no observer is removed here. The same
        // pair is reused, so a repeated init() call adds no more.
        inputPanelState.panelState.observeForever(stateObserver)
        visibilityModel?.visibility?.observeForever(visibilityObserver)
    }

    private fun handleState(state: PanelState?) {
        // Acts only when the dialog's showing status disagrees with the requested state, so
        // repeated identical values do nothing.
        if (dialog?.isShowing == true && state == PanelState.HIDED) {
            hide(true)
        } else if (dialog?.isShowing != true && state == PanelState.SHOWN) {
            show(true)
        }
    }

    private fun handleVisibility(visibility: Int?) {
        // Ignored while the panel is closed, so these values never push HIDED for a panel that is
        // already hidden.
        if (!isPanelShown) return
        // These visibility states close the input panel
        when (visibility) {
            1,
            4,
            2,
            16 -> inputPanelState.updateState(PanelState.HIDED)
            else -> {
            }
        }
    }

    private fun updateSendBtnStatus() {
        // Enabled only when the normalized text has a non-whitespace character. For example, " "
        // trims to "" and keeps the button disabled.
        sendBtn.isEnabled = content.isNotEmpty() && content.isNotBlank()
    }

    fun show(transition: Boolean): AnimController? {
        val fragmentManager = parentManager
        fragmentManager?.also {
            // Returns early when a fragment under this tag is already added, so a second SHOWN
            // adds no duplicate. showNow commits synchronously, so the dialog exists as soon as
            // this returns. The result is null on every path, and transition is not read.
            if (parentManager?.findFragmentByTag(TAG)?.isAdded == true) return null
            showNow(it, TAG)
        }
        return null
    }

    fun hide(transition: Boolean): AnimController? {
        // dismiss() closes the dialog and removes the fragment. The parameter is not read, and
        // null is always returned.
        dismiss()
        return null
    }

    val isPanelShown: Boolean
        get() = dialog?.isShowing == true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A dialog sized full width at the bottom of the screen that can hide the system bars while it
     * is shown. The activity is kept but not read in the code shown.
     */
    class HalfInputDialog(private val activity: FragmentActivity, context: Context, themeId: Int) : Dialog(context, themeId) {
        override fun show() {
            if (window != null) {
                // FLAG_NOT_FOCUSABLE is held across super.show() and the system UI change, then
                // cleared at the end so the field can take focus and keyboard input.
                window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                window!!.setGravity(Gravity.BOTTOM)
                super.show()

                // For these two manufacturers, matched by name ignoring case, the immersive flags
                // are skipped and only the layout and focus steps apply.
                if (Build.MANUFACTURER.equals("vivo", ignoreCase = true)
                        || Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
                    // todo vivo oppo 适配
                } else {
                    // 设置窗口隐藏模式：隐藏导航栏并防止出现虚拟按钮的布局显示
                    val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Hides both the navigation and status bars. IMMERSIVE_STICKY lets bars that
                    // were swiped into view hide again on their own.
                    window!!.decorView.systemUiVisibility = flags
                }
                window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } else {
                // With no window there is nothing to adjust, so the dialog is shown as it is.
                super.show()
            }
        }
    }
}
