/*
 * Describes one node of a nested location tree: JSON n becomes name, and c becomes a list of nodes
 * with the same shape.
 */
package com.obvivia.nianyu.net.response

import com.contrarywind.interfaces.IPickerViewData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *网络 地址获取返回
 */
@JsonClass(generateAdapter = true)
data class LocationResponse(
    val e:String?,
    val v:String?,
    @Json(name = "n")
    val name:String?,
    @Json(name = "c")
    val list:List<LocationResponse>?
):IPickerViewData {

    /**
     * Falls back to an empty string so the picker never receives null.
     */
    override fun getPickerViewText(): String {
        return name ?: ""
    }

}
