/*
 * Keeps the login screen's agreement-checkbox state and sends agreement-related login events. How
 * checks are read and stored depends on loginPolicySelectType from the account settings. Each
 * event helper turns the agreement boolean into "select" or "cancel".
 */
package com.edu.android.daliketang.account.tracking

import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.AccountSettings
import com.edu.android.settings.SettingsManager

/**
 * 用户协议相关的埋点上报与状态管理。
 */
class AgreementTracker {
    
    private var agreementChecked = false
    
    companion object LoginEventReporter {
        
        fun reportVerificationCodeClick(result: String, agreementStatus: Boolean) {
            val params = hashMapOf<String, Any>(
                "result" to result,
                "agreement_status" to if (agreementStatus) "select" else "cancel"
            )
            TeaEventSender.sendEvent("login_get_verfication_code_click", params)
        }
        
        fun reportLoginClick(method: String, result: String, agreementStatus: Boolean) {
            val params = hashMapOf<String, Any>(
                "method" to method,
                "result" to result,
                "agreement_status" to if (agreementStatus) "select" else "cancel"
            )
            TeaEventSender.sendEvent("login_click", params)
        }
    }
    
    fun isAgreementChecked(): Boolean {
        val settings = SettingsManager.getService(AccountSettings::class.java).getEvAccountSettings()
        // With no settings the type reads as 0. Type 1 always reports the agreement as checked,
        // whatever was stored.
        return when (settings?.loginPolicySelectType ?: 0) {
            0 -> agreementChecked
            1 -> true
            2 -> agreementChecked
            else -> agreementChecked
        }
    }
    
    fun setAgreementChecked(checked: Boolean, isNavigating: Boolean) {
        val settings = SettingsManager.getService(AccountSettings::class.java).getEvAccountSettings()
        // With no settings this falls back to 1, so the new value is stored as given.
        val type = settings?.loginPolicySelectType ?: 1
        agreementChecked = when (type) {
            0, 1 -> checked
            // Under type 2, changes made while navigating are ignored and the previous value is
            // kept.
            2 -> {
                if (!isNavigating) {
                    checked
                } else {
                    agreementChecked
                }
            }
            else -> agreementChecked
        }
    }
    
    fun trackUserAgreement(method: String, agreed: Boolean) {
        val params = hashMapOf<String, Any>(
            "method" to method,
            "action_type" to if (agreed) "select" else "cancel"
        )
        TeaEventSender.sendEvent("select_user_agreement", params)
    }
}
