package com.obvivia.nianyu

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import app.lib.core.event.PayOverEvent
import com.obvivia.nianyu.web.WebActivity
import com.obvivia.nianyu.web.WebFragment
import lib.core.base.event.EventBusHelper
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.shop.ShopServer

@RunWith(ShopTestRunner::class)
class WebTest {
    private lateinit var controller: ActivityController<WebActivity>
    private lateinit var token: String
    /**
     * Lazy, so the server starts on first use in setUp; ShopServer.start returns the same base URL
     * on later calls, and wx1001 is the order the pay tests pay for.
     */
    private val url by lazy { ShopServer.start() + "pages/order.html?order_id=wx1001" }

    @Before
    fun setUp() {
        TestApp.start()
        // Sign-in issues a fresh token each run, and getAppTokenHandsStoredTokenToPage expects
        // this exact token back from the bridge.
        token = ShopServer.signIn("13800138000")
        UserStore.saveToken(token)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra(WebActivity.KEY_WEB_URL, url)
        controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        TestApp.idleUntil("page") { shadowOf(systemWebView()).lastLoadedUrl != null }
    }

    /** The X5 view falls back to the system WebView, which Robolectric records. */
    private fun systemWebView(): WebView {
        fun find(view: android.view.View): WebView? = view as? WebView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(controller.get().findViewById(R.id.wv_common))!!
    }

    /** The bridge as a page that has started loading [page] reaches it. */
    private fun bridge(page: String = url): WebFragment {
        // Reporting the page as started makes [page] the URL the bridge sees, so passing a page on
        // another host lets a test check that the bridge refuses it.
        shadowOf(systemWebView()).webViewClient.onPageStarted(systemWebView(), page, null)
        return shadowOf(systemWebView()).getJavascriptInterface("nianyuApp") as WebFragment
    }

    @Test
    fun pageLoadsWithTitleAndBackGoesBackInHistoryFirst() {
        val web = systemWebView()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertFalse(web.settings.allowFileAccess)
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        // The loading dialog must appear when the page starts and go away when it finishes.
        TestApp.idleUntil("loading shown") { controller.get().getLoadingDialog().dialog?.isShowing == true }
        shadowOf(web).webViewClient.onPageFinished(web, url)
        TestApp.idleUntil("loading hidden") { controller.get().getLoadingDialog().dialog?.isShowing != true }
        shadowOf(web).webChromeClient.onReceivedTitle(web, "订单详情")
        assertEquals("订单详情", controller.get().findViewById<TextView>(R.id.tv_common_title).text.toString())
        // With history, a back press goes back once and the activity stays; without history, the
        // same press finishes the activity.
        shadowOf(web).setCanGoBack(true)
        controller.get().onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(controller.get().isFinishing)
        shadowOf(web).setCanGoBack(false)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun getAppTokenHandsStoredTokenToPage() {
        bridge().getAppToken()
        // The page URL stays the last load until the bridge loads its javascript: call, so a
        // change means the answer arrived.
        TestApp.idleUntil("token") { shadowOf(systemWebView()).lastLoadedUrl != url }
        assertEquals("javascript:setAppToken(\"$token\")", shadowOf(systemWebView()).lastLoadedUrl)
    }

    @Test
    fun payCallReachesServerAndPayHelperThenCallbackHearsResult() {
        bridge().tryToLaunchWeixinPay("""{"order_id":"wx1001","callback":"onPayOver"}""")
        // The server answers a weixin pay with prepayid "prepay-" plus the order id, so order
        // wx1001 yields the logged "wechat pay prepay-wx1001".
        TestApp.idleUntil("wechat pay") { TestApp.logs.any { it.startsWith("wechat pay prepay-wx1001") } }
        assertEquals("weixin", TestApp.serverOrder("wx1001")["pay_type"])
        // Stands in for the payment's result: the bridge must pass the result text unchanged to
        // the callback named in the pay JSON.
        EventBusHelper.getInstance().post(PayOverEvent("""{"resultStatus":"9000"}"""))
        TestApp.idleUntil("callback") { shadowOf(systemWebView()).lastLoadedUrl != url }
        assertEquals("""javascript:onPayOver({"resultStatus":"9000"})""", shadowOf(systemWebView()).lastLoadedUrl)
    }

    @Test
    fun pageFromAnotherHostGetsNoTokenAndCannotPay() {
        val other = bridge("https://elsewhere.invalid/pages/order.html")
        other.getAppToken()
        other.tryToLaunchWeixinPay("""{"order_id":"wx1001","callback":"onPayOver"}""")
        // The sleep gives any background request time to run before the last wait and the checks,
        // since the server delays each answer by 20 ms.
        Thread.sleep(300)
        TestApp.idleUntil("nothing") { true }
        assertEquals(url, shadowOf(systemWebView()).lastLoadedUrl)
        assertNull(TestApp.serverOrder("wx1001")["pay_type"])
    }

    @Test
    fun malformedPayJsonDoesNothing() {
        val before = shadowOf(systemWebView()).lastLoadedUrl
        bridge().tryToLaunchAliPay("{order_id:")
        TestApp.idleUntil("nothing") { true }
        Thread.sleep(300)
        TestApp.idleUntil("nothing") { true }
        assertNull(TestApp.serverOrder("wx1001")["pay_type"])
        assertNull(ShadowToast.getTextOfLatestToast())
        EventBusHelper.getInstance().post(PayOverEvent("{}"))
        TestApp.idleUntil("nothing") { true }
        // assertSame demands the very same string, so even a reload of an equal URL would fail.
        assertSame(before, shadowOf(systemWebView()).lastLoadedUrl)
    }
}
