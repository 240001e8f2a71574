/*
 * Screen for entering a new or first password: onCreateView inflates the layout and gives the root
 * view to separate listeners that share it, and the text watcher and submit listener also hold
 * this fragment. The watcher writes every edit into password, and on submit isPasswordValid checks
 * that value before navigating on to the captcha step. initData must run after the view exists,
 * since it calls requireView to disable submit, set the title, focus the field and show the
 * keyboard.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.regex.Pattern

class ModifyPasswordFragment: BaseFragment() {
    /**
     * Holds the latest field text, pushed in by ModifyPasswordTextWatcher and read by
     * isPasswordValid and PasswordSubmitListener.
     */
    var password = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2893).isSupported) {
                return
            }
            field = value
        }

    override fun initView() {}

    override fun initData(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 2894).isSupported) {
            return
        }
        // Submit starts disabled; the text watcher enables it once the text reaches
        // PASSWORD_MIN_LENGTH.
        requireView().findViewById<TextView>(R.id.requireCaptchaView).isEnabled = false
        val iAccountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        // Without an AccountDepend the title stays as the layout set it; otherwise it depends on
        // whether a password already exists.
        if (iAccountDepend != null) {
            if (iAccountDepend.hasPassword()) {
                requireView().findViewById<TextView>(R.id.pageTitleView).text = "输入新密码"
            } else {
                requireView().findViewById<TextView>(R.id.pageTitleView).text = "设置密码"
            }
        }
        requireView().findViewById<EditText>(R.id.pswdEditView).requestFocus()
        KeyboardUtils2.showKeyboard(activity, requireView().findViewById(R.id.pswdEditView))

        // The show event carries position = personal_center.
        val map = hashMapOf<String, Any?>().also {
            it["position"] = "personal_center"
        }
        TeaEventSender.sendEvent("uc_set_password_show", map)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val patch = PatchProxy.proxy(arrayOf(layoutInflater, viewGroup, bundle), this, changeQuickRedirect, false, 2895)
        if (patch.isSupported) {
            return patch.result as View?
        }
        return layoutInflater.inflate(R.layout.account_modify_password_fragment, viewGroup, false).also {
            it.findViewById<TextView>(R.id.requireCaptchaView).setOnClickListener(PasswordSubmitListener(it, this@ModifyPasswordFragment))
            it.findViewById<ImageView>(R.id.backImage).setOnClickListener(object : View.OnClickListener {
                // This anonymous listener checks its own changeQuickRedirect field, not the
                // companion's.
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2902).isSupported) {
                        return
                    }
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    activity?.finish()
                }
            })
            it.findViewById<ImageView>(R.id.pswdVisibilityView).setOnClickListener(
                ModifyPasswordVisibilityListener(it)
            )
            it.findViewById<EditText>(R.id.pswdEditView).addTextChangedListener(ModifyPasswordTextWatcher(it, this@ModifyPasswordFragment))
            it.findViewById<EditText>(R.id.pswdEditView).onFocusChangeListener = ModifyPasswordFocusListener(it)
            it.findViewById<ImageView>(R.id.pswdEditDelView).setOnClickListener(ClearPasswordListener(it))
            it.findViewById<TextView>(R.id.userServiceView).setOnClickListener(CustomerServiceListener(it))
        }
    }

    /**
     * The password must match [PASSWORD_REGEX] and contain at least two of:
     * symbols, letters, digits.
     */
    internal fun isPasswordValid(): Boolean {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2896)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Example: abcd1234 passes the regex with 8 characters and has letters plus digits, so
        // countType is 2 and it is valid. abcdefgh scores 1 and fails, and any 21-character string
        // fails here before counting starts.
        if (!Pattern.matches(PASSWORD_REGEX, password)) {
            return false
        }
        var countType = 0
        // Underscore counts as a symbol here, because \w lets it through the regex but it falls
        // outside A-Za-z0-9; abc_defg is therefore valid.
        if (password.contains(Regex("[^A-Za-z0-9]+"))) {
            ++countType
        }
        if (password.contains(Regex("[A-Za-z]+"))) {
            ++countType
        }
        if (password.contains(Regex("[0-9]+"))) {
            ++countType
        }
        return countType >= 2
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2900).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        const val PASSWORD_MIN_LENGTH = 8
        /**
         * Allows 8 to 20 characters drawn from letters, digits, underscore and the listed symbols;
         * spaces and any other characters are rejected.
         */
        const val PASSWORD_REGEX = "^[\\w~!@#$%^&*()+,.:;=<>?/|\\-\\[\\]\\\\]{$PASSWORD_MIN_LENGTH,20}$"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
