/*
 * Stand-in for the JPush SDK, which no registry serves: a push service cannot be had here. It keeps
 * only the members the app calls. init gives this install a registration id, kept across starts.
 */
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush_stand_in"
    private const val KEY_ID = "registration_id"

    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_ID, null) == null) {
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply()
        }
    }

    /** The id given by init, or "" before init ran (as when the push service is unreachable). */
    @JvmStatic
    fun getRegistrationID(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, null) ?: ""
}
