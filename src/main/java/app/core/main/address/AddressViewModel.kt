/*
 * Runs the address editor's two server requests through AddressModel. It posts each raw response
 * to its own LiveData: saveResult for saving and detailResult for clipboard parsing. Both run in
 * viewModelScope, and the observer decides success or error from the response.
 */
package app.core.main.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvivia.nianyu.net.response.AddressCommonResponse
import com.obvivia.nianyu.net.response.AddressDetailResponse
import com.obvivia.nianyu.net.response.BaseResponse
import kotlinx.coroutines.launch

/** The address editor's requests: saving, and parsing text from the clipboard. */
class AddressViewModel : ViewModel() {
    private val model = AddressModel()
    val saveResult = MutableLiveData<BaseResponse<AddressCommonResponse>>()
    val detailResult = MutableLiveData<BaseResponse<AddressDetailResponse>>()

    fun saveAddress(
        id: Long, province: String?, city: String?, district: String?, postCode: String?,
        detail: String, isDefault: Int, phone: String, realName: String
    ) {
        viewModelScope.launch {
            // An id of 0 saves a new address, and any other id edits that address, as
            // AddressModel.save does.
            saveResult.value = model.save(id, province, city, district, postCode, detail, isDefault, phone, realName)
        }
    }

    fun parseClipboard(content: String) {
        viewModelScope.launch {
            detailResult.value = model.parse(content)
        }
    }
}
