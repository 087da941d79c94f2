package com.obvivia.nianyu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import coil.Coil
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.obvivia.library.common.CommonContextProvider
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.shop.ShopServer

/** What the host does for each test: the manifest's providers; and a way to wait on the app. */
object TestApp {
    /** What the app logged in this test. */
    val logs: MutableList<String> = CopyOnWriteArrayList()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logs.add(message)
        }
    }

    fun start() {
        ShopServer.reset()
        logs.clear()
        Timber.uprootAll()
        Timber.plant(logTree)
        // each test is a fresh process: no activity of the app has started yet
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Coil::class.java.getDeclaredField("imageLoader").apply { isAccessible = true }.set(null, null)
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

    /** The server's stored order [orderId]. */
    @Suppress("UNCHECKED_CAST")
    fun serverOrder(orderId: String) =
        ShopServer.list("orders").first { (it as Map<String, Any?>)["order_id"] == orderId } as MutableMap<String, Any?>

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The texts (or, for empty fields, hints) a person sees under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView) (view.text.ifEmpty { view.hint } ?: "").let { if (it.isNotEmpty()) texts.add(it.toString()) }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
