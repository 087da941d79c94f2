/*
 * Declares the shop's endpoints as suspending Retrofit methods, and API.call runs each one. GET
 * methods send their arguments as query parameters; @FormUrlEncoded POSTs send them as form
 * fields, and Retrofit rejects a @FormUrlEncoded method that has no @Field. A null argument to a
 * @Field or @Query is left out of the request, which lets several methods send only the values
 * they have. Order actions name the order by "uni", except cancelOrder, which sends "id".
 */
package lib.core.base.net

import com.obvivia.nianyu.net.response.AddressCommonResponse
import com.obvivia.nianyu.net.response.AddressDetailResponse
import com.obvivia.nianyu.net.response.AppConfigResponse
import com.obvivia.nianyu.net.response.BaseResponse
import com.obvivia.nianyu.net.response.IndexConfigResponse
import com.obvivia.nianyu.net.response.LocationResponse
import com.obvivia.nianyu.net.response.LoginResponse
import com.obvivia.nianyu.net.response.OrderInfo
import com.obvivia.nianyu.net.response.PayResponse
import com.obvivia.nianyu.net.response.SplashResponse
import com.obvivia.nianyu.net.response.UserInfoResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The shop's endpoints; every answer is a BaseResponse envelope. */
interface ApiService {
    /**
     * DefaultCoreComponent.create loads this at start and stores it in AppConfigStore, and its
     * newVersion decides whether a VersionEvent is posted.
     */
    @GET("api/config")
    suspend fun getAppConfig(): BaseResponse<AppConfigResponse>

    /**
     * The request needs the stored token, which NetManager's interceptor adds as a Bearer header.
     * An expired token comes back as status 410000 and also posts a sticky TokenOverdueEvent.
     */
    @GET("api/user")
    suspend fun getUserInfo(): BaseResponse<UserInfoResponse>

    /**
     * Retrofit leaves a null field out of the form, so a caller can pass null for avatar or
     * nickname and send only the other one.
     */
    @FormUrlEncoded
    @POST("api/user/edit")
    suspend fun updateUserInfo(@Field("avatar") avatar: String?, @Field("nickname") nickname: String?): BaseResponse<Any>

    @GET("api/index")
    suspend fun getIndexConfig(): BaseResponse<IndexConfigResponse>

    @GET("api/splash")
    suspend fun getSplash(): BaseResponse<List<SplashResponse>>

    @FormUrlEncoded
    @POST("api/verify_code")
    suspend fun sendVerifyCode(@Field("phone") phone: String): BaseResponse<Any>

    /**
     * A null registrationId is left out of the form. In the tests, a wrong captcha comes back as
     * status 400 with the server's message "验证码错误" rather than as a failed call.
     */
    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("captcha") captcha: String,
        @Field("registration_id") registrationId: String?
    ): BaseResponse<LoginResponse>

    /** The location tree under [pid] (-1: every province with its cities and districts). */
    @GET("api/city_list")
    suspend fun getLocation(@Query("pid") pid: Int): BaseResponse<List<LocationResponse>>

    @GET("api/address/list")
    suspend fun getAddressList(): BaseResponse<List<AddressDetailResponse>>

    /** [id] 0 adds a new address. */
    @FormUrlEncoded
    @POST("api/address/edit")
    suspend fun saveAddress(
        @Field("id") id: Long,
        @Field("real_name") realName: String,
        @Field("phone") phone: String,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("district") district: String?,
        @Field("detail") detail: String,
        @Field("post_code") postCode: String?,
        @Field("is_default") isDefault: Int
    ): BaseResponse<AddressCommonResponse>

    /**
     * The address editor sends pasted clipboard text here, and the answer fills its name, phone,
     * region and detail fields.
     */
    @FormUrlEncoded
    @POST("api/address/parse")
    suspend fun parseAddress(@Field("text") text: String): BaseResponse<AddressDetailResponse>

    /** The user's orders of [type] (a status), or of every status when null. */
    @GET("api/order/list")
    suspend fun getOrders(@Query("type") type: Int?): BaseResponse<List<OrderInfo>>

    /**
     * This endpoint names the order by field "id", while the confirm, delete and pay endpoints use
     * "uni".
     */
    @FormUrlEncoded
    @POST("api/order/cancel")
    suspend fun cancelOrder(@Field("id") orderId: String): BaseResponse<Any>

    /** The user received the order. */
    @FormUrlEncoded
    @POST("api/order/take")
    suspend fun confirmOrder(@Field("uni") orderId: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/order/del")
    suspend fun deleteOrder(@Field("uni") orderId: String): BaseResponse<Any>

    /** [payType] "weixin" or "alipay"; [from] "app". */
    @FormUrlEncoded
    @POST("api/order/pay")
    suspend fun payOrder(
        @Field("uni") orderId: String?,
        @Field("paytype") payType: String,
        @Field("from") from: String
    ): BaseResponse<PayResponse>
}
