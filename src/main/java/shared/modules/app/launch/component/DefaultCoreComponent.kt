package shared.modules.app.launch.component

import android.app.Application
import app.core.feature.event.VersionEvent
import cn.jpush.android.api.JPushInterface
import com.obvivia.nianyu.BuildConfig
import core.lib.app.config.AppConfigStore
import lib.core.base.event.EventBusHelper
import lib.core.base.net.API
import timber.log.Timber

/**
 * The app process: starts push, then loads the app config from the server and announces a newer
 * version with a sticky VersionEvent.
 */
class DefaultCoreComponent(private val app: Application) : CoreComponent {
    override fun preAttach() {}

    override fun attach() {}

    override fun preCreate() {
        JPushInterface.init(app)
    }

    override suspend fun create() {
        val response = API.call { getAppConfig() }
        if (!API.isSuccess(response)) {
            Timber.w("app config not loaded: %s", response.msg)
            return
        }
        val config = response.data
        AppConfigStore.setAppConfig(config)
        val version = config?.newVersion
        if ((version?.versionCode ?: 0) > BuildConfig.VERSION_CODE) {
            EventBusHelper.getInstance().postSticky(VersionEvent(version))
        }
    }
}
