package com.obvivia.nianyu.push

import h.h.a.o_2
import h.h.a.u_2

@u_2(generateAdapter= true)
data class JPushExtra(
    @o_2(name="detail_url")
    val detailUrl:String?,
    @o_2(name="url_type")
    val urlType:String?,
    val extra:Map<String,String>?
)
