package com.obvivia.nianyu

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.obvivia.library.common.CommonContextProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.shop.ShopServer

/** What the host does for each test: the manifest's providers; and a way to wait on the app. */
object TestApp {
    fun start() {
        ShopServer.reset()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(CommonContextProvider::class.java)
    }

    /** Runs the main looper until [done] holds, while requests are answered on other threads. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }
}
