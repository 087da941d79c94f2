/*
 * Shows orders in swipeable tabs, one per order type code, and carries out the actions requested
 * on them. initData fills OrderPagerAdapter with four OrderType entries and opens the tab matching
 * the intent's code. initView attaches the pager, links it to the TabLayout and observes
 * OrderViewModel results. OrderEvent posts are routed to cancel, confirm or delete requests, or to
 * PayTypeDialog, whose choice returns through onWechatPaySelected or onAlipaySelected as a payment
 * order for PayHelper.
 */
package com.obvivia.nianyu.ordermanager

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.net.response.PayResponse
import core.lib.common.ui.ToastHelper
import core.lib.app.config.theme.ThemeManager
import lib.core.app.event.OrderRefreshEvent
import lib.core.app.order.OrderActionListener
import lib.core.app.order.OrderEvent
import lib.core.app.order.OrderPagerAdapter
import lib.core.app.order.OrderType
import lib.core.app.order.OrderViewModel
import lib.core.app.order.PayTypeDialog
import lib.core.app.pay.PayHelper
import lib.core.base.event.EventBusHelper
import lib.core.base.net.ResultCallback
import shared.modules.app.util.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderManagerActivity : BaseActivity(), OrderActionListener {
  companion object {
    const val KEY_ORDER_TYPE = "order_type"

    fun start(context: Context, orderType: Int?) {
      Intent(context, OrderManagerActivity::class.java)
              .putExtra(KEY_ORDER_TYPE, orderType).run {
                context.startActivity(this)
              }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an Activity, such as the
     * application context.
     */
    fun startNewTask(context: Context, orderType: Int?) {
      Intent(context, OrderManagerActivity::class.java)
              .putExtra(KEY_ORDER_TYPE, orderType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run {
                context.startActivity(this)
              }
    }
  }

  /**
   * Built once on first use; each pay event sets a new order id before showing it again.
   */
  private val payTypeDialog by lazy {
    PayTypeDialog().apply {
      setOrderActionListener(this@OrderManagerActivity)
    }
  }
  private val viewModel by lazy {
    ViewModelProvider(this).get(OrderViewModel::class.java)
  }
  private val pagerAdapter by lazy {
    OrderPagerAdapter(this)
  }

  override fun getLayoutId() = R.layout.activity_order

  override fun preInit() {
    StatusBarHelper.setLightStatusBar(this, true)
  }

  override fun isStatusBarSpaceEnabled(): Boolean {
    return false
  }

  override fun initData() {
    pagerAdapter.setOrderTypes(getOrderTypes())
    // The type code is not the tab index. Codes 0, 1 and 2 match positions 0 to 2, and code 4 sits
    // at position 3 because getOrderTypes has no code 3. A missing extra reads as 0; code 3 or any
    // other value leaves the pager on its first tab.
    val orderType = intent.getIntExtra(KEY_ORDER_TYPE, 0)
    when (orderType) {
      0, 1, 2 ->
      findViewById<ViewPager2>(R.id.vp_order).setCurrentItem(orderType, false)

      // order type 4 sits on the fourth tab
      4 -> findViewById<ViewPager2>(R.id.vp_order).setCurrentItem(3, false)
    }
  }

  override fun initView() {
    EventBusHelper.getInstance().register(this)
    findViewById<AppCompatTextView>(R.id.tv_common_title).text = title
    findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener {
      finish()
    }
    findViewById<ViewPager2>(R.id.vp_order).adapter = pagerAdapter
    findViewById<TabLayout>(R.id.tab_order).run {
      setSelectedTabIndicator(createTabIndicator())
      setSelectedTabIndicatorColor(ThemeManager.getTheme().primaryColor)
      // attach must come after the adapter is set above, since TabLayoutMediator.attach throws
      // when the ViewPager2 has no adapter. Each tab is named from the adapter's page title.
      TabLayoutMediator(this, this@OrderManagerActivity.findViewById<ViewPager2>(R.id.vp_order)) { tab, position ->
        tab.text = pagerAdapter.getPageTitle(position)
      }.attach()
    }
    // Errors only toast. A null response or any status other than WECHAT_PAY or ALIPAY starts no
    // payment.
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
              PayHelper.alipay(this@OrderManagerActivity, it)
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
   * Sticky delivery hands over an OrderEvent posted before register ran in initView; MAIN mode
   * keeps the dialog call on the UI thread.
   */
  @Subscribe(
          threadMode = ThreadMode.MAIN,
          priority = 1,
          sticky = true
  )
  /**
   * Codes map 1 to cancel, 2 to payment choice, 3 to confirm and 4 to delete; other codes are
   * ignored.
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
   * List order fixes tab order, and initData's code-to-tab mapping depends on these positions.
   */
  private fun getOrderTypes() = listOf(
          OrderType(getString(R.string.my_created_order), 0),
          OrderType(getString(R.string.my_undelivered_order), 1),
          OrderType(getString(R.string.my_delivered_order), 2),
          OrderType(getString(R.string.my_completed_order), 4)
  )

  /**
   * Returns a two-layer LayerDrawable: a rounded bar sized from the dp_24 and dp_4 dimensions and
   * filled with the primary color, over an empty StateListDrawable.
   */
  private fun createTabIndicator(): Drawable {
    val drawables = arrayOfNulls<Drawable>(2)
    drawables[0] = GradientDrawable().apply {
      setSize(resources.getDimension(R.dimen.dp_24).toInt(),
              resources.getDimension(R.dimen.dp_4).toInt())
      setColor(ThemeManager.getTheme().primaryColor)
      cornerRadius = resources.getDimension(R.dimen.dp_3)
    }
    drawables[1] = StateListDrawable()
    return LayerDrawable(drawables).apply {
      // setLayerGravity exists only from API 23. There the bar keeps its own size, centered; older
      // versions set no gravity, so the layer stretches to the bounds.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setLayerGravity(0, Gravity.CENTER)
      }
    }
  }

  /**
   * Nested, so it holds no activity reference. Errors are dropped, and only success posts
   * OrderRefreshEvent.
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
