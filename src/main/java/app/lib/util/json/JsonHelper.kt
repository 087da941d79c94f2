package app.lib.util.json

import lib.core.base.net.API
import timber.log.Timber

object JsonHelper {
    /** Parses [json] as [type], or null when it is null or not that JSON. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        json?.let { API.moshi.adapter(type).fromJson(it) }
    } catch (e: Exception) {
        Timber.w(e, "not %s: %s", type.simpleName, json)
        null
    }
}
