/*
 * Checks how the app routes the broadcast for an opened push notification. open sends
 * ACTION_NOTIFICATION_OPENED with the app's package as category and the given extras JSON, idles
 * the looper once, and returns the next started activity or null. Web routes open WebActivity, app
 * routes open a main tab or an order status, and unknown types, unknown targets or bad extras
 * start nothing.
 */
package com.obvivia.nianyu

import android.content.Intent
import cn.jpush.android.service.JPushMessageReceiver
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.ordermanager.OrderManagerActivity
import com.obvivia.nianyu.web.WebActivity
import com.obvivia.nianyu.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ShopTestRunner::class)
class PushTest {
    @Before
    fun setUp() = TestApp.start()

    /** The push service's broadcast for an opened notification carrying [extras]. */
    private fun open(extras: String?): Intent? {
        val intent = Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).addCategory("com.obvivia.nianyu")
        extras?.let { intent.putExtra(JPushMessageReceiver.EXTRA_EXTRAS, it) }
        RuntimeEnvironment.getApplication().sendBroadcast(intent)
        TestApp.idleUntil("broadcast") { true }
        return TestApp.nextStarted()
    }

    /**
     * Activities started from a broadcast receiver need FLAG_ACTIVITY_NEW_TASK.
     */
    private fun Intent.isNewTask() = flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0

    @Test
    fun webRouteOpensPageOnNewTask() {
        val page = open("""{"detail_url":"https://shop.example/pages/a.html","url_type":"web"}""")!!
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("https://shop.example/pages/a.html", page.getStringExtra(WebActivity.KEY_WEB_URL))
        assertTrue(page.isNewTask())
    }

    @Test
    fun appRoutesOpenTabsAndOrders() {
        // index maps to tab 0 and me-index to tab 1, each on a cleared task. me-order reads
        // extra.type as a string and passes it on as an int order type.
        for ((target, tab) in listOf("index" to 0, "me-index" to 1)) {
            val main = open("""{"detail_url":"$target","url_type":"app"}""")!!
            assertEquals(MainActivity::class.java.name, main.component?.className)
            assertEquals(tab, main.getIntExtra("selectPosition", -1))
            assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        }
        val orders = open("""{"detail_url":"me-order","url_type":"app","extra":{"type":"2"}}""")!!
        assertEquals(OrderManagerActivity::class.java.name, orders.component?.className)
        assertEquals(2, orders.getIntExtra(OrderManagerActivity.KEY_ORDER_TYPE, -1))
        assertTrue(orders.isNewTask())
    }

    @Test
    fun unknownOrMissingRoutesOpenNothing() {
        // Each case must start nothing: an unknown url_type, a missing url_type, an unknown app
        // target, no extras, and extras that are not JSON.
        assertNull(open("""{"detail_url":"index","url_type":"mini"}"""))
        assertNull(open("""{"detail_url":"index"}"""))
        assertNull(open("""{"detail_url":"cart","url_type":"app"}"""))
        assertNull(open(null))
        assertNull(open("not json"))
    }

    @Test
    fun wechatCallbackStartsAndFinishes() {
        // The WeChat callback activity must finish during setup.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        assertTrue(entry.isFinishing)
    }
}
