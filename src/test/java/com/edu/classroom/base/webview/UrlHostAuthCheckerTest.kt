package com.edu.classroom.base.webview

import com.bytedance.sdk.bridge.f
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom's bridge authorizer: a page may call the bridge only from a web page whose host is one of the
 * settings' hosts or a subdomain of one, and only for a method it can name.
 */
@RunWith(RobolectricTestRunner::class)
class UrlHostAuthCheckerTest {
    @Test
    fun onlyPagesOfTheSettingsHostsMayCallTheBridge() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val checker = UrlHostAuthChecker()
        val method = f("classroom.getAppInfo", "protected")

        assertEquals(
            listOf(true, true, false, false, false),
            listOf(
                checker.a("https://first-test-host.example/page", method),
                checker.a("https://a.second-test-host.example/page", method),
                checker.a("https://badfirst-test-host.example/page", method),
                checker.a("file:///first-test-host.example/page", method),
                checker.a("https://first-test-host.example/page", null)
            )
        )
    }
}
