package com.edu.android.daliketang.mine.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mine.R
import com.edu.stubserver.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Job 10 (settings): logging out through the settings screen's dialog signs the user out of the account service and
 * closes the screen. Job 9 (edit profile): the name screen shows the backend's rule for renaming, sends the new name
 * and keeps it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class MineTest {
    @Test
    fun logOutThroughTheDialogSignsOut() {
        LocalAccountService.get().signInByCarrier("13800004444")

        Robolectric.buildActivity(SettingActivity::class.java).setup().get().run {
            tap(R.id.logout_button)
            val dialog = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.requireView().findViewById<View>(R.id.right_btn_textview).performClick()
            waitFor { isFinishing }
            assertTrue(isFinishing)
            assertEquals(0L, LocalAccountService.get().currentUserId())
        }
    }

    @Test
    fun profileNameIsSentAndKept() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            Robolectric.buildActivity(ProfileEditNameActivity::class.java).setup().get().run {
                waitFor { text(R.id.name_edit_desc) == "A name can change once in 30 days" }
                findViewById<EditText>(R.id.name_edit).setText("Da  Xiong")
                idle(600)
                rightTextView.performClick()
                waitFor { isFinishing }
                assertEquals("Da Xiong", BackendServer.requests("/ev/me/v1/modify_name/").single().fields["name"])
                assertEquals("Da Xiong", ModuleLocator.getInstance(AccountDepend::class.java).userName)
            }
        } finally {
            BackendServer.stop()
        }
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun FragmentActivity.tap(id: Int) {
        idle(600)
        findViewById<View>(id).performClick()
        idle(100)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle(100)
        }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
