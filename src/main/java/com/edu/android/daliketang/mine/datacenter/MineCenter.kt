/*
 * Lazily builds one account-listening instance whose fetch is forwarded to the questionnaire
 * singleton, which it creates on construction.
 */
package com.edu.android.daliketang.mine.datacenter

import androidx.annotation.MainThread
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend

class MineCenter : AccountDepend.AccountListener, MineDataSource {

    companion object {

        private lateinit var sInstance: MineCenter

        @MainThread
        fun get(): MineCenter {
            // Built on the first call only, without locking, hence the main-thread rule.
            sInstance = if (::sInstance.isInitialized) sInstance else MineCenter()
            return sInstance
        }
    }

    private val accountDepend: AccountDepend = ModuleManager.getModule(AccountDepend::class.java)

    private val questionnaireCenter: QuestionnaireCenter = QuestionnaireCenter.get()

    init {
        accountDepend.registerAccountListener(this)
    }

    override fun onLogin() {
    }

    override fun onLogout() {
    }

    /**
     * The delay is not passed on; only force reaches the questionnaire fetch.
     */
    override fun fetch(force: Boolean, delay: Long) {
        questionnaireCenter.fetch(force)
    }
}
