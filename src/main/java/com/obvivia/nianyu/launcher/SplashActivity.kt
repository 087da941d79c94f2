/*
 * Shows a splash image chosen by the server for a set time, then opens MainActivity. initData asks
 * SplashViewModel to load splash entries, and the observers in initView handle the result. An
 * error or an empty list goes straight to MainActivity. Otherwise the first entry's image is
 * loaded and the view model's countdown starts, which sets the skip label's visibility and text
 * until finishEvent opens MainActivity. Tapping skip cancels the timer and leaves early.
 */
package com.obvivia.nianyu.launcher

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import coil.load
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.net.response.SplashResponse
import core.lib.app.splash.SplashViewModel
import lib.core.base.net.ResultCallback
import shared.modules.app.util.StatusBarHelper

class SplashActivity : BaseActivity() {

    val viewModel by lazy { ViewModelProvider(this).get(SplashViewModel::class.java) }
    /**
     * Reset in initData; onBackPressed measures the elapsed time from this value.
     */
    private var startTime = System.currentTimeMillis()

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        viewModel.loadSplash()
        startTime = System.currentTimeMillis()
    }

    override fun initView() {
        viewModel.splashResult.observe(this, object : ResultCallback<List<SplashResponse>>() {
            override fun onError(code: Int, msg: String) {
                this@SplashActivity.startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                this@SplashActivity.finish()
            }

            override fun onSuccess(list: List<SplashResponse>?) {
                if (list?.isNotEmpty() == true) {
                    val imageView = findViewById<ImageView>(R.id.iv_splash)
                    imageView.load(list[0].image) {
                        crossfade(true)
                    }
                    // display time defaults to 3 seconds
                    viewModel.startCountdown((list[0].time?.toInt() ?: 3) * 1000L)
                } else {
                    this@SplashActivity.startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    this@SplashActivity.finish()
                }
            }
        })
        viewModel.skipVisibility.observe(this, Observer { visibility ->
            val skip = findViewById<TextView>(R.id.tv_skip)
            skip.visibility = visibility
        })
        viewModel.skipCountdown.observe(this, Observer { countdown ->
            val skip = findViewById<TextView>(R.id.tv_skip)
            skip.text = getString(R.string.skip) + " " + countdown
        })
        viewModel.finishEvent.observe(this, Observer {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        })
        findViewById<AppCompatTextView>(R.id.tv_skip).setOnClickListener {
            // The timer is cancelled before leaving so the countdown stops running once this
            // screen is finishing.
            viewModel.countdownTimer.cancel()
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun preInit() {
        StatusBarHelper.setup(this)
    }

    override fun onBackPressed() {
        // back is ignored during the first two seconds
        if (System.currentTimeMillis() - startTime > 2000) {
            super.onBackPressed()
        }
    }
}
