/*
 * Reads and writes OrderStatus objects for Moshi by matching eight underscore-prefixed keys by
 * position, collecting values in locals and building the result after the object closes. One boxed
 * Int delegate serves _type and one String delegate serves the other seven keys, so JSON null is
 * accepted for each. Unknown keys are skipped, and writing emits the same names in the same order.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderStatusJsonAdapter(moshi: Moshi) : JsonAdapter<OrderStatus>() {
   /**
    * A key's index here selects its branch in fromJson, e.g. "_payType" is 4 and fills payType;
    * matching is exact, so its camelCase differs from "_title_color".
    */
   val options: JsonReader.Options =
      JsonReader.Options.of("_type", "_title", "_msg", "_class", "_payType", "_title_color", "_bg", "_list_icon")

   val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

   val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

   override fun fromJson(reader: JsonReader): OrderStatus {
      var type: Int? = null
      var title: String? = null
      var msg: String? = null
      var clazz: String? = null
      var payType: String? = null
      var titleColor: String? = null
      var bg: String? = null
      var listIcon: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            0 -> type = intAdapter.fromJson(reader)
            1 -> title = stringAdapter.fromJson(reader)
            2 -> msg = stringAdapter.fromJson(reader)
            3 -> clazz = stringAdapter.fromJson(reader)
            4 -> payType = stringAdapter.fromJson(reader)
            5 -> titleColor = stringAdapter.fromJson(reader)
            6 -> bg = stringAdapter.fromJson(reader)
            7 -> listIcon = stringAdapter.fromJson(reader)
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // Positional arguments must follow OrderStatus's declared order; any key missing from the
      // input stays null.
      return OrderStatus(
         type,
         title,
         msg,
         clazz,
         payType,
         titleColor,
         bg,
         listIcon,
      )
   }

   override fun toJson(writer: JsonWriter, value: OrderStatus?) {
      // A null status must go through nullSafe(); with Moshi's default writer, a null property
      // drops its key instead of writing null.
      if (value == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("_type")
      intAdapter.toJson(writer, value.type)
      writer.name("_title")
      stringAdapter.toJson(writer, value.title)
      writer.name("_msg")
      stringAdapter.toJson(writer, value.msg)
      writer.name("_class")
      stringAdapter.toJson(writer, value.clazz)
      writer.name("_payType")
      stringAdapter.toJson(writer, value.payType)
      writer.name("_title_color")
      stringAdapter.toJson(writer, value.titleColor)
      writer.name("_bg")
      stringAdapter.toJson(writer, value.bg)
      writer.name("_list_icon")
      stringAdapter.toJson(writer, value.listIcon)
      writer.endObject()
   }

   override fun toString(): String {
      return "GeneratedJsonAdapter(OrderStatus)"
   }
}
