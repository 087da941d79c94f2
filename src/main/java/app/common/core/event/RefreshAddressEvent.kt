package app.common.core.event

/** An address was saved: address lists reload. */
class RefreshAddressEvent
