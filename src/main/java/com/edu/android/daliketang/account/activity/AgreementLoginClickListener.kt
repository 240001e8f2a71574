/*
 * Handles taps on the password login button, ignoring taps that come too soon after the last one.
 * If the agreement policy view is not ticked, it blocks login. Otherwise it hands control to
 * PasswordLoginFragment.passwordLogin, which submits the login.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import com.bytedance.common.utility.n
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.edu.android.daliketang.account.view.AccountPolicyView
import com.edu.android.utils.ClickIntervalChecker

class AgreementLoginClickListener (private val rootView : View, private val fragment : PasswordLoginFragment ) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return
    }
    // When the policy is unticked, this opens the policy, passes a prompt to n.a and reports
    // "fail_agreement" with false as the last argument. Only a ticked policy gets past here.
    if (!(rootView.findViewById<AccountPolicyView>(R.id.accountPolicyView)?.isSelected!!)) {
      rootView.findViewById<AccountPolicyView>(R.id.accountPolicyView)?.openPolicy()
      n.a(fragment.activity, "请勾选同意下方协议")
      AgreementTracker.reportLoginClick("password", "fail_agreement", false)
      return
    }

    fragment.passwordLogin()
  }
}
