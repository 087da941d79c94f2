/*
 * Drives the launcher and login screens under Robolectric against the ShopServer stub, starting
 * each test signed out. The login tests wait for the hint dialog, then fill in the phone and code
 * fields and click. They then read the latest toast, the send button's label and state, and the
 * activity or service started next. The code sent and the user created are read back from
 * ShopServer.
 */
package com.obvivia.nianyu

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.obvivia.nianyu.common.MainService
import com.obvivia.nianyu.launcher.LauncherActivity
import com.obvivia.nianyu.launcher.SplashActivity
import com.obvivia.nianyu.login.LoginActivity
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.web.WebActivity
import core.lib.app.config.AppConfigStore
import lib.core.base.net.API
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.shop.ShopServer
import java.time.Duration

@RunWith(ShopTestRunner::class)
class LoginTest {
    private val phone = "13800138000"

    @Before
    fun setUp() {
        TestApp.start()
        // Clearing the token makes the launcher route to login and makes the screen start signed
        // out.
        UserStore.saveToken(null)
    }

    /** The hint dialog comes a moment after the screen, off the main thread: it comes within the test. */
    private fun launchLogin(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also {
        TestApp.idleUntil("hint dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    private fun LoginActivity.type(phoneText: String, pin: String = "") {
        findViewById<EditText>(R.id.et_phone).setText(phoneText)
        findViewById<EditText>(R.id.et_pin).setText(pin)
    }

    private fun LoginActivity.click(id: Int) = findViewById<Button>(id).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun launcherRoutesByStoredToken() {
        // Without a token the launcher opens login and also starts MainService with the
        // UPDATE_USER_INFO action.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        TestApp.idleUntil("launcher") { true }
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted()?.component?.className)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(MainService::class.java.name, service.component?.className)
        assertEquals("com.obvivia.nianyu.action.UPDATE_USER_INFO", service.action)

        // With a token from the stub, the launcher opens the splash screen instead.
        UserStore.saveToken(ShopServer.signIn(phone))
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        TestApp.idleUntil("launcher") { true }
        assertEquals(SplashActivity::class.java.name, TestApp.nextStarted()?.component?.className)
    }

    @Test
    fun codeThenLoginSavesTokenAndOpensMain() {
        val login = launchLogin()
        login.type(phone)
        login.click(R.id.btn_login_send)
        // The test waits for both the stub's record of the sent code and the success toast, and
        // the button then shows 60 as the countdown starts.
        TestApp.idleUntil("code sent") { ShopServer.codeSentTo(phone) != null && toast() == "验证码已发送" }
        assertEquals("60", login.findViewById<Button>(R.id.btn_login_send).text.toString())
        // Typing the code the stub sent makes the login succeed.
        login.type(phone, ShopServer.codeSentTo(phone)!!)
        // Without ticking this box, the login stops at the agreement toast.
        login.findViewById<CheckBox>(R.id.checkbox_login_agreement).isChecked = true
        login.click(R.id.btn_login)
        // A successful login finishes the screen, opens MainActivity, makes the stub create a user
        // with this phone, stores a token and starts MainService.
        TestApp.idleUntil("main opened") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted()?.component?.className)
        assertEquals(phone, ShopServer.userByPhone(phone)!!["phone"])
        assertNotNull(UserStore.getToken())
        assertEquals(MainService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component?.className)
    }

    @Test
    fun wrongCodeShowsServerMessage() {
        val login = launchLogin()
        login.type(phone)
        login.click(R.id.btn_login_send)
        TestApp.idleUntil("code sent") { toast() == "验证码已发送" }
        // This always picks a wrong code: 000000, or 111111 if 000000 happens to be the one that
        // was sent.
        login.type(phone, "000000".takeIf { it != ShopServer.codeSentTo(phone) } ?: "111111")
        login.findViewById<CheckBox>(R.id.checkbox_login_agreement).isChecked = true
        login.click(R.id.btn_login)
        TestApp.idleUntil("error toast") { toast() == "验证码错误" }
        assertFalse(login.isFinishing)
    }

    @Test
    fun loginChecksRunInOrder() {
        val login = launchLogin()
        // Each row holds a phone, a code and the expected toast, and the rows are tried before any
        // code is sent. A valid phone with no code sent to it gets the mismatch message.
        val checks = listOf(
            Triple("", "", "请输入手机号"),
            Triple("1380013", "", "手机号格式不正确"),
            Triple(phone, "", "手机号与接收验证码的手机号不一致")
        )
        for ((phoneText, pin, hint) in checks) {
            login.type(phoneText, pin)
            login.click(R.id.btn_login)
            assertEquals(hint, toast())
        }
        login.type("1380013")
        login.click(R.id.btn_login_send)
        // The send button checks the phone format itself before any request is made.
        assertEquals("手机号格式不正确", toast())
        login.type(phone)
        login.click(R.id.btn_login_send)
        TestApp.idleUntil("code sent") { toast() == "验证码已发送" }
        login.type(phone, "")
        login.click(R.id.btn_login)
        assertEquals("请输入验证码", toast())
        login.type(phone, "123456")
        login.click(R.id.btn_login)
        // Even a code that may be wrong gets the agreement toast, so the agreement check comes
        // before the code is sent to the server.
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
    }

    @Test
    fun failedSendLeavesSendButtonOn() {
        val login = launchLogin()
        val send = login.findViewById<Button>(R.id.btn_login_send)
        // This sets the view model's live values directly to fake a send that got no answer. The
        // screen shows the message and turns the button back on with its first label, even though
        // sendEnabled was set to false first.
        login.viewModel.sendEnabled.value = false
        login.viewModel.sendCodeResult.value = BaseResponse(API.STATUS_NO_ANSWER, null, "无法连接服务器")
        assertEquals("无法连接服务器", toast())
        assertTrue(send.isEnabled)
        assertEquals("获取验证码", send.text.toString())
    }

    @Test
    fun countdownEndRestoresSendButton() {
        val login = launchLogin()
        login.type(phone)
        login.click(R.id.btn_login_send)
        val send = login.findViewById<Button>(R.id.btn_login_send)
        // While the countdown runs, the button reads 60 and is disabled.
        TestApp.idleUntil("countdown") { send.text.toString() == "60" }
        assertFalse(send.isEnabled)
        // Advancing the main looper by 61 seconds of fake time runs the whole 60-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("获取验证码", send.text.toString())
        assertTrue(send.isEnabled)
    }

    @Test
    fun protocolLinksAndHintDialog() {
        // The test waits for the config, because the protocol links take their URLs from
        // AppConfigStore. Each click then opens WebActivity with that URL under KEY_WEB_URL.
        TestApp.idleUntil("config") { AppConfigStore.getAppConfig() != null }
        val login = launchLogin()
        login.findViewById<android.view.View>(R.id.tv_user_protocol).performClick()
        val page = TestApp.nextStarted()!!
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals(AppConfigStore.getAppConfig()!!.userProtocolUrl, page.getStringExtra(WebActivity.KEY_WEB_URL))
        login.findViewById<android.view.View>(R.id.tv_privacy_policy).performClick()
        assertEquals(AppConfigStore.getAppConfig()!!.privacyPolicyUrl, TestApp.nextStarted()!!.getStringExtra(WebActivity.KEY_WEB_URL))
    }
}
