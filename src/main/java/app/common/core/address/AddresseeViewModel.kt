/*
 * Fetches the user's addresses through AddressModel and publishes the whole server response on
 * addressList for the screen to observe, whether it succeeded or failed.
 */
package app.common.core.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.main.address.AddressModel
import com.obvivia.nianyu.net.response.AddressDetailResponse
import com.obvivia.nianyu.net.response.BaseResponse
import kotlinx.coroutines.launch

/** The user's address list. */
class AddresseeViewModel : ViewModel() {
    private val model = AddressModel()
    val addressList = MutableLiveData<BaseResponse<List<AddressDetailResponse>>>()

    fun loadAddresses() {
        // Runs in viewModelScope, so a request still pending is dropped when the ViewModel is
        // cleared.
        viewModelScope.launch {
            addressList.value = model.list()
        }
    }
}
