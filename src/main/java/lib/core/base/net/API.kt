package lib.core.base.net

import com.obvivia.library.common.CommonContextProvider
import com.obvivia.nianyu.R
import com.obvivia.nianyu.net.response.BaseResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import shared.modules.app.net.NetManager

/**
 * The shop's HTTP API: Retrofit over NetManager's OkHttp client. The base URL is the system
 * property nianyu.api.base when set, else the string resource api_base_url.
 */
object API {
    const val STATUS_OK = 200
    const val STATUS_NO_ANSWER = -1
    const val STATUS_TOKEN_OVERDUE = 410000

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(NetManager.okHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun getInstance(): ApiService = service

    fun baseUrl(): String = System.getProperty("nianyu.api.base")
        ?: CommonContextProvider.getAppContext()!!.getString(R.string.api_base_url)

    fun isSuccess(response: BaseResponse<*>?): Boolean = response?.status == STATUS_OK

    /** Runs a request; a failure to get an answer becomes an error response, so callers always hear back. */
    suspend fun <T> call(request: suspend ApiService.() -> BaseResponse<T>): BaseResponse<T> = try {
        service.request()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        BaseResponse(STATUS_NO_ANSWER, null, e.message ?: e.javaClass.simpleName)
    }
}
