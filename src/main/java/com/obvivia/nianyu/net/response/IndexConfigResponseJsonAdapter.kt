/*
 * Reads and writes the top-level IndexConfigResponse JSON object with Moshi, using one adapter per
 * distinct property type, each resolved once when this adapter is built. fromJson walks the
 * object's keys and hands each recognized value to its adapter, where list adapters pass every
 * element to that element type's own adapter. It assembles the response only at the end, so nested
 * lists are fully parsed before it exists. toJson emits the eight keys in the same fixed order.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class IndexConfigResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexConfigResponse>() {
  /**
   * Keys are matched exactly: logoUrl is camelCase while the rest are snake_case. Each index here
   * must line up with its branch number in fromJson, so adding a key means appending it here and
   * adding a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner", "menus",
      "activity", "logoUrl", "show_status", "activity_menus", "order_search_url", "goods_list")

  /**
   * Types.newParameterizedType builds List<IndexBanner> at runtime, so Moshi returns a collection
   * adapter whose elements go through the adapter found for IndexBanner.
   */
  private val nullableListOfIndexBannerAdapter: JsonAdapter<List<IndexBanner>?> =
      moshi.adapter<List<IndexBanner>?>(Types.newParameterizedType(List::class.java,
      IndexBanner::class.java), emptySet(), "banner")

  private val nullableListOfIndexMenuAdapter: JsonAdapter<List<IndexMenu>?> =
      moshi.adapter<List<IndexMenu>?>(Types.newParameterizedType(List::class.java,
      IndexMenu::class.java), emptySet(), "menus")

  private val nullableListOfIndexActivityAdapter: JsonAdapter<List<IndexActivity>?> =
      moshi.adapter<List<IndexActivity>?>(Types.newParameterizedType(List::class.java,
      IndexActivity::class.java), emptySet(), "activity")

  /**
   * Shared by both the logoUrl and order_search_url keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "logoUrl")

  /**
   * The boxed Integer type lets a JSON null show_status stay null rather than failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "showStatus")

  private val nullableListOfIndexActivityMenuAdapter: JsonAdapter<List<IndexActivityMenu>?> =
      moshi.adapter<List<IndexActivityMenu>?>(Types.newParameterizedType(List::class.java,
      IndexActivityMenu::class.java), emptySet(), "activityMenus")

  private val nullableListOfIndexGoodAdapter: JsonAdapter<List<IndexGood>?> =
      moshi.adapter<List<IndexGood>?>(Types.newParameterizedType(List::class.java,
      IndexGood::class.java), emptySet(), "goodsList")

  override fun toString(): String = "GeneratedJsonAdapter(IndexConfigResponse)"

  override fun fromJson(reader: JsonReader): IndexConfigResponse {
    reader.beginObject()
    var banner: List<IndexBanner>? = null
    var menus: List<IndexMenu>? = null
    var activity: List<IndexActivity>? = null
    var logoUrl: String? = null
    var showStatus: Int? = null
    var activityMenus: List<IndexActivityMenu>? = null
    var orderSearchUrl: String? = null
    var goodsList: List<IndexGood>? = null
    while (reader.hasNext()) {
      // Worked case: {"show_status":1,"banner":[],"x":{}} gives showStatus 1 and an empty banner
      // list, skips x as a whole, and leaves the other six properties null.
      when (reader.selectName(options)) {
        0 -> banner = nullableListOfIndexBannerAdapter.fromJson(reader)
        1 -> menus = nullableListOfIndexMenuAdapter.fromJson(reader)
        2 -> activity = nullableListOfIndexActivityAdapter.fromJson(reader)
        3 -> logoUrl = nullableStringAdapter.fromJson(reader)
        4 -> showStatus = nullableIntAdapter.fromJson(reader)
        5 -> activityMenus = nullableListOfIndexActivityMenuAdapter.fromJson(reader)
        6 -> orderSearchUrl = nullableStringAdapter.fromJson(reader)
        7 -> goodsList = nullableListOfIndexGoodAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader is left positioned past this object for the
    // caller.
    reader.endObject()
    return IndexConfigResponse(
        banner = banner,
        menus = menus,
        activity = activity,
        logoUrl = logoUrl,
        showStatus = showStatus,
        activityMenus = activityMenus,
        orderSearchUrl = orderSearchUrl,
        goodsList = goodsList
    )
  }

  override fun toJson(writer: JsonWriter, value: IndexConfigResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null lists and strings are still passed to their adapters, so each key is always named;
    // whether a null value appears depends on the writer's settings.
    writer.beginObject()
    writer.name("banner")
    nullableListOfIndexBannerAdapter.toJson(writer, value.banner)
    writer.name("menus")
    nullableListOfIndexMenuAdapter.toJson(writer, value.menus)
    writer.name("activity")
    nullableListOfIndexActivityAdapter.toJson(writer, value.activity)
    writer.name("logoUrl")
    nullableStringAdapter.toJson(writer, value.logoUrl)
    writer.name("show_status")
    nullableIntAdapter.toJson(writer, value.showStatus)
    writer.name("activity_menus")
    nullableListOfIndexActivityMenuAdapter.toJson(writer, value.activityMenus)
    writer.name("order_search_url")
    nullableStringAdapter.toJson(writer, value.orderSearchUrl)
    writer.name("goods_list")
    nullableListOfIndexGoodAdapter.toJson(writer, value.goodsList)
    writer.endObject()
  }
}
