/*
 * Stores the token and the user info as strings in the private "user_store" preferences file, and
 * turns the user info into JSON with API's Moshi. Every getter reads the preferences again, so
 * nothing cached in memory can go stale. The preferences need the application context, so nothing
 * here may be called before CommonContextProvider has one.
 */
package lib.core.base.store

import android.content.Context
import android.content.SharedPreferences
import com.obvivia.library.common.CommonContextProvider
import com.obvivia.nianyu.net.response.UserInfoResponse
import lib.core.base.event.EventBusHelper
import lib.core.base.event.TokenOverdueEvent
import lib.core.base.net.API

/** The signed-in user's token and info, kept in shared preferences across starts. */
object UserStore {
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_INFO = "user_info"

    private val userInfoAdapter by lazy { API.moshi.adapter(UserInfoResponse::class.java) }

    /**
     * The `!!` throws if CommonContextProvider has no application context yet.
     */
    private fun prefs(): SharedPreferences =
        CommonContextProvider.getAppContext()!!.getSharedPreferences("user_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun getToken(): String? = prefs().getString(KEY_TOKEN, null)

    /** A new token ends an earlier expiry, so its sticky event is dropped. */
    @JvmStatic
    fun saveToken(token: String?) {
        // apply() writes to disk in the background but updates the in-memory map at once, so a
        // getToken call right after this sees the new value. Saving null removes the token.
        prefs().edit().putString(KEY_TOKEN, token).apply()
        EventBusHelper.getInstance().removeStickyEvent(TokenOverdueEvent::class.java)
    }

    @JvmStatic
    fun set(userInfo: UserInfoResponse?) {
        // Putting a null string removes the key, so set(null) makes getUserInfo return null.
        prefs().edit().putString(KEY_USER_INFO, userInfo?.let { userInfoAdapter.toJson(it) }).apply()
    }

    @JvmStatic
    fun getUserInfo(): UserInfoResponse? = prefs().getString(KEY_USER_INFO, null)?.let { userInfoAdapter.fromJson(it) }
}
