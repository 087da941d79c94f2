/*
 * Entry screen with no layout of its own. Once init runs, it asks MainService to refresh user
 * info, then opens LoginActivity when UserStore holds no token or SplashActivity when it does, and
 * finishes itself so it drops off the back stack.
 */
package com.obvivia.nianyu.launcher

import android.content.Intent
import android.text.TextUtils
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.common.MainService
import com.obvivia.nianyu.login.LoginActivity
import lib.core.base.store.UserStore
import shared.modules.app.util.StatusBarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LauncherActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {
        GlobalScope.launch (Dispatchers.Main){
            navigateNext()
        }
    }

    override fun initView() {

    }

    override fun preInit() {
        StatusBarHelper.setup(this)
    }

    /**
     * Back does nothing here, so the user cannot leave before routing finishes.
     */
    override fun onBackPressed() {
        //do nothing
    }

    fun navigateNext() {
        val token = UserStore.getToken()
        startService(Intent(this, MainService::class.java).setAction("com.obvivia.nianyu.action.UPDATE_USER_INFO"))
        // TextUtils.isEmpty treats a null token the same as an empty one, so both lead to login.
        if (TextUtils.isEmpty(token)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        finish()
    }

}
