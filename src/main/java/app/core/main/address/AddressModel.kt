package app.core.main.address

import com.obvivia.nianyu.net.response.AddressCommonResponse
import com.obvivia.nianyu.net.response.AddressDetailResponse
import com.obvivia.nianyu.net.response.BaseResponse
import lib.core.base.net.API

/** The user's addresses on the server. */
class AddressModel {
    suspend fun list(): BaseResponse<List<AddressDetailResponse>> = API.call { getAddressList() }

    /** Saves a new address when [id] is 0, else edits that one. */
    suspend fun save(
        id: Long, province: String?, city: String?, district: String?, postCode: String?,
        detail: String, isDefault: Int, phone: String, realName: String
    ): BaseResponse<AddressCommonResponse> =
        API.call { saveAddress(id, realName, phone, province, city, district, detail, postCode, isDefault) }

    /** Reads an address out of free text; an error when the text holds none. */
    suspend fun parse(text: String): BaseResponse<AddressDetailResponse> = API.call { parseAddress(text) }
}
