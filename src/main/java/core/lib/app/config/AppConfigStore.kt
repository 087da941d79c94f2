package core.lib.app.config

import com.obvivia.nianyu.net.response.AppConfigResponse

/** The app config loaded from the server at start; null until it arrives. */
object AppConfigStore {
    @Volatile
    private var config: AppConfigResponse? = null

    @JvmStatic
    fun getAppConfig(): AppConfigResponse? = config

    @JvmStatic
    fun setAppConfig(appConfig: AppConfigResponse?) {
        config = appConfig
    }
}
