/*
 * Sends the order screens' four order requests, each in viewModelScope. Each raw server response
 * goes to its own LiveData, so a screen observes only the result it needs and checks success
 * itself. Nothing is cached: each call replaces the value its observers see.
 */
package lib.core.app.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.PayResponse
import kotlinx.coroutines.launch
import lib.core.base.net.API

/** The order screens' requests: pay, cancel, confirm receipt and delete an order. */
class OrderViewModel : ViewModel() {
    val payResult = MutableLiveData<BaseResponse<PayResponse>>()
    val cancelOrderResult = MutableLiveData<BaseResponse<Any>>()
    val deleteOrderResult = MutableLiveData<BaseResponse<Any>>()
    val confirmOrderResult = MutableLiveData<BaseResponse<Any>>()

    fun requestPayOrder(orderId: String, payType: String, from: String) {
        // The response is the same PayResponse type that PayOrderObserver reads to start a WeChat
        // or Alipay payment.
        viewModelScope.launch { payResult.value = API.call { payOrder(orderId, payType, from) } }
    }

    fun cancelOrder(orderId: String) {
        viewModelScope.launch { cancelOrderResult.value = API.call { cancelOrder(orderId) } }
    }

    fun confirmOrder(orderId: String) {
        viewModelScope.launch { confirmOrderResult.value = API.call { confirmOrder(orderId) } }
    }

    fun deleteOrder(orderId: String) {
        viewModelScope.launch { deleteOrderResult.value = API.call { deleteOrder(orderId) } }
    }
}
