/*
 * Holds one product category with nullable fields and child categories, and the JSON key cate_name
 * fills cateName.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCategoriesResult(
    val id: Long?,
    val pid: Long?,

    @Json(name = "cate_name")
    val cateName: String?,
    val pic: String?,
    val children: List<ProductCategoryChild>?
)
