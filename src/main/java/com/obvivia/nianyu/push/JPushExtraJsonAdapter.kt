package com.obvivia.nianyu.push

import h.h.a.a0
import h.h.a.f0
import h.h.a.h1
import h.h.a.s0
import h.h.a.t_2
import h.h.a.y

class JPushExtraJsonAdapter(moshi: s0) : t_2<JPushExtra>() {
  private val options: y = y.a("detail_url", "url_type",
      "extra")

  private val stringAdapter: t_2<String> = moshi.f(String::class.java, emptySet(),
      "detailUrl")

  private val mapAdapter: t_2<Map<String, String>> = moshi.f(h1.j(Map::class.java,
      String::class.java, String::class.java), emptySet(), "extra")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("JPushExtra").append(')') }

  override fun b(reader: a0): JPushExtra {
    var detailUrl: String? = null
    var urlType: String? = null
    var extra: Map<String, String>? = null

    reader.e()
    while (reader.o()) {
      when (reader.Z(options)) {
        0 -> detailUrl = stringAdapter.b(reader)
        1 -> urlType = stringAdapter.b(reader)
        2 -> extra = mapAdapter.b(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.d0()
          reader.e0()
        }
      }
    }
    reader.k()
    return JPushExtra(
        detailUrl = detailUrl,
        urlType = urlType,
        extra = extra
    )
  }

  override fun i(writer: f0, value: JPushExtra?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.e()
    writer.t("detail_url")
    stringAdapter.i(writer, value.detailUrl)
    writer.t("url_type")
    stringAdapter.i(writer, value.urlType)
    writer.t("extra")
    mapAdapter.i(writer, value.extra)
    writer.l()
  }
}
