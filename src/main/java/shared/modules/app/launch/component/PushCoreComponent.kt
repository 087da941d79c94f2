package shared.modules.app.launch.component

import android.app.Application
import timber.log.Timber

/** The push process runs only the push service: none of the app's start-up work happens there. */
class PushCoreComponent(private val app: Application) : CoreComponent {
    override fun preAttach() {}

    override fun attach() {}

    override fun preCreate() {
        Timber.i("push process %s started", app.packageName)
    }

    override suspend fun create() {}
}
