/*
 * Checks app start-up against the ShopServer stub. It covers the config load and the theme colours
 * taken from the config, the sticky VersionEvent for a newer version, how ResultCallback sorts
 * answers, and the TokenOverdueEvent that NetManager posts. The stored config is cleared to null
 * before each TestApp.start, so no test sees the config from an earlier one.
 */
package com.obvivia.nianyu

import android.graphics.Color
import app.core.feature.event.VersionEvent
import com.obvivia.nianyu.net.response.BaseResponse
import core.lib.app.config.AppConfigStore
import core.lib.app.config.theme.ThemeManager
import kotlinx.coroutines.runBlocking
import lib.core.base.event.EventBusHelper
import lib.core.base.event.TokenOverdueEvent
import lib.core.base.net.API
import lib.core.base.net.ResultCallback
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubs.shop.ShopServer

@RunWith(ShopTestRunner::class)
class AppStartTest {
    private val bus get() = EventBusHelper.getInstance()

    @Before
    fun setUp() {
        AppConfigStore.setAppConfig(null)
        TestApp.start()
    }

    /**
     * This is the stub's version entry inside the config; "vc" is the version code that
     * DefaultCoreComponent compares with the build.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverVersion() = ShopServer.section("config")["and_n_v"] as MutableMap<String, Any?>

    @Test
    fun startLoadsConfigAndThemeWithoutUpdateForSameVersion() {
        TestApp.idleUntil("config") { AppConfigStore.getAppConfig() != null }
        // Both theme colours come from the loaded config.
        assertEquals(Color.parseColor("#E8452C"), ThemeManager.getTheme().primaryColor)
        assertEquals(Color.parseColor("#F7A03C"), ThemeManager.getTheme().secondaryColor)
        assertNull(bus.getStickyEvent(VersionEvent::class.java))
    }

    @Test
    fun newerVersionIsAnnouncedSticky() {
        // A version code one above the build's passes DefaultCoreComponent's check, which posts
        // the sticky event.
        serverVersion()["vc"] = BuildConfig.VERSION_CODE + 1
        TestApp.idleUntil("version event") { bus.getStickyEvent(VersionEvent::class.java) != null }
        assertEquals(BuildConfig.VERSION_CODE + 1, bus.getStickyEvent(VersionEvent::class.java).version?.versionCode)
    }

    @Test
    fun themeFallsBackToPrimaryColourWithoutConfig() {
        val primary = RuntimeEnvironment.getApplication().getColor(R.color.primary_color)
        // The expected fallback uses R.color.primary_color for both the primary and the secondary
        // colour.
        assertEquals(ThemeManager.Theme(primary, primary), ThemeManager.getTheme())
    }

    @Test
    fun resultCallbackSplitsSuccessAndErrors() {
        val heard = mutableListOf<String>()
        val callback = object : ResultCallback<Any>() {
            override fun onSuccess(data: Any?) { heard.add("ok $data") }
            override fun onError(code: Int, msg: String) { heard.add("error $code $msg") }
        }
        // There are three cases. The config answers with status 200 and goes to onSuccess. Login
        // with a wrong code answers with status 400 and the server's message. Null goes to onError
        // with STATUS_NO_ANSWER (-1) and an empty message, which is why the third entry ends in a
        // trailing space.
        callback.onChanged(runBlocking { API.call { getAppConfig() } } as BaseResponse<Any>)
        callback.onChanged(runBlocking { API.call { login("13800138000", "000000", null) } } as BaseResponse<Any>)
        callback.onChanged(null)
        assertEquals(3, heard.size)
        assert(heard[0].startsWith("ok AppConfigResponse")) { heard[0] }
        assertEquals(listOf("error 400 验证码错误", "error -1 "), heard.drop(1))
    }

    @Test
    fun expiredTokenPostsTokenOverdue() {
        val token = ShopServer.signIn("13800138000")
        UserStore.saveToken(token)
        assertEquals(API.STATUS_OK, runBlocking { API.call { getUserInfo() } }.status)
        // saveToken cleared any earlier sticky event, and a valid token posts none.
        assertNull(bus.getStickyEvent(TokenOverdueEvent::class.java))
        ShopServer.expire(token)
        // After the stub expires the token, the answer's status is 410000. This matches
        // NetManager's pattern on the body it peeks at, and the sticky event is posted.
        assertEquals(API.STATUS_TOKEN_OVERDUE, runBlocking { API.call { getUserInfo() } }.status)
        assertNotNull(bus.getStickyEvent(TokenOverdueEvent::class.java))
    }
}
