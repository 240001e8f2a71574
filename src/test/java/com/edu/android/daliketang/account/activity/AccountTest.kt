/*
 * Drives the account screens under Robolectric against a local backend started from the
 * /account/backend test resources, entering text and tapping views as a user would. Each screen is
 * built through open, which records its controller so that tearDown can close it before the
 * backend stops. type and tap idle the main looper after each action, and tap also waits 600 ms
 * first so that taps in a row pass the click-interval check. Codes the screens request are read
 * back by phone number from the local account service. waitFor polls for asynchronous results,
 * such as a screen finishing, for up to ten seconds.
 */
package com.edu.android.daliketang.account.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.common.utility.j
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.thirdsdk.helper.RetrofitHttpClient
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.bdopen.BdAuthorizeActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mine.activity.SecurityActivity
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.assertApart
import com.edu.classroom.text
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The login screen (route //account/login) signs a phone number in through the account service (SMS
 * code, the carrier's one-tap number, a password, or a password reset by code), keeps the user in the user prefs,
 * loads the user's info from the backend and closes. The set-name screen sends the tidied name and keeps it.
 * Another app asks, by an intent, that the signed-in user authorise it, and hears the code.
 * The change-phone steps check a code sent to the old number, then bind the new number with its own code; the
 * account-security screen then shows the new number. Setting a password from that screen takes the password and a
 * code sent to the number, after which the screen offers to change it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class AccountTest {
    @Before
    fun setUp() {
        // the click interval check keeps the last tap's time across tests, while the clock starts over for each test
        ClickIntervalChecker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // The backend starts before any screen opens, so the first request a screen sends already
        // has an answer.
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
    }

    /** the screens a test opened: closing them resets the agreement box, as leaving the login screen does */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Each recorded screen is taken through pause, stop and destroy, in the order it was
        // opened, and only then is the backend stopped.
        opened.forEach { it.pause().stop().destroy() }
        BackendServer.stop()
    }

    /**
     * The controller is recorded before setup runs, so a screen whose setup throws is still closed
     * in tearDown.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    @Test
    fun smsCodeSignsInAndTheScreenCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // gotoLogin only asks for the login screen to start; the started Intent is taken from the
        // shadow application and used to build the screen, which checks the route.
        ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(app, "", "")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NewLoginActivity::class.java.name, intent.component!!.className)
        val activity = open(NewLoginActivity::class.java, intent)
        idle(100)
        // the get code button stands apart below the number, on a background that tells its disabled state apart
        val getCode = activity.findViewById<TextView>(R.id.requireCaptchaView)
        activity.type(R.id.phoneEditView, "")
        // The drawable for an empty number is kept so that the enabled state can be compared with
        // it by identity below.
        val disabledLook = getCode.background.current
        assertTrue(!getCode.isEnabled)
        // An 11-digit number enables the button, and its background must then be a different
        // drawable object.
        activity.type(R.id.phoneEditView, "13800001111")
        assertTrue(getCode.isEnabled && getCode.background.current !== disabledLook)
        assertApart(activity.findViewById(R.id.phoneEditView), getCode, activity.findViewById(R.id.account_policy_select), activity.findViewById(R.id.pswdLoginView))
        assertEquals("Log in with password", activity.text(R.id.pswdLoginView))
        // The agreement box is ticked before the code is requested.
        activity.tap(R.id.account_policy_select)
        activity.tap(R.id.requireCaptchaView)

        // Fails here with a null if no code was sent to that number.
        val code = LocalAccountService.get().lastCodeSentTo("13800001111")!!
        assertApart(*listOf(R.id.captcha1EditView, R.id.captcha2EditView, R.id.captcha3EditView, R.id.captcha4EditView).map { activity.findViewById<View>(it) }.toTypedArray())
        // Each digit goes into its own box in order, so the code must have at least four
        // characters.
        listOf(R.id.captcha1EditView, R.id.captcha2EditView, R.id.captcha3EditView, R.id.captcha4EditView)
            .forEachIndexed { i, id -> activity.type(id, code[i].toString()) }

        assertSignedIn(activity)
    }

    @Test
    fun carrierNumberSignsInWithOneTap() {
        val telephony = shadowOf(ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // The SIM operator and line number let the screen offer one-tap sign-in; the +86 prefix is
        // dropped and the middle digits are masked, so +8613800002222 is shown as 138****2222.
        telephony.setSimOperator("46000")
        telephony.setLine1Number("+8613800002222")
        val activity = open(NewLoginActivity::class.java)
        idle(100)
        assertEquals("138****2222", activity.findViewById<TextView>(R.id.phoneNumView).text.toString())
        assertApart(activity.findViewById(R.id.phoneNumView), activity.findViewById(R.id.oneKeyLoginView), activity.findViewById(R.id.captchaLoginView), activity.findViewById(R.id.account_policy_select))
        assertEquals(listOf("Log in with this number", "Log in with code"), listOf(R.id.oneKeyLoginView, R.id.captchaLoginView).map { activity.text(it) })

        // Tapping one-tap before the agreement is ticked must leave the screen open; only the
        // second tap, after ticking, signs in.
        activity.tap(R.id.oneKeyLoginView)
        assertTrue(!activity.isFinishing)
        activity.tap(R.id.account_policy_select)
        activity.tap(R.id.oneKeyLoginView)

        assertSignedIn(activity)
    }

    @Test
    fun wrongPasswordIsRefusedAndAResetByCodeSignsIn() {
        val activity = open(NewLoginActivity::class.java)
        idle(100)
        activity.type(R.id.phoneEditView, "13800003333")
        // Switches the screen to password entry; the number typed before stays in the field.
        activity.tap(R.id.pswdLoginView)
        activity.type(R.id.pswdEditView, "password1")
        activity.tap(R.id.pswdVisibilityView)
        activity.tap(R.id.account_policy_select)
        assertApart(activity.findViewById(R.id.phoneEditView), activity.findViewById(R.id.pswdEditView), activity.findViewById(R.id.loginView), activity.findViewById(R.id.findPswdView))
        assertEquals("Log in with code", activity.text(R.id.captchaLoginView))
        assertTrue(activity.findViewById<View>(R.id.pswdVisibilityView).left >= activity.findViewById<View>(R.id.pswdEditView).right)
        // the password's eye and the agreement's tick show their selected art
        assertTrue(listOf(R.id.pswdVisibilityView, R.id.account_policy_select).all { activity.findViewById<ImageView>(it).drawable.state.contains(android.R.attr.state_selected) })
        // "password1" is expected to be refused, with the error view showing the refusal text.
        activity.tap(R.id.loginView)
        assertEquals("账号或密码错误", activity.findViewById<TextView>(R.id.errorView).text.toString())

        // The reset flow sends a code to the same number, and the reset with "password2" signs the
        // user in.
        activity.tap(R.id.findPswdView)
        // the reset screen's fields and button stand apart, the code's resend button on the code's row
        assertApart(activity.findViewById(R.id.captchaEditView), activity.findViewById(R.id.pswdEditView), activity.findViewById(R.id.doneView))
        assertTrue(activity.findViewById<View>(R.id.captchaRetryView).left >= activity.findViewById<View>(R.id.captchaEditView).right)
        // The second argument is passed through as given.
        val code = LocalAccountService.get().lastCodeSentTo("13800003333", 4)!!
        activity.type(R.id.captchaEditView, code)
        activity.type(R.id.pswdEditView, "password2")
        activity.tap(R.id.doneView)

        assertSignedIn(activity)
    }

    @Test
    fun setNameSendsTheTidiedNameAndKeepsIt() {
        val activity = open(NewSetNameActivity::class.java)
        idle(100)
        assertApart(activity.findViewById(R.id.just_skip), activity.findViewById(R.id.set_name_edit), activity.findViewById(R.id.btn_ok))
        assertEquals("Skip", activity.text(R.id.just_skip))
        // The set-password variant of the screen uses a different view id for its skip button;
        // this second screen is also recorded and closed in tearDown.
        assertEquals("Skip", open(NewSetNameActivity::class.java, Intent().putExtra("is_set_password", true)).text(R.id.justSkipView))
        // The field tidies as text is set: leading spaces go and inner runs of spaces shrink to
        // one, so "  Xiao   Ming" reads "Xiao Ming".
        activity.type(R.id.set_name_edit, "  Xiao   Ming")
        assertEquals("Xiao Ming", activity.findViewById<EditText>(R.id.set_name_edit).text.toString())
        activity.tap(R.id.btn_ok)

        waitFor { activity.isFinishing }
        // Exactly one rename request must reach the backend; single() fails on zero or on more
        // than one.
        assertEquals("Xiao Ming", BackendServer.requests("/ev/me/v1/modify_name/").single().fields["name"])
        assertEquals("Xiao Ming", ModuleLocator.getInstance(AccountDepend::class.java).userName)
    }

    @Test
    fun setNameKeepsTheNameTheServerGotWithoutATrailingSpace() {
        val activity = open(NewSetNameActivity::class.java)
        idle(100)
        // A trailing space must not reach the server or the stored name.
        activity.type(R.id.set_name_edit, "Xiao Ming ")
        activity.tap(R.id.btn_ok)

        waitFor { activity.isFinishing }
        assertEquals("Xiao Ming", BackendServer.requests("/ev/me/v1/modify_name/").single().fields["name"])
        assertEquals("Xiao Ming", ModuleLocator.getInstance(AccountDepend::class.java).userName)
    }

    @Test
    fun changePhoneChecksTheOldNumberThenBindsTheNewOne() {
        // The old number must already be signed in, since the first step sends its code to that
        // number.
        LocalAccountService.get().signInByCarrier("13800006666")
        val activity = open(ModifyPhoneActivity::class.java)
        idle(100)
        // the old number, the code's row with its resend at the end, the next button and the service link stand apart
        assertApart(activity.findViewById(R.id.curPhone), activity.findViewById(R.id.checkPhoneCaptchaEditView), activity.findViewById(R.id.nextView), activity.findViewById(R.id.checkPhoneUserServiceView))
        assertTrue(activity.findViewById<View>(R.id.checkPhoneCaptchaRetryView).left >= activity.findViewById<View>(R.id.checkPhoneCaptchaEditView).right)
        assertEquals("Get code", activity.text(R.id.checkPhoneCaptchaRetryView))
        // the split line before the resend shows only while its countdown runs
        assertFalse(activity.findViewById<View>(R.id.checkPhoneCaptchaVerticalSplitLine).isShown)
        // Tapping the resend view requests the first code, for the old number.
        activity.tap(R.id.checkPhoneCaptchaRetryView)
        activity.type(R.id.checkPhoneCaptchaEditView, LocalAccountService.get().lastCodeSentTo("13800006666", 22)!!)
        activity.tap(R.id.nextView)
        assertApart(activity.findViewById(R.id.phoneEditView), activity.findViewById(R.id.requireCaptchaView), activity.findViewById(R.id.userServiceView))
        // A number starting with 2 is rejected before any code is sent, with the error shown under
        // the field.
        activity.type(R.id.phoneEditView, "23900005555")
        activity.tap(R.id.requireCaptchaView)
        assertEquals("Please enter a valid phone number", activity.findViewById<TextView>(R.id.phoneErrorView).text.toString())
        activity.type(R.id.phoneEditView, "13900005555")
        activity.tap(R.id.requireCaptchaView)
        val code = LocalAccountService.get().lastCodeSentTo("13900005555", 20)!!
        assertApart(activity.findViewById(R.id.userPhoneNumView), activity.findViewById(R.id.captchaEditView), activity.findViewById(R.id.doneView))
        assertTrue(activity.findViewById<View>(R.id.captchaRetryView).left >= activity.findViewById<View>(R.id.captchaEditView).right)
        assertEquals("Resend code", activity.text(R.id.captchaRetryView))
        // A code is entered that surely differs from the real one: if the real code is "0000" the
        // test enters "1111", otherwise "0000".
        activity.type(R.id.captchaEditView, if (code == "0000") "1111" else "0000")
        activity.tap(R.id.doneView)
        assertEquals("验证码错误", activity.findViewById<TextView>(R.id.captchaErrorView).text.toString())

        activity.type(R.id.captchaEditView, code)
        activity.tap(R.id.doneView)
        waitFor { activity.isFinishing }
        val depend = ModuleLocator.getInstance(AccountDepend::class.java)
        // The stored phone is masked for display, while originPhone keeps all eleven digits.
        assertEquals("139****5555", depend.userPhone)
        assertEquals("13900005555", depend.originPhone)

        // the account-security screen names its rows and shows the new number on the phone row
        val security = open(SecurityActivity::class.java)
        assertEquals("139****5555", security.rowDesc(R.id.security_change_phone))
        assertEquals("Phone number", security.rowTitle(R.id.security_change_phone))
        assertEquals("设置密码", security.rowTitle(R.id.security_change_password))
        assertEquals("Close account", security.rowTitle(R.id.security_logout))
        // the number stands beside the row's title, in the row
        val phoneRow = security.findViewById<View>(R.id.security_change_phone)
        assertTrue(phoneRow.findViewById<View>(R.id.item_desc).left >= phoneRow.findViewById<View>(R.id.item_title).right)
        assertApart(security.findViewById(R.id.security_change_password), phoneRow, security.findViewById(R.id.security_logout))
    }

    @Test
    fun securityScreenSetsAPasswordWithACodeSentToTheNumber() {
        LocalAccountService.get().signInByCarrier("13800008888")
        val security = open(SecurityActivity::class.java)
        security.tap(R.id.security_change_password)
        // Security opens the password screen by an Intent, which is taken from the shadow activity
        // and used to build that screen.
        val activity = open(ModifyPasswordActivity::class.java, shadowOf(security).nextStartedActivity)
        assertEquals("设置密码", activity.findViewById<TextView>(R.id.pageTitleView).text.toString())
        assertApart(activity.findViewById(R.id.pageTitleView), activity.findViewById(R.id.pswdEditView), activity.findViewById(R.id.requireCaptchaView), activity.findViewById(R.id.userServiceView))
        assertTrue(activity.findViewById<View>(R.id.pswdVisibilityView).left >= activity.findViewById<View>(R.id.pswdEditView).right)
        activity.type(R.id.pswdEditView, "abcd1234")
        activity.tap(R.id.requireCaptchaView)
        // The code goes to the signed-in number; the password must be typed before the code is
        // requested.
        activity.type(R.id.captchaEditView, LocalAccountService.get().lastCodeSentTo("13800008888", 13)!!)
        activity.tap(R.id.doneView)
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // A newly opened security screen titles the password row differently once a password is
        // set.
        assertEquals("修改密码", open(SecurityActivity::class.java).rowTitle(R.id.security_change_password))
    }

    /**
     * Reads the title text of a security row found by the row's id.
     */
    private fun Activity.rowTitle(row: Int) = findViewById<View>(row).findViewById<TextView>(R.id.item_title).text.toString()

    /** the row's description as shown: empty when the row hides it */
    private fun Activity.rowDesc(row: Int) = findViewById<View>(row).findViewById<TextView>(R.id.item_desc)
        .let { if (it.isShown) it.text.toString() else "" }

    @Test
    fun anotherAppIsAuthorisedForTheSignedInUserAndHearsTheCode() {
        // the app's network client, which the application's start hands the baselib
        if (j.getDefault() == null) j.setDefault(RetrofitHttpClient())
        LocalAccountService.get().signInByCarrier("13800007777")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The request carries the caller's client key, scope, state, package and entry activity as
        // extras, and the answer is sent back to that entry.
        val request = Intent(app, BdAuthorizeActivity::class.java)
            .putExtra("_bytedance_params_type", 1)
            .putExtra("_bytedance_params_client_key", "partner-key")
            .putExtra("_bytedance_params_scope", "user_info")
            .putExtra("_bytedance_params_state", "s-1")
            .putExtra("_bytedance_params_from_package", "com.partner.reader")
            .putExtra("_bytedance_params_caller_local_entry", "com.partner.reader.AuthEntryActivity")
        val activity = open(BdAuthorizeActivity::class.java, request)
        // The client's name loads from the backend, so the test waits until it shows.
        waitFor { activity.findViewById<TextView>(R.id.clientText).text.isNotEmpty() }
        assertEquals("Partner Reader", activity.findViewById<TextView>(R.id.clientText).text.toString())
        assertApart(activity.findViewById(R.id.clientImage), activity.findViewById(R.id.clientText), activity.findViewById(R.id.userPhotoView), activity.findViewById(R.id.authBtnView), activity.findViewById(R.id.protocolView))
        // the user's name stands beside the avatar
        assertTrue(windowRect(activity.findViewById(R.id.userNameView)).left >= windowRect(activity.findViewById(R.id.userPhotoView)).right)

        activity.tap(R.id.authBtnView)
        waitFor { activity.isFinishing }
        // nextStartedActivity removes started Intents one at a time; the sequence ends at null, so
        // first() throws if no Intent targets the caller's entry.
        val answer = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == "com.partner.reader.AuthEntryActivity" }
        // The code is matched to the client key sent, and the state must come back unchanged.
        assertEquals("code-for-partner-key", answer.getStringExtra("_bytedance_params_authcode"))
        assertEquals("s-1", answer.getStringExtra("_bytedance_params_state"))
        // The default of -1 keeps a missing error code from passing as 0.
        assertEquals(0, answer.getIntExtra("_bytedance_params_error_code", -1))
        assertEquals("user_info", BackendServer.requests("/passport/open/authorize/").single().fields["scope"])
    }

    /**
     * Shared ending of the sign-in tests: the screen must finish, and the user prefs must hold the
     * account service's current user and the name loaded from the backend.
     */
    private fun assertSignedIn(activity: Activity) {
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val prefs = PreferenceStore.getUserPrefs(activity)
        // The id is turned into a string because the prefs keep user_id as a string.
        assertEquals("" + LocalAccountService.get().currentUserId(), prefs.getString("user_id", null))
        assertEquals("Xiaoming", prefs.getString("name", null))
    }

    /**
     * Sleeps on the real clock to let background threads answer, then moves the main looper on by
     * 100 ms. It returns quietly on timeout, so callers assert on the result themselves.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle(100)
        }
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun Activity.type(id: Int, text: String) {
        // setText fires the field's text watchers, which is what enables buttons or tidies names.
        findViewById<EditText>(id).setText(text)
        idle(100)
    }

    /** taps after the click interval the screens ask for between taps */
    private fun Activity.tap(id: Int) {
        // The 600 ms idle moves the looper clock past the click interval since the last tap, so
        // the click is not ignored.
        idle(600)
        findViewById<View>(id).performClick()
        idle(100)
    }
}
