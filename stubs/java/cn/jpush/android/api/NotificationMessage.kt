/*
 * Stand-in for the JPush SDK's notification (the SDK is not served; a push service cannot be had
 * here): the one member the app reads, the extras the server attached as a JSON text.
 */
package cn.jpush.android.api

class NotificationMessage(val notificationExtras: String?) {
    override fun toString() = "NotificationMessage(notificationExtras=$notificationExtras)"
}
