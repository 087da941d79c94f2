package lib.core.app.order

/** The pay type chosen for an order in PayTypeDialog. */
interface OrderActionListener {
    fun onWechatPaySelected(orderId: String)

    fun onAlipaySelected(orderId: String)
}
