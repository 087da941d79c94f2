/*
 * Forwards the UPDATE_USER_INFO broadcast to MainService as a start command with the same action,
 * and ignores any other action.
 */
package com.obvivia.nianyu.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** MainService's receiver: the UPDATE_USER_INFO broadcast starts a user-info refresh. */
class CommonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.obvivia.nianyu.action.UPDATE_USER_INFO") {
            context.startService(Intent(context, MainService::class.java).setAction(intent.action))
        }
    }
}
