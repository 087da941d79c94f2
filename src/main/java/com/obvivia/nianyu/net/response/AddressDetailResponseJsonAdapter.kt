/*
 * Maps AddressDetailResponse to and from a JSON object with eleven keys. fromJson keeps one local
 * per field, fills each one as selectName matches a key against options, skips unknown keys and
 * builds the object only after endObject. toJson writes every key in the same order. Three shared
 * delegate adapters cover all fields: longAdapter for id, stringAdapter for the nine text fields
 * and integerAdapter for is_default.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressDetailResponse>() {
    /**
     * Each key's position here is the index selectName returns, so reordering this list means
     * renumbering the branches in fromJson; for example, "post_code" is index 7 and lands in
     * postCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "real_name", "phone",
            "province", "city", "district", "detail", "post_code", "longitude", "latitude",
            "is_default")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "realName")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "isDefault")

    /**
     * The capacity of 43 is the exact length of "GeneratedJsonAdapter(AddressDetailResponse)": 21
     * + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AddressDetailResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): AddressDetailResponse {
        // Every field starts as null, so a key missing from the JSON gives a null property rather
        // than an error.
        var id: Long? = null
        var realName: String? = null
        var phone: String? = null
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var detail: String? = null
        var postCode: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var isDefault: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed. A
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                1 -> realName = stringAdapter.fromJson(reader)
                2 -> phone = stringAdapter.fromJson(reader)
                3 -> province = stringAdapter.fromJson(reader)
                4 -> city = stringAdapter.fromJson(reader)
                5 -> district = stringAdapter.fromJson(reader)
                6 -> detail = stringAdapter.fromJson(reader)
                7 -> postCode = stringAdapter.fromJson(reader)
                8 -> longitude = stringAdapter.fromJson(reader)
                9 -> latitude = stringAdapter.fromJson(reader)
                10 -> isDefault = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Runs after skipName has dropped the unknown key. It discards the value as a
                    // whole, even when it is nested, so parsing continues at the next pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressDetailResponse(
            id = id,
            realName = realName,
            phone = phone,
            province = province,
            city = city,
            district = district,
            detail = detail,
            postCode = postCode,
            longitude = longitude,
            latitude = latitude,
            isDefault = isDefault
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressDetailResponse?) {
        // The parameter is nullable because of the JsonAdapter signature, but this adapter refuses
        // null itself; callers that need null output wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null. Whether null pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("real_name")
        stringAdapter.toJson(writer, value.realName)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("province")
        stringAdapter.toJson(writer, value.province)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("district")
        stringAdapter.toJson(writer, value.district)
        writer.name("detail")
        stringAdapter.toJson(writer, value.detail)
        writer.name("post_code")
        stringAdapter.toJson(writer, value.postCode)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("is_default")
        integerAdapter.toJson(writer, value.isDefault)
        writer.endObject()
    }
}
