package lib.core.base.net

import com.obvivia.nianyu.net.response.AppConfigResponse
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.LoginResponse
import com.obvivia.nianyu.net.response.SplashResponse
import com.obvivia.nianyu.net.response.UserInfoResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The shop's endpoints; every answer is a BaseResponse envelope. */
interface ApiService {
    @GET("api/config")
    suspend fun getAppConfig(): BaseResponse<AppConfigResponse>

    @GET("api/user")
    suspend fun getUserInfo(): BaseResponse<UserInfoResponse>

    @FormUrlEncoded
    @POST("api/user/edit")
    suspend fun updateUserInfo(@Field("avatar") avatar: String?, @Field("nickname") nickname: String?): BaseResponse<Any>

    @GET("api/splash")
    suspend fun getSplash(): BaseResponse<List<SplashResponse>>

    @FormUrlEncoded
    @POST("api/verify_code")
    suspend fun sendVerifyCode(@Field("phone") phone: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("captcha") captcha: String,
        @Field("registration_id") registrationId: String?
    ): BaseResponse<LoginResponse>
}
