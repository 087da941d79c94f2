/*
 * Reads and writes ProductCategoriesResult as a JSON object with the keys id, pid, cate_name, pic
 * and children. Three adapters fetched from Moshi at construction do the value work: one for both
 * Long fields, one for both String fields and one for the list of ProductCategoryChild entries.
 * fromJson fills nullable locals from whichever keys are present and builds the result after the
 * object closes, and toJson writes all five keys.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductCategoriesResultJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCategoriesResult>() {
    /**
     * Positions 0 to 4 must stay aligned with the when branches in fromJson, so a new key needs a
     * branch at the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "pid", "cate_name", "pic", "children")

    /**
     * javaObjectType asks for the boxed java.lang.Long so that a JSON null can be held, and this
     * adapter serves both id and pid.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cateName")

    /**
     * Built from a parameterized List type so that Moshi knows the element type despite erasure.
     */
    private val productCategoryChildListAdapter: JsonAdapter<List<ProductCategoryChild>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductCategoryChild::class.java),
            emptySet(),
            "children"
        )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ProductCategoriesResult").append(')')
    }

    /**
     * For {"id":3,"children":[]}, the result has id 3, an empty children list and a null pid,
     * cateName and pic. If the children key were absent, children would be null rather than empty.
     */
    override fun fromJson(reader: JsonReader): ProductCategoriesResult {
        var id: Long? = null
        var pid: Long? = null
        var cateName: String? = null
        var pic: String? = null
        var children: List<ProductCategoryChild>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped along with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = longAdapter.fromJson(reader);
                1 -> pid = longAdapter.fromJson(reader);
                2 -> cateName = stringAdapter.fromJson(reader);
                3 -> pic = stringAdapter.fromJson(reader);
                4 -> children = productCategoryChildListAdapter.fromJson(reader);
            }
        }
        reader.endObject()
        return ProductCategoriesResult(
            id = id,
            pid = pid,
            cateName = cateName,
            pic = pic,
            children = children
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductCategoriesResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with cate_name restored as the wire name
        // for cateName.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("pid")
        longAdapter.toJson(writer, value.pid)
        writer.name("cate_name")
        stringAdapter.toJson(writer, value.cateName)
        writer.name("pic")
        stringAdapter.toJson(writer, value.pic)
        writer.name("children")
        productCategoryChildListAdapter.toJson(writer, value.children)
        writer.endObject()
    }
}
