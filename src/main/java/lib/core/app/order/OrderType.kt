package lib.core.app.order

import java.io.Serializable

/** A list of orders: its title and the order status it shows (null: every status). */
data class OrderType(val title: String, val status: Int?) : Serializable
