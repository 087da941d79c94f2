/*
 * Holds the splash screen's server call and its skip countdown. startCountdown replaces any
 * running timer, shows the skip control and updates skipCountdown once a second. When time runs
 * out, skipCountdown becomes 0 and finishEvent fires.
 */
package core.lib.app.splash

import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.SplashResponse
import kotlinx.coroutines.launch
import lib.core.base.net.API

/** Loads the splash list and counts the shown splash down, in whole seconds, to finishEvent. */
class SplashViewModel : ViewModel() {
    val splashResult = MutableLiveData<BaseResponse<List<SplashResponse>>>()
    val skipVisibility = MutableLiveData<Int>()
    val skipCountdown = MutableLiveData<Int>()
    val finishEvent = MutableLiveData<Unit>()

    /**
     * Starts as a zero-length timer that is never started, so cancel in startCountdown and
     * onCleared always has a timer to call.
     */
    var countdownTimer: CountDownTimer = timer(0)
        private set

    fun loadSplash() {
        viewModelScope.launch {
            splashResult.value = API.call { getSplash() }
        }
    }

    fun startCountdown(millis: Long) {
        countdownTimer.cancel()
        skipVisibility.value = View.VISIBLE
        countdownTimer = timer(millis).start()
    }

    private fun timer(millis: Long) = object : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, so 2500 ms left shows 3 and 1000 ms left shows 1.
            skipCountdown.value = ((millisUntilFinished + 999) / 1000).toInt()
        }

        override fun onFinish() {
            skipCountdown.value = 0
            finishEvent.value = Unit
        }
    }

    override fun onCleared() {
        countdownTimer.cancel()
    }
}
