/*
 * Runs a background service that fetches or edits the logged-in user's profile when started with
 * one of two intent actions, and opens the login screen when a token-overdue event arrives.
 * onStartCommand runs each network call in an IO coroutine and posts the response into a LiveData.
 * Observers attached in onCreate pass each posted response to one of the two callback classes. The
 * fetch callback saves the profile to UserStore, and both callbacks post UserInfoErrorEvent on
 * failure. The receiver and event bus subscription are registered in onCreate and released in
 * onDestroy.
 */
package com.obvivia.nianyu.common

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.obvivia.nianyu.login.LoginActivity
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.UserInfoResponse
import lib.core.base.event.EventBusHelper
import lib.core.base.event.TokenOverdueEvent
import lib.core.base.event.UserInfoErrorEvent
import lib.core.base.net.API
import lib.core.base.net.ResultCallback
import lib.core.base.store.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.modules.app.net.NetManager
import timber.log.Timber

class MainService : Service() {

    private val receiver: CommonReceiver by lazy { CommonReceiver() }

    private val userInfoLiveData: MutableLiveData<BaseResponse<UserInfoResponse>> by lazy {
        MutableLiveData()
    }
    private val updateLiveData: MutableLiveData<BaseResponse<Any>> by lazy {
        MutableLiveData()
    }

    override fun onCreate() {
        super.onCreate()
        // The observers are bound to the process lifecycle, not the service. A value posted while
        // no activity is started is held and only delivered once the app returns to the
        // foreground.
        userInfoLiveData.observe(ProcessLifecycleOwner.get(), UserInfoCallback())
        updateLiveData.observe(ProcessLifecycleOwner.get(), UpdateUserInfoCallback())


        val filter = IntentFilter()
        filter.addAction("com.obvivia.nianyu.action.UPDATE_USER_INFO")
        // For an ordered broadcast, this high priority makes the receiver run before
        // lower-priority receivers of the same action.
        filter.priority = 1000
        registerReceiver(receiver, filter)

        EventBusHelper.getInstance().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.obvivia.nianyu.action.UPDATE_USER_INFO" -> {
                // 获取用户信息，更新到本地
                if (!TextUtils.isEmpty(UserStore.getToken())) {
                    // The coroutine runs off the main thread, so postValue is needed. If two
                    // fetches finish before the main thread dispatches, only the later response
                    // reaches the observer.
                    GlobalScope.launch(Dispatchers.IO + NetManager.coroutineContextElement()) {
                        userInfoLiveData.postValue(API.getInstance().getUserInfo())
                    }
                }
            }

            "com.obvivia.nianyu.action.EDIT_USER_INFO" -> {
                // Either extra may be null if the sender omitted it, and it is passed on
                // unchanged.
                val avatar = intent?.getStringExtra("avatar")
                val nickname = intent?.getStringExtra("nickname")

                // 更新用户信息
                if (!TextUtils.isEmpty(UserStore.getToken())) {
                    GlobalScope.launch(Dispatchers.IO + NetManager.coroutineContextElement()) {
                        updateLiveData.postValue(API.getInstance().updateUserInfo(avatar, nickname))
                    }
                }
            }
        }
        // After the system kills and restarts the service, onStartCommand gets a null intent,
        // which matches neither branch and does nothing.
        return START_STICKY
    }

    /**
     * Because the subscription is sticky, a TokenOverdueEvent posted as sticky before registration
     * is still delivered when onCreate registers. The flags make the login screen the only
     * activity in a fresh task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    fun onTokenOverdue(event: TokenOverdueEvent?) {
        // token 过期
        startActivity(
            Intent(
                this@MainService,
                LoginActivity::class.java
            ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBusHelper.getInstance().unregister(this)

        unregisterReceiver(receiver)
    }


    /**
     * Receives edit results from updateLiveData and only logs success, since nothing is stored
     * locally.
     */
    private class UpdateUserInfoCallback : ResultCallback<Any>() {
        override fun onError(errorCode: Int, msg: String) {
            Timber.e("更新用户信息失败")
            // Other subscribers learn of the failure through this event.
            EventBusHelper.getInstance().post(UserInfoErrorEvent())
        }

        override fun onSuccess(response: Any?) {
            Timber.i("更新用户信息成功")
        }
    }

    class UserInfoCallback : ResultCallback<UserInfoResponse>() {
        override fun onError(errorCode: Int, msg: String) {
            Timber.e("获取用户信息失败")
            EventBusHelper.getInstance().post(UserInfoErrorEvent())
        }

        override fun onSuccess(response: UserInfoResponse?) {
            Timber.i("获取用户信息成功")
            // The response is stored as received, even when it is null.
            UserStore.set(response)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
