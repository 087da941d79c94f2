/*
 * Holds a push notification's extras, mapping the JSON keys detail_url and url_type to detailUrl
 * and urlType.
 */
package com.obvivia.nianyu.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter= true)
data class JPushExtra(
    @Json(name="detail_url")
    val detailUrl:String?,
    @Json(name="url_type")
    val urlType:String?,
    val extra:Map<String,String>?
)
