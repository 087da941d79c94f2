package shared.modules.app.net

import kotlinx.coroutines.CoroutineExceptionHandler
import lib.core.base.event.EventBusHelper
import lib.core.base.event.TokenOverdueEvent
import lib.core.base.net.API
import lib.core.base.store.UserStore
import okhttp3.OkHttpClient
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * The app's one OkHttp client (Retrofit and Coil share it): it sends the stored token with each
 * request and posts a sticky TokenOverdueEvent when the server answers that the token expired.
 */
object NetManager {
    private val tokenOverdue = Regex("\"status\"\\s*:\\s*${API.STATUS_TOKEN_OVERDUE}\\b")

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = UserStore.getToken()
                val request = if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                val response = chain.proceed(request)
                if (response.body?.contentType()?.subtype == "json" &&
                    tokenOverdue.containsMatchIn(response.peekBody(4096).string())
                ) {
                    EventBusHelper.getInstance().postSticky(TokenOverdueEvent())
                }
                response
            }
            .build()
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "request failed")
    }

    @JvmStatic
    fun okHttpClient(): OkHttpClient = client

    /** Logs what a launched request throws instead of letting it crash the app. */
    @JvmStatic
    fun coroutineContextElement(): CoroutineContext = exceptionHandler
}
