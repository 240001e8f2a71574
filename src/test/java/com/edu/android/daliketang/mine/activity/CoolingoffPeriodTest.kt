package com.edu.android.daliketang.mine.activity

import android.content.Intent
import android.widget.TextView
import com.edu.android.daliketang.mine.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Cooling-off: an account in its cooling-off period asks the account service to re-enable it with the
 * token its sign-in gave; the local service puts no account into cooling-off, so it refuses and the screen shows
 * the service's message.
 */
@RunWith(RobolectricTestRunner::class)
class CoolingoffPeriodTest {
    @Test
    fun restartWithATokenTheServiceRefusesShowsItsMessage() {
        val intent = Intent().putExtra("token", "t-unknown")
        val activity = Robolectric.buildActivity(CoolingoffPeriodActivity::class.java, intent).setup().get()
        assertEquals("t-unknown", activity.token)

        assertEquals(activity.getString(R.string.mine_cooling_off_restart), activity.findViewById<TextView>(R.id.restart).text.toString())
        activity.findViewById<TextView>(R.id.restart).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("账号无需重新启用", ShadowToast.getTextOfLatestToast())
    }
}
