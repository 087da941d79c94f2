/*
 * Reads and writes OrderStatusNum as a JSON object, mapping its eight snake_case keys to
 * properties. fromJson reads each known key through a shared Int? or String? adapter into a local
 * variable, then builds the object once the JSON object closes. toJson writes all eight keys in a
 * fixed order. No key is required, so an empty object gives an instance with every field null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderStatusNumJsonAdapter(moshi: Moshi) : JsonAdapter<OrderStatusNum>() {
    /**
     * These positions are the indices selectName returns, so they must stay aligned with the when
     * branches in fromJson: "sum_price" is 1 and "refund_count" is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_count", "sum_price",
            "unpaid_count", "unshipped_count", "received_count", "evaluated_count", "complete_count",
            "refund_count")

    /**
     * javaObjectType requests boxed Integer so a JSON null can come back as null; this one adapter
     * serves all seven count fields.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "orderCount")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "sumPrice")

    override fun fromJson(reader: JsonReader): OrderStatusNum {
        var orderCount: Int? = null
        var sumPrice: String? = null
        var unpaidCount: Int? = null
        var unshippedCount: Int? = null
        var receivedCount: Int? = null
        var evaluatedCount: Int? = null
        var completeCount: Int? = null
        var refundCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> orderCount = intAdapter.fromJson(reader)
                1 -> sumPrice = stringAdapter.fromJson(reader)
                2 -> unpaidCount = intAdapter.fromJson(reader)
                3 -> unshippedCount = intAdapter.fromJson(reader)
                4 -> receivedCount = intAdapter.fromJson(reader)
                5 -> evaluatedCount = intAdapter.fromJson(reader)
                6 -> completeCount = intAdapter.fromJson(reader)
                7 -> refundCount = intAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key gives -1, and both its name and its value must be consumed to
                    // move the reader on to the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderStatusNum(orderCount, sumPrice, unpaidCount, unshippedCount, receivedCount, evaluatedCount,
                completeCount, refundCount)
    }

    override fun toJson(writer: JsonWriter, value: OrderStatusNum?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_count")
        intAdapter.toJson(writer, value.orderCount)

        writer.name("sum_price")
        stringAdapter.toJson(writer, value.sumPrice)

        writer.name("unpaid_count")
        intAdapter.toJson(writer, value.unpaidCount)

        writer.name("unshipped_count")
        intAdapter.toJson(writer, value.unshippedCount)

        writer.name("received_count")
        intAdapter.toJson(writer, value.receivedCount)

        writer.name("evaluated_count")
        intAdapter.toJson(writer, value.evaluatedCount)

        writer.name("complete_count")
        intAdapter.toJson(writer, value.completeCount)

        writer.name("refund_count")
        intAdapter.toJson(writer, value.refundCount)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the name and 1
        // for ")".
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("OrderStatusNum").append(')')
        }
    }
}
