package app.lib.core.event

/** A payment ended; [result] is what the pay SDK answered, handed to the page's callback. */
class PayOverEvent(val result: String?)
