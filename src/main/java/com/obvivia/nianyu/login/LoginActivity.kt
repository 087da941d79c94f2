/*
 * Runs phone-number login with a verification code. initData binds LoginViewModel's LiveData to
 * the screen: the enable flags, the countdown on the send button, and the results of sending a
 * code and of logging in. initView wires the agreement links, the themed button backgrounds and
 * the clicks that call sendVerifyCode and submitLogin. sendVerifyCode stores the number it
 * requested a code for in verifyPhone, and submitLogin rejects any other number, so a code must be
 * requested first. A successful login stores the token, asks MainService to refresh user info and
 * opens MainActivity.
 */
package com.obvivia.nianyu.login

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.common.MainService
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.net.response.LoginResponse
import com.obvivia.nianyu.web.WebActivity
import core.lib.common.ui.ToastHelper
import core.lib.app.config.AppConfigStore
import core.lib.app.config.theme.ThemeManager
import core.lib.app.login.LoginDelayTask
import core.lib.app.login.LoginHintDialog
import core.lib.app.login.LoginViewModel
import core.lib.app.login.PhoneValidator
import lib.core.base.net.ResultCallback
import lib.core.base.store.UserStore
import shared.modules.app.util.StatusBarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : BaseActivity() {

    val viewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    /**
     * Holds the number a code was last requested for. It is null until a request is made, and it
     * is cleared again when sending fails with any code other than 400.
     */
    private var verifyPhone: String? = null
    /**
     * Makes sure the delay task and the hint dialog run only on the first onResume.
     */
    var isFirstResume = true
    /**
     * -1 means back has not been pressed yet.
     */
    private var lastBackPressTime = -1L

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        viewModel.loginEnabled.observe(this, Observer { enabled ->
            val loginButton = findViewById<Button>(R.id.btn_login)
            loginButton.isEnabled = enabled
        })
        viewModel.sendEnabled.observe(this, Observer { enabled ->
            val sendButton = findViewById<Button>(R.id.btn_login_send)
            sendButton.isEnabled = enabled
        })
        viewModel.countdown.observe(this, Observer { countdown ->
            // -1 marks the end of the countdown
            if (countdown == -1) {
                findViewById<AppCompatButton>(R.id.btn_login_send).setText(R.string.login_send_pin)
            } else {
                findViewById<Button>(R.id.btn_login_send).text = countdown.toString()
            }
        })
        viewModel.sendCodeResult.observe(this,
            object : ResultCallback<Any>() {
                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    // After a 400 the stored number stays, so login can still use it. Every other
                    // error clears it, and a new code must be requested before login passes the
                    // check in submitLogin.
                    if (code != 400) {
                        verifyPhone = null
                    }
                    // Sending is enabled again after any failure so the user can retry.
                    viewModel.setSendEnabled(true)
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(response: Any?) {
                    hideLoading()
                    ToastHelper.showRes(R.string.verify_send_success)
                    viewModel.setSendEnabled(false)
                }
            })
        viewModel.loginResult.observe(this,
            object : ResultCallback<LoginResponse>() {
                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(response: LoginResponse?) {
                    // The token goes into UserStore before MainService is started.
                    // LauncherActivity reads this same token to choose between login and splash.
                    UserStore.saveToken(response?.token)
                    startService(Intent(this@LoginActivity, MainService::class.java).setAction("com.obvivia.nianyu.action.UPDATE_USER_INFO"))
                    hideLoading()
                    ToastHelper.showRes(R.string.login_success)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finish()
                }
            })
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_user_protocol).setOnClickListener {
            // A missing app config passes a null URL to WebActivity.start.
            WebActivity.start(this@LoginActivity, AppConfigStore.getAppConfig()?.userProtocolUrl)
        }
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener {
            WebActivity.start(this@LoginActivity, AppConfigStore.getAppConfig()?.privacyPolicyUrl)
        }
        val sendButton = findViewById<Button>(R.id.btn_login_send)
        // State-list backgrounds let the enable flags set by the observers in initData switch
        // between the disabled and the themed look.
        sendButton.background = sendButtonBackground()
        findViewById<AppCompatButton>(R.id.btn_login_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                sendVerifyCode()
            }
        })
        val loginButton = findViewById<Button>(R.id.btn_login)
        loginButton.background = loginButtonBackground()
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                submitLogin()
            }
        })
    }

    override fun preInit() {
        StatusBarHelper.setup(this)
    }

    override fun onBackPressed() {
        // a second press within two seconds exits the app
        val currentTime = System.currentTimeMillis()
        // Example: presses at 1000 ms and 2500 ms exit. Presses at 1000 ms and 3500 ms only show
        // the hint again, and the later press becomes the new reference time.
        if (lastBackPressTime != -1L && currentTime - lastBackPressTime < 2000) {
            System.exit(0)
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            ToastHelper.showRes(R.string.app_back_hint)
            lastBackPressTime = currentTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's timers when this screen is destroyed.
        viewModel.cancelTimers()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the coroutine starts, so later resumes skip this block even
        // while the task is still running.
        if (isFirstResume) {
            isFirstResume = false
            // lifecycleScope cancels the coroutine when the activity is destroyed, so the dialog
            // is not shown after that point.
            lifecycleScope.launch {
                // LoginDelayTask runs on the Default dispatcher. The dialog is shown once it
                // returns, back on the main dispatcher used by lifecycleScope.
                withContext(Dispatchers.Default) {
                    LoginDelayTask().run()
                }
                val hintDialog = LoginHintDialog()
                hintDialog.show(supportFragmentManager, "loginHintDialog")
            }
        }
    }

    /**
     * Builds a selector whose disabled state uses the btn_disable color and whose enabled state
     * uses a theme gradient, both with dp_9 corners. The disabled entry comes first because
     * StateListDrawable uses the first state set that matches. Theme colors are read at call time,
     * so a later theme change needs a new drawable.
     */
    fun loginButtonBackground(): Drawable {
        val selector = StateListDrawable()
        selector.addState(
            intArrayOf(-android.R.attr.state_enabled),
            GradientDrawable().apply {
                setColor(resources.getColor(R.color.btn_disable))
                cornerRadius = resources.getDimension(R.dimen.dp_9)
            }
        )
        selector.addState(
            intArrayOf(android.R.attr.state_enabled),
            GradientDrawable().apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                // With RIGHT_LEFT, the first color (primaryColor) starts at the right edge and
                // secondaryColor ends at the left.
                orientation = GradientDrawable.Orientation.RIGHT_LEFT
                colors = intArrayOf(ThemeManager.getTheme().primaryColor, ThemeManager.getTheme().secondaryColor)
                cornerRadius = resources.getDimension(R.dimen.dp_9)
            }
        )
        return selector
    }

    /**
     * Uses the same state order as loginButtonBackground, but with dp_3 corners and a flat primary
     * theme color when enabled.
     */
    fun sendButtonBackground(): Drawable {
        val selector = StateListDrawable()
        selector.addState(
            intArrayOf(-android.R.attr.state_enabled),
            GradientDrawable().apply {
                setColor(resources.getColor(R.color.btn_disable))
                cornerRadius = resources.getDimension(R.dimen.dp_3)
            }
        )
        selector.addState(
            intArrayOf(android.R.attr.state_enabled),
            GradientDrawable().apply {
                setColor(ThemeManager.getTheme().primaryColor)
                cornerRadius = resources.getDimension(R.dimen.dp_3)
            }
        )
        return selector
    }

    /**
     * Checks run in order and only the first failure is shown: empty phone, bad format, a number
     * that differs from verifyPhone, empty code, then an unchecked agreement box. The verifyPhone
     * check also fails when no code was ever requested, because null never equals the entered
     * text. Only when every check passes does it show loading and call login with the push
     * registration ID from JPushInterface.
     */
    fun submitLogin() {
        val phone = findViewById<AppCompatEditText>(R.id.et_phone).text.toString()
        val pin = findViewById<AppCompatEditText>(R.id.et_pin).text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showRes(R.string.phone_null_hint)
        } else if (!PhoneValidator.isValid(phone)) {
            ToastHelper.showRes(R.string.phone_matches_hint)
        } else if (phone != verifyPhone) {
            ToastHelper.showRes(R.string.phone_equals_wrong)
        } else if (TextUtils.isEmpty(pin)) {
            ToastHelper.showRes(R.string.pin_null_hint)
        } else {
            val agreementCheck = findViewById<CheckBox>(R.id.checkbox_login_agreement)
            if (!agreementCheck.isChecked) {
                ToastHelper.showRes(R.string.agree_agreement_hint)
            } else {
                showLoading(R.string.logining)
                viewModel.login(phone, pin, JPushInterface.getRegistrationID(this))
            }
        }
    }

    /**
     * verifyPhone is set before the request is sent; the sendCodeResult error callback may clear
     * it again.
     */
    fun sendVerifyCode() {
        val phone = findViewById<AppCompatEditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showRes(R.string.phone_null_hint)
        } else if (!PhoneValidator.isValid(phone)) {
            ToastHelper.showRes(R.string.phone_matches_hint)
        } else {
            verifyPhone = phone
            showLoading(R.string.login_sending)
            viewModel.requestVerifyCode(phone)
        }
    }
}
