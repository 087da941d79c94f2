package core.lib.app.login

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.LoginResponse
import kotlinx.coroutines.launch
import lib.core.base.net.API

/**
 * The login screen's state. The send button is off while a code request runs and while the resend
 * countdown runs (60 to 1 seconds, then -1); the login button is off while a login request runs.
 */
class LoginViewModel : ViewModel() {
    val loginEnabled = MutableLiveData(true)
    val sendEnabled = MutableLiveData(true)
    val countdown = MutableLiveData(-1)
    val sendCodeResult = MutableLiveData<BaseResponse<Any>>()
    val loginResult = MutableLiveData<BaseResponse<LoginResponse>>()

    private val resendTimer = object : CountDownTimer(RESEND_SECONDS * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            countdown.value = ((millisUntilFinished + 999) / 1000).toInt()
        }

        override fun onFinish() {
            countdown.value = -1
            sendEnabled.value = true
        }
    }

    /**
     * [enabled] true (the code was not sent) stops the resend countdown and lets the user send
     * again; false starts the countdown, with the send button off until it ends.
     */
    fun setSendEnabled(enabled: Boolean) {
        resendTimer.cancel()
        if (enabled) {
            countdown.value = -1
            sendEnabled.value = true
        } else {
            sendEnabled.value = false
            countdown.value = RESEND_SECONDS
            resendTimer.start()
        }
    }

    fun requestVerifyCode(phone: String) {
        sendEnabled.value = false
        viewModelScope.launch {
            sendCodeResult.value = API.call { sendVerifyCode(phone) }
        }
    }

    fun login(phone: String, pin: String, registrationId: String?) {
        loginEnabled.value = false
        viewModelScope.launch {
            val response = API.call { login(phone, pin, registrationId) }
            loginEnabled.value = true
            loginResult.value = response
        }
    }

    fun cancelTimers() {
        resendTimer.cancel()
    }

    override fun onCleared() {
        cancelTimers()
    }

    private companion object {
        const val RESEND_SECONDS = 60
    }
}
