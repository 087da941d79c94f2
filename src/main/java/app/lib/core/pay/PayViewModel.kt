package app.lib.core.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.PayResponse
import kotlinx.coroutines.launch
import lib.core.base.net.API

/** Asks the server to pay an order from a web page; without an order id there is nothing to ask. */
class PayViewModel : ViewModel() {
    val payInfo = MutableLiveData<BaseResponse<PayResponse>>()

    fun requestPay(orderId: String?, payType: String, from: String) {
        if (orderId == null) return
        viewModelScope.launch {
            payInfo.value = API.call { payOrder(orderId, payType, from) }
        }
    }
}
