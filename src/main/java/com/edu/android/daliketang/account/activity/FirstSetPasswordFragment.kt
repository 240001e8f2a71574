/*
 * A screen where a user who has just logged in sets a first password or skips that step.
 * onCreateView inflates the layout and wires nested listener classes, each holding the root view
 * and looking up child views on every event. The text watcher and the done listener share state
 * through the fragment's password field: the watcher writes it on each edit, and the done listener
 * submits it. Both success and skip end the same way. If the user is anonymous and the set-name
 * window has not been shown yet, they move to the set-name screen. Otherwise the activity
 * finishes. initData calls requireView, so it must run after onCreateView has returned a view.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.bytedance.sdk.account.api.f
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2

/**
 * @description:首次设置密码
 */
class FirstSetPasswordFragment : BaseFragment() {

    companion object {
        /**
         * Minimum character count that enables the done button: a 7-character input leaves it
         * disabled, and an 8-character input enables it.
         */
        const val PASSWORD_MIN_LENGTH = 8
    }

    /**
     * Kept equal to the edit field's text by PasswordTextWatcher. It starts empty, so the done
     * listener reads an empty value if nothing has been typed.
     */
    var password = ""
    /**
     * Assigned in initData. The done listener reaches it through its fragment reference.
     */
    internal var accountAPI: f? = null

    /**
     * Read from the activity intent in initData. It decides whether skip and success can lead to
     * the set-name screen.
     */
    var isAnonymous: Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to false when there is no activity or when the extra is absent.
        isAnonymous = activity?.let {
            activity?.intent?.getBooleanExtra("is_anonymous", false)
        } ?: false
        accountAPI = com.bytedance.sdk.account.d.e.b(context)
        // Done starts disabled until the watcher sees at least PASSWORD_MIN_LENGTH characters.
        val doneView = requireView().findViewById<TextView>(R.id.doneView)
        doneView.isEnabled = false
        // Focuses the field and opens the keyboard so the user can type straight away.
        requireView().findViewById<EditText>(R.id.pswdEditView).apply {
            requestFocus()
            KeyboardUtils2.showKeyboard(activity, this)
        }
        // Reports that the screen was shown, using the same position tag that the success event
        // sends.
        TeaEventSender.sendEvent("uc_set_password_show", hashMapOf<String, Any>().apply {
            put("position", "login_success")
        })
    }

    override fun initView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.account_first_set_password, container, false)
        root.findViewById<TextView>(R.id.justSkipView).setOnClickListener(object : View.OnClickListener {
             // Taps that arrive before ClickIntervalChecker's interval has elapsed are ignored.
             override fun onClick(v: View) {
                 if(!ClickIntervalChecker.isIntervalElapsed()){
                    return
                 }
                 val accountDepend = ModuleLocator.getInstance(
                     AccountDepend::class.java
                 )
                 // Navigates only when all three checks pass: the dependency is found, the user is
                 // anonymous, and the window is not yet marked shown. For example, a non-anonymous
                 // user finishes the activity. The skip event is sent in both branches.
                 if(accountDepend != null && isAnonymous && accountDepend!!.hasLoginSetNameWindowHasShow() == false){
                     // Marks the window shown before navigating, so a later pass through this
                     // check takes the finish branch.
                     accountDepend.setLoginSetNameWindowShow()
                     Navigation.findNavController(v).navigate(R.id.action_to_set_name)
                 }else{
                     activity?.finish()
                 }
                 TeaEventSender.sendEvent("uc_skip_password")
             }
         })
        // Each listener receives the root view instead of individual child views.
        root.findViewById<TextView>(R.id.doneView).setOnClickListener(
            DoneClickListener(root, this)
        )
        root.findViewById<ImageView>(R.id.pswdVisibilityView).setOnClickListener(
            PasswordVisibilityClickListener(root)
        )
        root.findViewById<EditText>(R.id.pswdEditView).addTextChangedListener(
            PasswordTextWatcher(root, this)
        )
        root.findViewById<EditText>(R.id.pswdEditView).onFocusChangeListener = PasswordFocusChangeListener(root)
        root.findViewById<ImageView>(R.id.pswdEditDelView).setOnClickListener(
            ClearPasswordClickListener(root)
        )
        return root
    }

    /**
     * Shows the loading dialog, then passes the password and null with a callback. The callback
     * dismisses the dialog and either continues the flow or shows an error.
     */
    class DoneClickListener(private val rootView: View, private val fragment: FirstSetPasswordFragment): View.OnClickListener{
        override fun onClick(v: View) {
            if(!ClickIntervalChecker.isIntervalElapsed()){
                return
            }
            fragment.showLoadingDialog()
            fragment.accountAPI?.a(fragment.password, null, object :
                com.bytedance.sdk.account.g.b.a.f {
                override fun a(response: com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.b.f.a_2>?) {
                    // The callback can arrive after the fragment's view is gone. Returning early
                    // keeps it from touching the dialog or views.
                    if (!fragment.isViewValid) {
                        return
                    }
                    fragment.dismissLoadingDialog()
                    // Success needs a non-null response with c set. Otherwise the error view shows
                    // response?.h, which is null text when there is no response.
                    if (response != null && response.c) {
                        TeaEventSender.sendEvent("uc_set_password_success", hashMapOf<String, Any>().apply {
                            put("position", "login_success")
                        })
                        // After success the password is recorded as set, then the same branch as
                        // skip runs. Every step here sits inside let, so none of them runs if no
                        // AccountDepend is found.
                        val accountDepend = ModuleLocator.getInstance(
                            AccountDepend::class.java
                        )
                        accountDepend?.let { depend ->
                            depend.userPasswordSet()
                            if (fragment.isAnonymous && depend.hasLoginSetNameWindowHasShow() == false) {
                                depend.setLoginSetNameWindowShow()
                                Navigation.findNavController(v).navigate(R.id.action_to_set_name)
                            } else {
                                fragment.activity?.finish()
                            }
                        }

                    } else {
                        // Makes the error view visible and then fills it from the response. The
                        // next edit or focus gain hides it again.
                        rootView.findViewById<TextView>(R.id.pswdErrorView)?.apply {
                            visibility = View.VISIBLE
                        }
                        rootView.findViewById<TextView>(R.id.pswdErrorView)?.apply {
                            text = response?.h
                        }
                    }
                }
            })
        }
    }

    /**
     * Recomputes field-dependent state on every change: the stored password, the error view, the
     * clear icon and the done button.
     */
    class PasswordTextWatcher(private val rootView: View, private val fragment: FirstSetPasswordFragment): TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            fragment.password = s.toString()
            var length = 0
            // Any edit hides a previous error.
            rootView.findViewById<TextView>(R.id.pswdErrorView).apply {
                visibility = View.GONE
            }
            // Empty text leaves length at 0 and hides the clear icon. Non-empty text records its
            // length and shows the icon.
            if (!TextUtils.isEmpty(s)) {
                length = s.toString().length
                rootView.findViewById<ImageView>(R.id.pswdEditDelView).apply {
                    visibility = View.VISIBLE
                }
            } else {
                rootView.findViewById<ImageView>(R.id.pswdEditDelView).apply {
                    visibility = View.GONE
                }
            }
            // "abc1234" gives length 7 and leaves done disabled. "abc12345" gives 8 and enables
            // it.
            rootView.findViewById<TextView>(R.id.doneView).apply {
                isEnabled = length >= PASSWORD_MIN_LENGTH
            }
        }

        override fun afterTextChanged(s: Editable) {

        }

    }

    /**
     * Each accepted tap flips the icon's selected state. Selected shows the password as plain
     * text, and unselected masks it.
     */
    class PasswordVisibilityClickListener(private val rootView: View): View.OnClickListener {
        override fun onClick(v: View) {
            if(!ClickIntervalChecker.isIntervalElapsed()){
                return
            }
            v.apply {
                isSelected = !isSelected
            }
            if(v.isSelected){
                rootView.findViewById<EditText>(R.id.pswdEditView).apply {
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }else{
                rootView.findViewById<EditText>(R.id.pswdEditView).apply {
                    transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            // Puts the cursor back at the end of the text after the display mode changes, so
            // further typing appends.
            rootView.findViewById<EditText>(R.id.pswdEditView).apply {
                setSelection(text.length)
            }
        }
    }

    /**
     * Shows the clear icon only while the field has focus and holds text. Gaining focus also hides
     * the error view.
     */
    class PasswordFocusChangeListener(private val rootView: View) : View.OnFocusChangeListener {

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                rootView.findViewById<ImageView>(R.id.pswdEditDelView).apply {
                    visibility =
                        if (TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.pswdEditView).text)) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }

                rootView.findViewById<TextView>(R.id.pswdErrorView).apply {
                    visibility = View.GONE
                }
            } else {
                rootView.findViewById<ImageView>(R.id.pswdEditDelView).apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Emptying the field triggers PasswordTextWatcher, which clears the stored password, hides the
     * clear icon and disables done.
     */
    class ClearPasswordClickListener(private val rootView: View): View.OnClickListener {
            override fun onClick(v: View) {
                rootView.findViewById<EditText>(R.id.pswdEditView).apply {
                    setText("")
                }
            }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
