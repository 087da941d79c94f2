/*
 * Shows the orders for one OrderType. It loads them when the view is created and again on each
 * OrderRefreshEvent, and replaces the adapter on success. The status comes from the OrderType that
 * newInstance stores in the arguments. Each row's buttons are built from the order's btn list and
 * post an OrderEvent with that button's type, leaving the action to whoever subscribes.
 */
package lib.core.app.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.lib.core.base.BaseFragment
import com.obvivia.nianyu.R
import com.obvivia.nianyu.main.MainOrderItemStateView
import com.obvivia.nianyu.net.response.OrderInfo
import kotlinx.coroutines.launch
import lib.core.app.event.OrderRefreshEvent
import lib.core.base.event.EventBusHelper
import lib.core.base.net.API
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's orders of one status: goods, price, state and the order's buttons, each of which
 * posts an OrderEvent. Reloads on OrderRefreshEvent.
 */
class OrderListFragment : BaseFragment() {
    companion object {
        private const val KEY_ORDER_TYPE = "order_type"

        /**
         * Passes the type through arguments, so the fragment keeps its status when the system
         * re-creates it.
         */
        fun newInstance(type: OrderType) = OrderListFragment().apply { arguments = bundleOf(KEY_ORDER_TYPE to type) }
    }

    /**
     * Read lazily on first use. A fragment created without newInstance has no arguments, and
     * requireArguments throws here.
     */
    private val orderType by lazy { requireArguments().getSerializable(KEY_ORDER_TYPE) as OrderType }

    override fun getLayoutId() = R.layout.fragment_order_list

    override fun initView() {
        // Registered with the view and unregistered in onDestroyView, so refresh events only
        // arrive while a view exists for loadOrders to fill.
        EventBusHelper.getInstance().register(this)
    }

    override fun initData() {
        loadOrders()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefresh(event: OrderRefreshEvent) {
        loadOrders()
    }

    private fun loadOrders() {
        viewLifecycleOwner.lifecycleScope.launch {
            val response = API.call { getOrders(orderType.status) }
            // On failure the current list stays as shown, and a success with null data shows an
            // empty list.
            if (API.isSuccess(response)) {
                requireView().findViewById<RecyclerView>(R.id.rv_order_list).adapter = OrderAdapter(response.data.orEmpty())
            }
        }
    }

    private class OrderAdapter(val orders: List<OrderInfo>) : RecyclerView.Adapter<OrderAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = orders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val order = orders[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_order_goods).text =
                order.cartInfo?.mapNotNull { it.productInfo?.storeName }?.joinToString("\n")
            view.findViewById<TextView>(R.id.tv_order_price).text = "¥${order.payPrice}"
            view.findViewById<MainOrderItemStateView>(R.id.view_order_state).setState(order.status ?: 0)
            val buttons = view.findViewById<LinearLayout>(R.id.ll_order_btn)
            // Rows are reused, so the previous order's buttons are removed before this order's are
            // added.
            buttons.removeAllViews()
            order.btn?.forEach { btn ->
                buttons.addView(Button(view.context).apply {
                    text = btn.name
                    setOnClickListener {
                        // A missing button type is sent as 0, and a missing order id as an empty
                        // string.
                        EventBusHelper.getInstance().post(OrderEvent(btn.type ?: 0, order.orderId.orEmpty()))
                    }
                })
            }
        }
    }
}
