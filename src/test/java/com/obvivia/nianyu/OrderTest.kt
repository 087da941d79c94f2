/*
 * Tests OrderManagerActivity with its status tabs and AllOrderActivity with one list of every
 * order, against the server's orders for a signed-in user. rows lays out a list and reads each
 * row's goods name, the private mState of its MainOrderItemStateView through reflection, and its
 * button labels; press finds a button by its label and clicks it. Each action is checked both in
 * the server records, through TestApp.serverOrder, and in the reloaded list. Payment goes through
 * a type dialog answered by choosePayType, and pay results arrive as PayOverEvent in payResults.
 */
package com.obvivia.nianyu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.obvivia.nianyu.main.MainOrderItemStateView
import com.obvivia.nianyu.ordermanager.AllOrderActivity
import com.obvivia.nianyu.ordermanager.OrderManagerActivity
import app.lib.core.event.PayOverEvent
import lib.core.app.order.OrderEvent
import lib.core.app.order.OrderListFragment
import org.greenrobot.eventbus.Subscribe
import lib.core.base.event.EventBusHelper
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.shop.ShopServer

@RunWith(ShopTestRunner::class)
class OrderTest {
    /**
     * A CopyOnWriteArrayList lets onPayOver add entries while the test thread reads the list
     * inside idleUntil.
     */
    private val payResults = java.util.concurrent.CopyOnWriteArrayList<String?>()

    @Subscribe
    fun onPayOver(event: PayOverEvent) {
        payResults.add(event.result)
    }

    @Before
    fun setUp() {
        TestApp.start()
        UserStore.saveToken(ShopServer.signIn("13800138000"))
        EventBusHelper.getInstance().register(this)
    }

    private fun manager(type: Int?): OrderManagerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity::class.java)
        // A null type puts no extra, which tests the activity's default tab.
        type?.let { intent.putExtra(OrderManagerActivity.KEY_ORDER_TYPE, it) }
        return Robolectric.buildActivity(OrderManagerActivity::class.java, intent).setup().get()
    }

    private fun allOrders(): RecyclerView {
        val activity = Robolectric.buildActivity(AllOrderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order_list)
        // Returns as soon as the adapter has any item; callers then read every row from this
        // point.
        TestApp.idleUntil("orders") { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /** Each shown row as (goods, state text, buttons). */
    private fun RecyclerView.rows(): List<Triple<String, Int, List<String>>> {
        // Laying out at 1080 by 8000 px turns the rows into child views. Only rows that fit in
        // that height appear in the result.
        measure(0, 0)
        layout(0, 0, 1080, 8000)
        return (0 until childCount).map { getChildAt(it) }.map { row ->
            val state = MainOrderItemStateView::class.java.getDeclaredField("mState").apply { isAccessible = true }
                .get(row.findViewById(R.id.view_order_state)) as MainOrderItemStateView.State
            val buttons = row.findViewById<LinearLayout>(R.id.ll_order_btn)
            Triple(
                row.findViewById<TextView>(R.id.tv_order_goods).text.toString(), state.textResId,
                (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).text.toString() }
            )
        }
    }

    private fun RecyclerView.press(row: Int, button: String) {
        // Lays out first so that row views exist before getChildAt(row).
        rows()
        val buttons = getChildAt(row).findViewById<LinearLayout>(R.id.ll_order_btn)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == button }.performClick()
    }

    private fun choosePayType(which: Int) {
        TestApp.idleUntil("pay dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks item which of the dialog list: 0 for the WeChat path and 1 for the Alipay path,
        // as payThroughDialogReachesPayHelper shows.
        dialog.listView.performItemClick(null, which, which.toLong())
        TestApp.idleUntil("choice") { true }
    }

    @Test
    fun orderTypeChoosesTab() {
        // Types 0, 1, 2 and 4 select tabs 0 to 3. Type 3 and a missing type both land on tab 0.
        // Every case shows the same four tab titles.
        for ((type, tab) in listOf(0 to 0, 1 to 1, 2 to 2, 4 to 3, 3 to 0, null to 0)) {
            val activity = manager(type)
            assertEquals("type $type", tab, activity.findViewById<ViewPager2>(R.id.vp_order).currentItem)
            val tabs = activity.findViewById<TabLayout>(R.id.tab_order)
            assertEquals(listOf("待付款", "待发货", "待收货", "已完成"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        }
    }

    @Test
    fun statusTabListsItsOrdersFromServer() {
        val activity = manager(2)
        // Type 2 opens the third tab, whose list must load exactly one order.
        TestApp.idleUntil("orders") { activity.findViewById<RecyclerView>(R.id.rv_order_list)?.adapter?.itemCount == 1 }
        val rows = activity.findViewById<ViewPager2>(R.id.vp_order).findViewById<RecyclerView>(R.id.rv_order_list).rows()
        assertEquals(listOf(Triple("东北木耳 礼盒", R.string.my_delivered_order, listOf("确认收货"))), rows)
    }

    @Test
    fun allOrdersShowEachStateAndButtons() {
        val list = allOrders()
        val rows = list.rows()
        assertEquals(
            listOf(
                Triple("赣南脐橙 5斤装", R.string.my_created_order, listOf("取消订单", "立即付款")),
                Triple("五常大米 10斤", R.string.my_undelivered_order, listOf()),
                Triple("东北木耳 礼盒", R.string.my_delivered_order, listOf("确认收货")),
                Triple("坚果大礼包", R.string.my_signed_order, listOf("删除订单"))
            ), rows
        )
        // The state view is drawn onto a Canvas that records only the bitmap destination and the
        // text x. The icon must start at 0 or later, end before the text starts, and be square.
        val icon = RectF()
        var textStart = 0f
        list.getChildAt(0).findViewById<MainOrderItemStateView>(R.id.view_order_state).draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) = icon.set(dst)
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { textStart = x }
        })
        assertTrue("icon $icon runs into the text at $textStart", icon.right <= textStart && icon.left >= 0)
        assertEquals(icon.width(), icon.height(), 0f)
    }

    @Test
    fun allOrdersKeepOneListWhenRecreated() {
        val controller = Robolectric.buildActivity(AllOrderActivity::class.java).setup()
        // recreate restores the fragments from saved state. The count shows the activity does not
        // add a second OrderListFragment beside the restored one.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is OrderListFragment })
    }

    @Test
    fun cancelConfirmAndDeleteChangeServerAndReload() {
        val list = allOrders()
        // Each action reloads the list. Cancelling row 0 leaves only a delete button and status -1
        // on the server. Confirming row 2 gives status 4. Deleting row 3 sets is_del to 1 and
        // leaves three rows.
        list.press(0, "取消订单")
        TestApp.idleUntil("cancelled") { list.rows()[0].third == listOf("删除订单") }
        assertEquals(-1L, TestApp.serverOrder("wx1001")["status"])
        list.press(2, "确认收货")
        TestApp.idleUntil("received") { list.rows()[2].third == listOf("删除订单") }
        assertEquals(4L, TestApp.serverOrder("wx1003")["status"])
        list.press(3, "删除订单")
        TestApp.idleUntil("deleted") { list.rows().size == 3 }
        assertEquals(1L, TestApp.serverOrder("wx1004")["is_del"])
    }

    @Test
    fun payThroughDialogReachesPayHelper() {
        val list = allOrders()
        list.press(0, "立即付款")
        choosePayType(0)
        // Choice 0 must reach the WeChat pay path, seen in the log lines TestApp collects, with a
        // prepay id that contains the order id.
        TestApp.idleUntil("wechat pay") { TestApp.logs.any { it.startsWith("wechat pay prepay-wx1001") } }
        list.press(0, "立即付款")
        choosePayType(1)
        // Choice 1 must log the Alipay order string with out_trade_no wx1001 and total 39.90. The
        // server then records alipay as the pay type.
        TestApp.idleUntil("alipay") { TestApp.logs.any { it.startsWith("alipay app_id=stand-in&out_trade_no=wx1001&total_amount=39.90") } }
        assertEquals("alipay", TestApp.serverOrder("wx1001")["pay_type"])
        TestApp.idleUntil("alipay result") { payResults.isNotEmpty() }
        // single fails unless exactly one result arrived. That result must be JSON that begins
        // with resultStatus, and no toast may be shown.
        assertTrue(payResults.single()!!.startsWith("{\"resultStatus\":"))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun payErrorShowsToast() {
        allOrders()
        // An OrderEvent posted straight to the bus with 2 and order wx1002 is expected to open the
        // pay dialog. After a type is chosen, the toast reports that the payment info could not be
        // fetched.
        EventBusHelper.getInstance().post(OrderEvent(2, "wx1002"))
        choosePayType(0)
        TestApp.idleUntil("toast") { ShadowToast.getTextOfLatestToast() == "获取支付信息失败" }
    }
}
