/*
 * Reads and writes AppConfigResponse as a JSON object with ten keys. fromJson holds one nullable
 * local per property, assigns it when selectName matches the key's index in options, skips unknown
 * pairs and builds the object after the closing brace. toJson emits all ten keys in the same
 * order. Nested AppTheme and Version values go through adapters taken from the Moshi instance, so
 * those adapters decide their JSON shape.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppConfigResponse>() {
    /**
     * Index order matters, because fromJson branches on positions 0 to 9: "isBeingReviewed_iOS" at
     * 7 must stay paired with the integer branch, and "and_n_v" at 9 with newVersion.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_theme", "site_url",
            "kefu_url", "user_protocol_url", "order_detail_url", "privacy_policy_url", "libao_url",
            "isBeingReviewed_iOS", "coupon_detail", "and_n_v")

    /**
     * Resolved once at construction and reused for every parse and write.
     */
    private val appThemeAdapter: JsonAdapter<AppTheme?> = moshi.adapter(AppTheme::class.java,
            emptySet(), "appTheme")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "siteUrl")

    /**
     * The boxed Integer type lets a missing flag stay null instead of turning into 0.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "isBeingReviewedIOS")

    private val versionAdapter: JsonAdapter<Version?> = moshi.adapter(Version::class.java,
            emptySet(), "newVersion")

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(AppConfigResponse)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AppConfigResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): AppConfigResponse {
        var appTheme: AppTheme? = null
        var siteUrl: String? = null
        var kefuUrl: String? = null
        var userProtocolUrl: String? = null
        var orderDetailUrl: String? = null
        var privacyPolicyUrl: String? = null
        var libaoUrl: String? = null
        var isBeingReviewedIOS: Int? = null
        var couponDetail: String? = null
        var newVersion: Version? = null
        reader.beginObject()
        // Keys may arrive in any order. A key seen twice keeps its last value, and a key never
        // seen leaves its property null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appTheme = appThemeAdapter.fromJson(reader)
                1 -> siteUrl = stringAdapter.fromJson(reader)
                2 -> kefuUrl = stringAdapter.fromJson(reader)
                3 -> userProtocolUrl = stringAdapter.fromJson(reader)
                4 -> orderDetailUrl = stringAdapter.fromJson(reader)
                5 -> privacyPolicyUrl = stringAdapter.fromJson(reader)
                6 -> libaoUrl = stringAdapter.fromJson(reader)
                7 -> isBeingReviewedIOS = integerAdapter.fromJson(reader)
                8 -> couponDetail = stringAdapter.fromJson(reader)
                9 -> newVersion = versionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown key's value whole, even a nested object or array, so an
                    // unexpected structure does not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppConfigResponse(
            appTheme = appTheme,
            siteUrl = siteUrl,
            kefuUrl = kefuUrl,
            userProtocolUrl = userProtocolUrl,
            orderDetailUrl = orderDetailUrl,
            privacyPolicyUrl = privacyPolicyUrl,
            libaoUrl = libaoUrl,
            isBeingReviewedIOS = isBeingReviewedIOS,
            couponDetail = couponDetail,
            newVersion = newVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfigResponse?) {
        // Null is rejected here rather than written; wrapping the adapter with nullSafe() writes a
        // null config as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_theme")
        appThemeAdapter.toJson(writer, value.appTheme)
        writer.name("site_url")
        stringAdapter.toJson(writer, value.siteUrl)
        writer.name("kefu_url")
        stringAdapter.toJson(writer, value.kefuUrl)
        writer.name("user_protocol_url")
        stringAdapter.toJson(writer, value.userProtocolUrl)
        writer.name("order_detail_url")
        stringAdapter.toJson(writer, value.orderDetailUrl)
        writer.name("privacy_policy_url")
        stringAdapter.toJson(writer, value.privacyPolicyUrl)
        writer.name("libao_url")
        stringAdapter.toJson(writer, value.libaoUrl)
        writer.name("isBeingReviewed_iOS")
        integerAdapter.toJson(writer, value.isBeingReviewedIOS)
        writer.name("coupon_detail")
        stringAdapter.toJson(writer, value.couponDetail)
        writer.name("and_n_v")
        // The nested Version is written through versionAdapter, so its inner keys come from that
        // adapter rather than this one.
        versionAdapter.toJson(writer, value.newVersion)
        writer.endObject()
    }
}
