/*
 * Stand-in for the JPush SDK's service (the SDK is not served; a push service cannot be had here):
 * the service the push process hosts. It keeps no connection and binds nothing.
 */
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
