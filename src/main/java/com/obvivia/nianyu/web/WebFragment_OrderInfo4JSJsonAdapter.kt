package com.obvivia.nianyu.web

import h.h.a.a0
import h.h.a.f0
import h.h.a.s0
import h.h.a.t_2
import h.h.a.y

class WebFragment_OrderInfo4JSJsonAdapter(moshi: s0) :
    t_2<WebFragment.OrderInfo4JS>() {
  private val options: y = y.a("order_id", "callback")

  private val stringAdapter: t_2<String> = moshi.f(String::class.java, emptySet(), "orderId")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WebFragment.OrderInfo4JS").append(')') }

  override fun b(reader: a0): WebFragment.OrderInfo4JS {
    var orderId: String? = null
    var callback: String? = null

    reader.e()
    while (reader.o()) {
      when (reader.Z(options)) {
        0 -> orderId = stringAdapter.b(reader)
        1 -> callback = stringAdapter.b(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.d0()
          reader.e0()
        }
      }
    }
    reader.k()
    return WebFragment.OrderInfo4JS(
        orderId = orderId,
        callback = callback
    )
  }

  override fun i(writer: f0, value: WebFragment.OrderInfo4JS?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.e()
    writer.t("order_id")
    stringAdapter.i(writer, value.orderId)
    writer.t("callback")
    stringAdapter.i(writer, value.callback)
    writer.l()
  }
}
