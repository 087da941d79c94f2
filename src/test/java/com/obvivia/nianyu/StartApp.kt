package com.obvivia.nianyu

import android.app.Activity
import com.obvivia.nianyu.launcher.LauncherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (not a unit test): starts the stand-in server and the app, launches
 * LauncherActivity and follows the screens it opens, printing each one and its visible texts.
 */
@RunWith(ShopTestRunner::class)
class StartApp {
    @Test
    fun start() {
        TestApp.start()
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        while (true) {
            TestApp.idleUntil("the screen to settle") { true }
            Thread.sleep(500)
            TestApp.idleUntil("the screen to settle") { true }
            val next = TestApp.nextStarted() ?: break
            println("opened: ${next.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        println("showing: ${activity.javaClass.name}")
        TestApp.visibleTexts(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("dialog:")
            TestApp.visibleTexts(dialog.window!!.decorView).forEach { println("  $it") }
        }
    }
}
