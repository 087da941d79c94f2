/*
 * Result callback for a pay request. Depending on the status, it starts a WeChat payment from the
 * server's jsConfig or an Alipay payment from its body. It shows an error toast when the request
 * fails.
 */
package app.lib.core.web

import androidx.fragment.app.Fragment
import com.obvivia.nianyu.R
import com.obvivia.nianyu.net.response.PayResponse
import core.lib.common.ui.ToastHelper
import lib.core.app.pay.PayHelper
import lib.core.base.net.ResultCallback

/** Hands the server's answer to a page's pay request to PayHelper, as the order screens do. */
class PayOrderObserver(private val fragment: Fragment) : ResultCallback<PayResponse>() {
    override fun onSuccess(data: PayResponse?) {
        // Any other status, or a missing jsConfig or body, does nothing.
        when (data?.status) {
            "WECHAT_PAY" -> data.result?.jsConfig?.let {
                PayHelper.wechatPay(it.appId, it.partnerId, it.prepayId, it.packageValue, it.nonceStr, it.timestamp, it.sign)
            }
            "ALIPAY" -> data.result?.body?.let { PayHelper.alipay(fragment.requireActivity(), it) }
        }
    }

    override fun onError(code: Int, msg: String) {
        ToastHelper.showRes(R.string.pay_get_order_error)
    }
}
