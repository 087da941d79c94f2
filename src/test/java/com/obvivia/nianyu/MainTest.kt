/*
 * Drives MainActivity and the screens it opens against the shared shop server, reading each
 * started screen from TestApp.nextStarted instead of launching it. setUp signs in, stores the user
 * info from a blocking API call in UserStore, and waits for the app config, so pages that read
 * UserStore or AppConfigStore have data at launch. launch builds the activity with a
 * selectPosition extra and waits until both pages are attached. The tests check tabs and icons,
 * the home lists and their links, the mine entries, and the version update flow down to the
 * DownloadManager request.
 */
package com.obvivia.nianyu

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.feature.event.VersionEvent
import app.core.feature.home.HomeFragment
import app.core.feature.mine.MineFragment
import com.google.android.material.tabs.TabLayout
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.mine.AddresseeManagerActivity
import com.obvivia.nianyu.net.response.Version
import com.obvivia.nianyu.ordermanager.AllOrderActivity
import com.obvivia.nianyu.ordermanager.OrderManagerActivity
import com.obvivia.nianyu.web.WebActivity
import core.lib.app.config.AppConfigStore
import kotlinx.coroutines.runBlocking
import lib.core.base.event.EventBusHelper
import lib.core.base.net.API
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.shop.ShopServer
import ui.UpdateAppActivity
import java.io.File

@RunWith(ShopTestRunner::class)
class MainTest {
    @Before
    fun setUp() {
        TestApp.start()
        UserStore.saveToken(ShopServer.signIn("13800138000"))
        // runBlocking waits for the network call on the test thread, so UserStore already holds
        // the user before any activity is built.
        UserStore.set(runBlocking { API.call { getUserInfo() } }.data)
        TestApp.idleUntil("config") { AppConfigStore.getAppConfig() != null }
    }

    private fun launch(position: Int = 0): MainActivity {
        // selectPosition picks the first page shown; bothTabsWithPagesAndSelectedIcons checks that
        // 1 leaves the pager on item 1.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("selectPosition", position)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Two fragments means both HomeFragment and MineFragment are attached; tests that read
        // views inside either page rely on this wait.
        TestApp.idleUntil("pages") { activity.supportFragmentManager.fragments.size == 2 }
        return activity
    }

    /**
     * Each tab uses a custom view, and its iv_tab_item ImageView holds the normal or selected
     * icon.
     */
    private fun MainActivity.tabIcon(position: Int) =
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_item)

    /**
     * Compares constantState, so two loads of the same drawable resource count as equal.
     */
    private fun ImageView.shows(res: Int) = drawable.constantState == context.getDrawable(res)!!.constantState

    /**
     * A RecyclerView creates its row views only during layout; measuring and laying it out at 1080
     * by 4000 px makes getChildAt and performClick work on the rows.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    @Test
    fun bothTabsWithPagesAndSelectedIcons() {
        val activity = launch(1)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("首页", "我的"), (0 until 2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_item).text.toString() })
        assertEquals(listOf(HomeFragment::class.java, MineFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.vp_main).currentItem)
        assertTrue(activity.tabIcon(0).shows(R.drawable.ic_main_tab_main_normal))
        // Selected icons are fetched from the server. With page 1 open, the mine icon is
        // requested; switching to page 0 must request the home icon while tab 1 goes back to its
        // bundled normal drawable.
        TestApp.idleUntil("remote selected icon") { "/files/tab_me_selected.png" in ShopServer.requested }
        activity.findViewById<ViewPager2>(R.id.vp_main).setCurrentItem(0, false)
        TestApp.idleUntil("home selected") { "/files/tab_index_selected.png" in ShopServer.requested }
        assertTrue(activity.tabIcon(1).shows(R.drawable.ic_main_tab_mine_normal))
    }

    @Test
    fun homeListsFromServerOpenTheirLinks() {
        val activity = launch()
        val banners = activity.findViewById<RecyclerView>(R.id.rv_home_banner)
        val goods = activity.findViewById<RecyclerView>(R.id.rv_home_goods)
        // The banner and menu counts below are read without their own wait, so they must already
        // be filled by the time goods has two items.
        TestApp.idleUntil("home") { goods.adapter?.itemCount == 2 }
        assertEquals(2, banners.adapter!!.itemCount)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_home_menu).adapter!!.itemCount)
        // Row 1 is the second goods item. Clicking it must open WebActivity with the server base
        // URL plus the page path that carries goods=12.
        val row = goods.laidOut().getChildAt(1)
        assertEquals("五常大米 10斤", row.findViewById<TextView>(R.id.tv_home_item).text.toString())
        row.performClick()
        val page = TestApp.nextStarted()!!
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals(ShopServer.start() + "pages/index.html?goods=12", page.getStringExtra(WebActivity.KEY_WEB_URL))
        banners.laidOut().getChildAt(1).performClick()
        assertEquals(ShopServer.start() + "pages/index.html?banner=2", TestApp.nextStarted()!!.getStringExtra(WebActivity.KEY_WEB_URL))
    }

    @Test
    fun mineShowsUserAndOpensItsEntries() {
        val activity = launch(1)
        assertEquals("念鱼小铺", activity.findViewById<TextView>(R.id.tv_mine_nickname).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_mine_unpaid_count).text.toString())
        // Each order entry passes its own KEY_ORDER_TYPE: unpaid 0, unshipped 1, received 2,
        // complete 4. No entry here passes 3.
        for ((entry, status) in listOf(R.id.ll_mine_unpaid to 0, R.id.ll_mine_unshipped to 1, R.id.ll_mine_received to 2, R.id.ll_mine_complete to 4)) {
            activity.findViewById<View>(entry).performClick()
            val next = TestApp.nextStarted()!!
            assertEquals(OrderManagerActivity::class.java.name, next.component?.className)
            assertEquals(status, next.getIntExtra(OrderManagerActivity.KEY_ORDER_TYPE, -1))
        }
        activity.findViewById<View>(R.id.tv_mine_all_order).performClick()
        assertEquals(AllOrderActivity::class.java.name, TestApp.nextStarted()!!.component?.className)
        activity.findViewById<View>(R.id.tv_mine_address).performClick()
        assertEquals(AddresseeManagerActivity::class.java.name, TestApp.nextStarted()!!.component?.className)
        activity.findViewById<View>(R.id.tv_mine_kefu).performClick()
        // The customer service and privacy entries open WebActivity with the URLs from the config
        // loaded in setUp.
        assertEquals(AppConfigStore.getAppConfig()!!.kefuUrl, TestApp.nextStarted()!!.getStringExtra(WebActivity.KEY_WEB_URL))
        activity.findViewById<View>(R.id.tv_mine_privacy).performClick()
        assertEquals(AppConfigStore.getAppConfig()!!.privacyPolicyUrl, TestApp.nextStarted()!!.getStringExtra(WebActivity.KEY_WEB_URL))
    }

    @Test
    fun newerVersionShowsUpdaterWhoseConfirmDownloads() {
        // VERSION_CODE + 1 makes the offered version newer than the running build. Posting it
        // sticky lets MainActivity receive it when it subscribes during launch.
        val version = Version(BuildConfig.VERSION_CODE + 1, "1.1.9", 1, "更快更稳", ShopServer.start() + "files/nianyu.apk")
        EventBusHelper.getInstance().postSticky(VersionEvent(version))
        launch()
        val offer = TestApp.nextStarted()!!
        assertEquals(UpdateAppActivity::class.java.name, offer.component?.className)
        val updater = Robolectric.buildActivity(UpdateAppActivity::class.java, offer).setup().get()
        // The updater dialog must not be cancelable. Its message is read from the AlertDialog
        // shadow, or from the second visible text in the dialog window when the shadow holds none.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals("更快更稳", shadowOf(dialog).message?.toString() ?: TestApp.visibleTexts(dialog.window!!.decorView)[1])
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button finishes the updater, and the wait ends once it is finishing.
        // Exactly one download request is then expected.
        TestApp.idleUntil("download") { updater.isFinishing }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        assertEquals(1, shadowOf(manager).requestCount)
        // Request ids 0 to 9 are tried in turn and the first one present is taken, since the test
        // does not fix the id given to the single request.
        val request = shadowOf((0L..9L).firstNotNullOf { shadowOf(manager).getRequest(it) })
        assertEquals(version.apkUrl, request.uri.toString())
        val downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // The APK is saved under the app's external Downloads directory as nianyu/nianyu.apk.
        assertEquals(File(downloads, "nianyu/nianyu.apk").path, request.destination.path)
    }

    @Test
    fun nullVersionDoesNothing() {
        // A VersionEvent without a version must start nothing, not even the updater.
        EventBusHelper.getInstance().postSticky(VersionEvent(null))
        launch()
        assertNull(TestApp.nextStarted())
    }
}
