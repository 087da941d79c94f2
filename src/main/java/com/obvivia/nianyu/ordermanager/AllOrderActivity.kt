/*
 * Shows every order in one list and carries out the actions requested on its rows. An
 * OrderListFragment with a null type code fills the screen. OrderEvent posts arriving over
 * EventBus are routed by type either to OrderViewModel, for cancel, confirm or delete, or to
 * PayTypeDialog for payment. The dialog calls back into onWechatPaySelected or onAlipaySelected,
 * which request a payment order whose reply is handed to PayHelper. The activity receives events
 * only while registered, from initView until onDestroy.
 */
package com.obvivia.nianyu.ordermanager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.net.response.PayResponse
import core.lib.common.ui.ToastHelper
import lib.core.app.event.OrderRefreshEvent
import lib.core.app.order.OrderActionListener
import lib.core.app.order.OrderEvent
import lib.core.app.order.OrderListFragment
import lib.core.app.order.OrderType
import lib.core.app.order.OrderViewModel
import lib.core.app.order.PayTypeDialog
import lib.core.app.pay.PayHelper
import lib.core.base.event.EventBusHelper
import lib.core.base.net.ResultCallback
import shared.modules.app.util.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllOrderActivity : BaseActivity(), OrderActionListener {
  private val viewModel by lazy {
    ViewModelProvider(this).get(OrderViewModel::class.java)
  }
  /**
   * Built once on first use and reused for every payment event; only the order id changes between
   * shows.
   */
  private val payTypeDialog by lazy {
    PayTypeDialog().apply {
      setOrderActionListener(this@AllOrderActivity)
    }
  }
  private lateinit var orderFragment: OrderListFragment

  override fun getLayoutId() = R.layout.activity_all_order

  override fun preInit() {
    StatusBarHelper.setLightStatusBar(this, true)
  }

  override fun isStatusBarSpaceEnabled(): Boolean {
    return false
  }

  override fun initData() {
  }

  override fun initView() {
    EventBusHelper.getInstance().register(this)
    findViewById<AppCompatTextView>(R.id.tv_common_title).text = title
    findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener {
      finish()
    }
    // Passes null as the type code where the tabbed orders screen passes 0, 1, 2 or 4.
    val orderType = OrderType(getString(R.string.all_order), null)
    orderFragment = OrderListFragment.newInstance(orderType)
    supportFragmentManager.beginTransaction().run {
      replace(R.id.fl_all_order_root, orderFragment)
      commit()
    }

    // A request error only shows a toast. On success the handler branches on the status string, so
    // a null response or any status other than WECHAT_PAY or ALIPAY starts no payment.
    viewModel.payResult.observe(this, object : ResultCallback<PayResponse>() {
      override fun onError(code: Int, msg: String) {
        ToastHelper.showRes(R.string.pay_get_order_error)
      }

      override fun onSuccess(data: PayResponse?) {
        when (data?.status) {
          "WECHAT_PAY" -> {
            data?.result?.jsConfig?.let {
              PayHelper.wechatPay(it.appId, it.partnerId, it.prepayId, it.packageValue, it.nonceStr,
                      it.timestamp, it.sign)
            }
          }
          "ALIPAY" -> {
            data?.result?.body?.let {
              PayHelper.alipay(this@AllOrderActivity, it)
            }
          }
        }
      }
    })
    viewModel.cancelOrderResult.observe(this, CancelOrderResultObserver())
    viewModel.deleteOrderResult.observe(this, DeleteOrderResultObserver())
    viewModel.confirmOrderResult.observe(this, ConfirmOrderResultObserver())
  }

  override fun onWechatPaySelected(orderId: String) {
    viewModel.requestPayOrder(orderId, "weixin", "app")
  }

  override fun onAlipaySelected(orderId: String) {
    viewModel.requestPayOrder(orderId, "alipay", "app")
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusHelper.getInstance().unregister(this)
  }

  /**
   * Because the subscription is sticky, an OrderEvent posted before registration is delivered as
   * soon as register runs in initView. MAIN mode runs the handler on the UI thread, where the
   * dialog can be shown.
   */
  @Subscribe(
          threadMode = ThreadMode.MAIN,
          priority = 1,
          sticky = true
  )
  /**
   * Codes map 1 to cancel, 2 to choosing a payment method, 3 to confirm and 4 to delete; any other
   * code is ignored.
   */
  fun onOrderEvent(event: OrderEvent) {
    when (event.type) {
      1 -> viewModel.cancelOrder(event.orderId)
      2 -> {
        payTypeDialog.setOrderId(event.orderId)
        payTypeDialog.show(supportFragmentManager, "payTypeDialog")
      }
      3 ->
        viewModel.confirmOrder(event.orderId)
      4 ->
        viewModel.deleteOrder(event.orderId)
      else -> {
      }
    }
  }

  /**
   * Nested rather than inner, so it holds no reference to the activity. Errors are dropped, and
   * only success posts a refresh.
   */
  class CancelOrderResultObserver : ResultCallback<Any>() {
    override fun onError(code: Int, msg: String) {
    }

    override fun onSuccess(data: Any?) {
      EventBusHelper.getInstance().post(OrderRefreshEvent())
    }
  }

  class DeleteOrderResultObserver : ResultCallback<Any>() {
    override fun onError(code: Int, msg: String) {
    }

    override fun onSuccess(data: Any?) {
      EventBusHelper.getInstance().post(OrderRefreshEvent())
    }
  }

  class ConfirmOrderResultObserver : ResultCallback<Any>() {
    override fun onError(code: Int, msg: String) {
    }

    override fun onSuccess(data: Any?) {
      EventBusHelper.getInstance().post(OrderRefreshEvent())
    }
  }
}
