package lib.core.app.order

/** An order row's button: [type] 1 cancel, 2 pay, 3 confirm receipt, 4 delete. */
class OrderEvent(val type: Int, val orderId: String)
