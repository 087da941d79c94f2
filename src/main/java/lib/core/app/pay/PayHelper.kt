package lib.core.app.pay

import android.app.Activity
import app.lib.core.event.PayOverEvent
import com.alipay.sdk.app.PayTask
import com.obvivia.nianyu.app.NianyuApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import lib.core.base.event.EventBusHelper
import lib.core.base.net.API
import timber.log.Timber
import kotlin.concurrent.thread

/** Starts a payment in the WeChat or Alipay SDK with what the server answered. */
object PayHelper {
    @JvmStatic
    fun wechatPay(
        appId: String, partnerId: String, prepayId: String, packageValue: String,
        nonceStr: String, timestamp: String, sign: String
    ) {
        val request = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timestamp
            this.sign = sign
        }
        val sent = NianyuApplication.getWxApi().sendReq(request)
        Timber.i("wechat pay %s sent=%s", prepayId, sent)
    }

    /**
     * Alipay blocks until the user is done, so it runs off the main thread; its result, as a JSON
     * object, ends the payment.
     */
    @JvmStatic
    fun alipay(activity: Activity, body: String) {
        Timber.i("alipay %s", body)
        thread(name = "alipay") {
            val result = PayTask(activity).payV2(body, true)
            EventBusHelper.getInstance().post(PayOverEvent(API.moshi.adapter(Any::class.java).toJson(result)))
        }
    }
}
