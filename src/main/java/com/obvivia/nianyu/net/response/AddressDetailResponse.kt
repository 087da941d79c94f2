/*
 * Holds one address as received from JSON and lets it be passed between Android components as a
 * Parcelable. Moshi fills it through the generated adapter using the @Json key names. The parcel
 * constructor and writeToParcel copy the eleven fields in one fixed order, and both sides must
 * keep that order.
 */
package com.obvivia.nianyu.net.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressDetailResponse(
        val id: Long?,
        @Json(name = "real_name") val realName: String?,
        val phone: String?,
        val province: String?,
        val city: String?,
        val district: String?,
        val detail: String?,
        @Json(name = "post_code") val postCode: String?,
        val longitude: String?,
        val latitude: String?,
        @Json(name = "is_default") val isDefault: Int?
        ) : Parcelable {
        /**
         * Reads in exactly the order writeToParcel writes. readValue restores null for id and
         * isDefault, and the safe cast yields null instead of throwing if the stored value has
         * another type.
         */
        constructor(parcel: Parcel) : this(
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int) {}

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeValue records a type tag along with the value, so a null id can be told
                // apart from a number when it is read back.
                parcel.writeValue(id)
                parcel.writeString(realName)
                parcel.writeString(phone)
                parcel.writeString(province)
                parcel.writeString(city)
                parcel.writeString(district)
                parcel.writeString(detail)
                parcel.writeString(postCode)
                parcel.writeString(longitude)
                parcel.writeString(latitude)
                parcel.writeValue(isDefault)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AddressDetailResponse> {
                        override fun createFromParcel(parcel: Parcel): AddressDetailResponse {
                                return AddressDetailResponse(parcel)
                        }

                        override fun newArray(size: Int): Array<AddressDetailResponse?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
