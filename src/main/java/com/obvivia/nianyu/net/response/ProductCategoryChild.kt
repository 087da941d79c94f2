/*
 * One child category entry with a nullable id, name and picture, and cate_name on the wire becomes
 * cateName.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCategoryChild(
    val id: Long?,

    @Json(name = "cate_name")
    val cateName: String?,
    val pic: String?
)
