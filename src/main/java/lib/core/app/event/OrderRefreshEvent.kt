package lib.core.app.event

/** An order changed on the server: order lists reload. */
class OrderRefreshEvent
