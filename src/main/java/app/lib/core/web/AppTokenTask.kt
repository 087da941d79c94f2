package app.lib.core.web

import androidx.fragment.app.Fragment
import com.obvivia.nianyu.R
import com.tencent.smtt.sdk.WebView
import lib.core.base.net.API
import lib.core.base.store.UserStore

/** Hands the stored token to the page: calls the page's setAppToken(token) ("" when signed out). */
class AppTokenTask(private val fragment: Fragment) : Runnable {
    override fun run() {
        val token = API.moshi.adapter(String::class.java).toJson(UserStore.getToken().orEmpty())
        fragment.view?.findViewById<WebView>(R.id.wv_common)?.loadUrl("javascript:setAppToken($token)")
    }
}
