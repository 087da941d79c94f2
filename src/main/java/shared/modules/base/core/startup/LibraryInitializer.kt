package shared.modules.base.core.startup

import android.content.Context
import timber.log.Timber

/** Sets up the libraries before the application's own start: plants the log tree. */
object LibraryInitializer {
    @JvmStatic
    fun init(context: Context) {
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        Timber.i("libraries ready for %s", context.packageName)
    }
}
