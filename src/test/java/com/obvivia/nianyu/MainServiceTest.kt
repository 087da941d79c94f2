/*
 * Exercises MainService by starting it with action intents, then polling the main looper through
 * TestApp.idleUntil until the server, UserStore or the event bus shows the effect. setUp gives
 * each test a fresh app and server, registers this class on the bus so UserInfoErrorEvent
 * instances land in errors, clears the stored user and saves a token from a server sign-in. The
 * tests cover loading user info, editing with a rejected blank nickname, the overdue-token route
 * to LoginActivity, and the receiver that forwards a broadcast action to the service.
 */
package com.obvivia.nianyu

import android.app.Activity
import android.content.Intent
import com.obvivia.nianyu.common.MainService
import com.obvivia.nianyu.login.LoginActivity
import lib.core.base.event.EventBusHelper
import lib.core.base.event.TokenOverdueEvent
import lib.core.base.event.UserInfoErrorEvent
import lib.core.base.store.UserStore
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.shop.ShopServer

@RunWith(ShopTestRunner::class)
class MainServiceTest {
    private val phone = "13800138000"
    /**
     * Filled by onUserInfoError; editUserInfoChangesServerAndReportsFailure waits for it to become
     * non-empty.
     */
    private val errors = mutableListOf<UserInfoErrorEvent>()

    @Subscribe
    fun onUserInfoError(event: UserInfoErrorEvent) {
        errors.add(event)
    }

    @Before
    fun setUp() {
        TestApp.start()
        EventBusHelper.getInstance().register(this)
        // Clearing the user first means updateUserInfoFillsUserStore can only pass through a fresh
        // fetch.
        UserStore.set(null)
        UserStore.saveToken(ShopServer.signIn(phone))
        // results reach the service only while an activity of the app is started
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() = EventBusHelper.getInstance().unregister(this)

    /**
     * Builds the service with the action and string extras, then runs onCreate and onStartCommand
     * with flags 0 and start id 1. The results are checked only through idleUntil polls after each
     * start.
     */
    private fun startService(action: String, vararg extras: Pair<String, String>) =
        Robolectric.buildService(MainService::class.java, Intent(action).apply { extras.forEach { putExtra(it.first, it.second) } })
            .create().startCommand(0, 1).get()

    @Test
    fun updateUserInfoFillsUserStore() {
        startService("com.obvivia.nianyu.action.UPDATE_USER_INFO")
        TestApp.idleUntil("user info") { UserStore.getUserInfo() != null }
        assertEquals("念鱼小铺", UserStore.getUserInfo()!!.nickname)
        assertEquals(1, UserStore.getUserInfo()!!.orderStatusNum?.unpaidCount)
    }

    @Test
    fun editUserInfoChangesServerAndReportsFailure() {
        startService("com.obvivia.nianyu.action.EDIT_USER_INFO", "nickname" to "小鱼")
        TestApp.idleUntil("nickname saved") { ShopServer.userByPhone(phone)!!["nickname"] == "小鱼" }
        // A nickname of a single space must be rejected: the test waits for the error event and
        // then checks that the server still holds the earlier nickname.
        startService("com.obvivia.nianyu.action.EDIT_USER_INFO", "nickname" to " ")
        TestApp.idleUntil("error event") { errors.isNotEmpty() }
        assertEquals("小鱼", ShopServer.userByPhone(phone)!!["nickname"])
    }

    @Test
    fun tokenOverdueOpensLoginOnClearedTask() {
        startService("com.obvivia.nianyu.action.UPDATE_USER_INFO")
        // Expiring the token between the two starts makes only the second request meet an overdue
        // token.
        ShopServer.expire(UserStore.getToken()!!)
        startService("com.obvivia.nianyu.action.UPDATE_USER_INFO")
        var login: Intent? = null
        TestApp.idleUntil("login opened") { TestApp.nextStarted()?.also { login = it } != null }
        assertEquals(LoginActivity::class.java.name, login!!.component?.className)
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK, and a sticky TokenOverdueEvent
        // must stay on the bus for later subscribers.
        assertTrue(login!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(EventBusHelper.getInstance().getStickyEvent(TokenOverdueEvent::class.java) != null)
    }

    @Test
    fun updateBroadcastReachesCommonReceiver() {
        val app = RuntimeEnvironment.getApplication()
        // Starting once with an unknown action and then clearing the started-services list leaves
        // only the start that the broadcast triggers.
        startService("none")
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent("com.obvivia.nianyu.action.UPDATE_USER_INFO"))
        // A condition that is always true idles the looper once, which delivers the broadcast.
        TestApp.idleUntil("broadcast") { true }
        val started = shadowOf(app).nextStartedService
        assertEquals(MainService::class.java.name, started.component?.className)
        assertEquals("com.obvivia.nianyu.action.UPDATE_USER_INFO", started.action)
    }
}
