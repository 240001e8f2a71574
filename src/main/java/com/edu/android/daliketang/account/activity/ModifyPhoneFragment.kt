/*
 * Runs the screen for entering a new phone number. onCreateView inflates the layout and attaches
 * nested listeners that hold the root view and, where needed, the fragment. PhoneTextWatcher
 * copies every edit into phoneNum and enables the captcha button only at PHONE_LENGTH characters,
 * while the focus and clear listeners toggle the delete icon and the error text.
 * CaptchaClickListener checks phoneNum with isPhoneNumber, then either navigates to captcha entry
 * with phoneNum and ticket in a Bundle or shows the error view. initData reads ticket from the
 * arguments and must run once the view exists, since it dereferences view with !!.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap
import java.util.regex.Pattern

class ModifyPhoneFragment : BaseFragment() {

    /**
     * Holds the latest text of phoneEditView. PhoneTextWatcher writes it on every change, and
     * isPhoneNumber and CaptchaClickListener read it. The setter stores the value only when
     * PatchProxy.proxy does not report isSupported, the same early-return guard every method here
     * opens with.
     */
    var phoneNum : String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2947).isSupported) {
                return
            }
            field = value
        }

    /**
     * Set in initData from the fragment arguments, or empty if they are absent, and passed on
     * unchanged as the "ticket" argument of the captcha navigation.
     */
    var ticket : String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2948).isSupported) {
                return
            }
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the proxy reports isSupported, its result is returned instead of the inflated view,
        // and none of the listeners below are attached.
        val  proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 2950)
        if (proxy.isSupported) {
            return proxy.result as View?
        }
        val view = inflater.inflate(R.layout.account_modify_phone_fragment, container, false)
        // This listener gets the fragment itself and not just the view, because it must read
        // phoneNum, ticket and isPhoneNumber at click time.
        view.findViewById<TextView>(R.id.requireCaptchaView).setOnClickListener(CaptchaClickListener(view, this))
        view.findViewById<ImageView>(R.id.backImage).setOnClickListener(BackClickListener)
        view.run {
            // Inside run, this is the inflated view, so the fragment is passed explicitly as
            // this@ModifyPhoneFragment.
            findViewById<EditText>(R.id.phoneEditView).addTextChangedListener(PhoneTextWatcher(view, this@ModifyPhoneFragment))
            findViewById<EditText>(R.id.phoneEditView).onFocusChangeListener = PhoneFocusListener(view)
            findViewById<ImageView>(R.id.editDelView).setOnClickListener(ClearClickListener(view))
            findViewById<TextView>(R.id.userServiceView).setOnClickListener(CustomerServiceClickListener(view))
        }


        return view
    }

    class CaptchaClickListener(private val view: View,
                               private val fragment: ModifyPhoneFragment) : View.OnClickListener {

        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2956).isSupported) {
                return
            }
            // Clicks that ClickIntervalChecker rejects are dropped before any logging or navigation.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            // isPhoneNumber is stricter than the button's enabled state, which checks only length.
            // Eleven characters not starting with 1, such as 23456789012, reach this branch and
            // show phoneErrorView instead of navigating.
            if (fragment.isPhoneNumber()) {
                val bundle = Bundle().apply {
                    putString("argPhoneNum", fragment.phoneNum)
                    putString("ticket", fragment.ticket)
                }
                val params = HashMap<String, Any>().apply {
                    put("page_type", "输入新手机号")
                }
                TeaEventSender.sendEvent("new_phone_get_verfication_code", params)
                // v!! assumes the click supplies its view, from which findNavController resolves
                // the controller. The destination receives the Bundle keys argPhoneNum and ticket.
                Navigation.findNavController(v!!).navigate(R.id.action_to_enter_captcha,bundle)
            } else {
                view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.VISIBLE
            }
        }

    }

    class PhoneTextWatcher(private val view: View, private val fragment: ModifyPhoneFragment) : TextWatcher {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * beforeTextChanged and afterTextChanged do nothing past the guard; all the work happens
         * in onTextChanged.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, count, after), this, changeQuickRedirect, false, 2957).isSupported) {
                return
            }
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf(text, start, before, count), this, changeQuickRedirect, false, 2958).isSupported) {
                return
            }
            // phoneNum is updated before any check, so it mirrors the field even while the number
            // is incomplete. Typing also hides any earlier validation error.
            fragment.phoneNum = text.toString()
            view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.GONE
            val length: Int
            if (!TextUtils.isEmpty(text)) {
                length = text.toString().length
                view.findViewById<ImageView>(R.id.editDelView).visibility = View.VISIBLE
            } else {
                length = 0
                view.findViewById<ImageView>(R.id.editDelView).visibility = View.GONE
            }
            // Only the exact length enables the button. Ten or twelve characters leave it
            // disabled, and empty text gives length 0, which disables it too.
            view.findViewById<TextView>(R.id.requireCaptchaView).isEnabled = length == PHONE_LENGTH
        }

        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 2959).isSupported) {
                return
            }
        }
    }

    /**
     * As an object, one shared instance serves every fragment. It keeps no view reference and
     * works only from the clicked view passed to onClick.
     */
    object BackClickListener : View.OnClickListener {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2960).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            TeaEventSender.sendEvent("change_phone_new_phone_back_click")
            // Returns to the previous destination of the nav controller found from the clicked
            // view, after the back event has been sent.
            Navigation.findNavController(v!!).navigateUp()
        }

    }

    class PhoneFocusListener(private val view: View) : View.OnFocusChangeListener {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (PatchProxy.proxy(arrayOf(v, hasFocus), this, changeQuickRedirect, false, 2961).isSupported) {
                return
            }
            // On gaining focus, the delete icon follows whether the field has text and the error
            // is hidden. On losing focus, the icon is hidden and any shown error stays as it was.
            if (hasFocus) {
                view.findViewById<ImageView>(R.id.editDelView).visibility =
                    if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.phoneEditView).text)) View.GONE else View.VISIBLE
                view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.editDelView).visibility = View.GONE
            }
        }
    }

    class ClearClickListener(private val view: View) : View.OnClickListener {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2962).isSupported) {
                return
            }
            // When the field had text, setting it empty triggers PhoneTextWatcher.onTextChanged,
            // which clears phoneNum, hides the icon and disables the captcha button.
            view.findViewById<EditText>(R.id.phoneEditView).setText("")
        }
    }

    class CustomerServiceClickListener(private val view: View) : View.OnClickListener {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2963).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            val params = HashMap<String,Any>().apply {
                put("page_type", "输入新手机号")
            }
            TeaEventSender.sendEvent("uc_contact_customer_service",params)
            // The ?. call means no navigation happens when ModuleManager returns no MineDepend,
            // even though the event above has already been sent.
            ModuleManager.getInstance(MineDepend::class.java)?.gotoCustomerService(view.context)
        }
    }


    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 2949).isSupported) {
            return
        }
        // orEmpty turns missing arguments or a missing key into an empty string, so ticket is
        // never null.
        ticket = arguments?.getString("ticket").orEmpty()
        view!!.apply {
            // The captcha button starts disabled until the watcher sees PHONE_LENGTH characters.
            // Focusing the field and calling showKeyboard opens input on it straight away.
            findViewById<TextView>(R.id.requireCaptchaView).isEnabled = false
            findViewById<EditText>(R.id.phoneEditView).requestFocus()
            KeyboardUtils2.showKeyboard(activity, findViewById<EditText>(R.id.phoneEditView))
        }

    }

    private fun isPhoneNumber(): Boolean {
        val  proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2951)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Three checks: non-empty, digits only, and a match of REGEX_MOBILE_EXACT. Pattern.matches
        // requires the whole string to match, so 12345678901 passes, while 1234567890 (ten digits)
        // and 22345678901 (leading 2) fail.
        return !TextUtils.isEmpty(phoneNum) && TextUtils.isDigitsOnly(phoneNum) && Pattern.matches(REGEX_MOBILE_EXACT, phoneNum)
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A 1 followed by ten digits gives eleven characters, which agrees with PHONE_LENGTH. If
         * one changes without the other, the button enabling and the validation disagree.
         */
        const val REGEX_MOBILE_EXACT = "1[0-9]{10}"
        const val PHONE_LENGTH = 11
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2955).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
