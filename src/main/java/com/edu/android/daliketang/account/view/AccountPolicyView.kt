/*
 * A login-screen agreement row that inflates its layout, keeps the checkbox image's selected state
 * in step with an AgreementTracker, and sends taps on the protocol links to the hosting
 * NewLoginActivity. Callers set method before any taps so that tracking events carry it. They call
 * showOperators to reveal the carrier link and to choose which carrier agreement it opens. Until
 * then operators stays empty and carrier taps do nothing.
 */
package com.edu.android.daliketang.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.article.common.monitor.stack.b
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.activity.NewLoginActivity
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2

/**
 * 用户协议相关
 */
internal class AccountPolicyView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Compared with "mobile", "unicom" and "telecom" when the carrier link is tapped; any other
     * value makes that tap do nothing.
     */
    var operators: String = ""
    var method: String = ""
    /**
     * The checkbox's initial state is read from it, and each toggle is written back and tracked
     * through it.
     */
    private var state = AgreementTracker()

    init {
        View.inflate(context, R.layout.account_policy, this)
        orientation = VERTICAL

        // Enlarges the checkbox's tap target beyond its drawn size.
        TouchAreaHelper.expandTouchAreaDp(findViewById<ImageView>(R.id.account_policy_select))

        findViewById<ImageView>(R.id.account_policy_select).isSelected = state.isAgreementChecked()

        findViewById<ImageView>(R.id.account_policy_select).setOnClickListener {
            // Taps that arrive before ClickIntervalChecker reports the interval has elapsed are
            // dropped, so a quick double tap cannot toggle twice; every listener below uses the
            // same guard.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }

            findViewById<ImageView>(R.id.account_policy_select).isSelected = !findViewById<ImageView>(R.id.account_policy_select).isSelected

            // Stores the new state before tracking it, passing false as the second argument.
            state.setAgreementChecked(findViewById<ImageView>(R.id.account_policy_select).isSelected, false)

            // The event carries whatever method was last set, which is an empty string if the
            // caller never set one.
            state.trackUserAgreement(method, findViewById<ImageView>(R.id.account_policy_select).isSelected)
        }

        findViewById<TextView>(R.id.account_user_protocol).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // The links only act when the view's context is NewLoginActivity itself; in any other
            // context the tap is ignored.
            if (context is NewLoginActivity) {
                context.openUserAgreement()
            }
        }

        findViewById<TextView>(R.id.account_privacy_protocol).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            if (context is NewLoginActivity) {
                context.openPrivacyPolicy()
            }
        }

        findViewById<TextView>(R.id.account_privacy_operators).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            when {
                "mobile" == this.operators -> {
                    if (context is NewLoginActivity) {
                        context.openChinaMobileAgreement()
                    }
                }
                "unicom" == this.operators -> {
                    if (context is NewLoginActivity) {
                        context.openUnicomDisclaimer()
                    }
                }
                "telecom" == this.operators -> {
                    if (context is NewLoginActivity) {
                        context.openTelecomAgreement()
                    }
                }
            }
        }
    }

    /**
     * text is the label shown on the link and operators picks the agreement it opens. Both the
     * joining label and the link become visible, and nothing here hides them again.
     */
    fun showOperators(text: String, operators: String) {
        this.operators = operators
        findViewById<TextView>(R.id.account_privacy_operators).text = text
        findViewById<TextView>(R.id.account_privacy_as).visibility = View.VISIBLE
        findViewById<TextView>(R.id.account_privacy_operators).visibility = View.VISIBLE
    }

    /**
     * Hides the keyboard. If context is not an AppCompatActivity, the cast throws; that exception
     * is caught and passed to b.a instead of crashing the app.
     */
    fun openPolicy() {
        try {
            KeyboardUtils2.hideKeyboard(context as AppCompatActivity)
        } catch (e : Exception) {
            b.a(e)
        }
    }

    /**
     * Returns the checkbox's state instead of the layout's own selected flag, so callers read
     * agreement consent through the standard isSelected call.
     */
    override fun isSelected() : Boolean {
        return findViewById<ImageView>(R.id.account_policy_select).isSelected
    }

    /**
     * Sets the method sent with each agreement tracking event. Its JVM name differs from the property's
     * setter, which has the same signature.
     */
    @JvmName("setMethodType")
    fun setMethod(type : String) {
        this.method = type
    }

}
