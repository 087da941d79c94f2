package lib.core.base.event

import org.greenrobot.eventbus.EventBus

/** The app's one event bus. */
object EventBusHelper {
    @JvmStatic
    fun getInstance(): EventBus = EventBus.getDefault()
}
