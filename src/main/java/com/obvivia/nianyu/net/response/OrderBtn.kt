/*
 * Holds one order button's type, name and link, all nullable, read from keys of the same names.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderBtn(
    /**
     * 类型
     */
    val type: Int?,
    /**
     * 按钮名称
     */
    val name: String?,
    /**
     * 按钮链接
     */
    val url: String?

)
