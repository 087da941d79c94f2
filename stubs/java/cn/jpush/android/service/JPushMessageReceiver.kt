/*
 * Stand-in for the JPush SDK's receiver base (the SDK is not served; a push service cannot be had
 * here): a broadcast of ACTION_NOTIFICATION_OPENED, carrying the notification's extras under
 * EXTRA_EXTRAS, becomes onNotifyMessageOpened.
 */
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.stub.NOTIFICATION_OPENED"
        const val EXTRA_EXTRAS = "extras"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_NOTIFICATION_OPENED) {
            onNotifyMessageOpened(context, NotificationMessage(intent.getStringExtra(EXTRA_EXTRAS)))
        }
    }

    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}
}
