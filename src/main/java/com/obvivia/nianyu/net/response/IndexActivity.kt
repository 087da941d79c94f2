/*
 * Five-field JSON record whose properties are all nullable and keyed by their own names.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexActivity(
    val id: Long?,
    val pic: String?,
    val title: String?,
    val info: String?,
    val link: String?
)
