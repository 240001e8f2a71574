package com.edu.android.daliketang.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.edu.android.daliketang.account.activity.ModifyPasswordActivity
import com.edu.android.daliketang.mine.activity.SecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job 8 (change password): the security screen's "change password" row opens the password screen through its
 * route; there submit is enabled from 8 characters on, and a password of letters only is refused on submit.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    @Test
    fun securityScreenOpensThePasswordScreenWhichRefusesAWeakPassword() {
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        security.findViewById<View>(com.edu.android.daliketang.mine.R.id.security_change_password).performClick()
        val started = shadowOf(security).nextStartedActivity
        assertEquals(ModifyPasswordActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(ModifyPasswordActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val password = activity.findViewById<EditText>(R.id.pswdEditView)
        val submit = activity.findViewById<TextView>(R.id.requireCaptchaView)
        password.setText("abc1234")
        assertFalse(submit.isEnabled)
        password.setText("abcdefgh")
        assertTrue(submit.isEnabled)
        // taps closer than 500 ms to the last one are dropped
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        submit.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pswdErrorView).visibility)
    }
}
