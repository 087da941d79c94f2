/*
 * Moshi model holding two nullable strings, name and url.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadAvatarResponse(
    val name: String?,
    val url: String?
)
