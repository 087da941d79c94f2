/*
 * Follows SplashActivity from the server's splash data to MainActivity. The skip label becomes
 * visible with the countdown once the splash entry loads. Time is moved on by idling the main
 * looper for set durations, and the next started activity shows whether main was opened, and when.
 */
package com.obvivia.nianyu

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obvivia.nianyu.launcher.SplashActivity
import com.obvivia.nianyu.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.shop.ShopServer
import java.time.Duration

@RunWith(ShopTestRunner::class)
class SplashTest {
    @Before
    fun setUp() = TestApp.start()

    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun splashCountsDownFromItsTimeThenOpensMain() {
        val splash = launch()
        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        TestApp.idleUntil("countdown") { skip.visibility == View.VISIBLE }
        // The label shows the seconds that remain, here three at the start.
        assertEquals("跳过 3", skip.text.toString())
        // Back is ignored during the countdown: the splash does not finish and nothing starts.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        assertNull(TestApp.nextStarted())
        // Four seconds outlasts the three-second countdown, after which main opens on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted()?.component?.className)
    }

    @Test
    fun missingTimeCountsThreeAndSkipOpensMainAtOnce() {
        @Suppress("UNCHECKED_CAST")
        (ShopServer.list("splash")[0] as MutableMap<String, Any?>).apply { remove("time") }
        val splash = launch()
        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        TestApp.idleUntil("countdown") { skip.visibility == View.VISIBLE }
        assertEquals("跳过 3", skip.text.toString())
        skip.performClick()
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted()?.component?.className)
        // After a skip, the countdown must not open main a second time when it runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(TestApp.nextStarted())
    }

    @Test
    fun emptySplashListGoesStraightToMain() {
        // With no splash entries, the activity opens main and finishes without any countdown.
        ShopServer.list("splash").clear()
        val splash = launch()
        TestApp.idleUntil("main opened") { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted()?.component?.className)
    }
}
