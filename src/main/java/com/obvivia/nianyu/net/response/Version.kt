/*
 * Holds one app version record, mapping JSON keys vc, vn, is_force, desc and apk_url onto nullable
 * properties through @Json names.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Version(
    @Json(name = "vc")
    val versionCode: Int?,
    @Json(name = "vn")
    val versionName: String?,
    @Json(name = "is_force")
    val isForce: Int?,
    @Json(name = "desc")
    val desc: String?,
    @Json(name = "apk_url")
    val apkUrl: String?
)
