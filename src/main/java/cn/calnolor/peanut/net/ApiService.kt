/*
 * Declares the Retrofit endpoints for the app's own server and for the WeChat OAuth calls. Each
 * method returns an RxJava Observable of a parsed bean, and the request runs when that Observable
 * is subscribed. Annotated parameters decide where each value goes: form fields in a POST body, or
 * query parameters in the URL.
 */
package cn.calnolor.peanut.net

import cn.calnolor.peanut.bean.Bean
import cn.calnolor.peanut.bean.CsjSwitchBean
import cn.calnolor.peanut.bean.DailyBean
import cn.calnolor.peanut.bean.H5AllBean
import cn.calnolor.peanut.bean.JBRewordsBean
import cn.calnolor.peanut.bean.MainFourBean
import cn.calnolor.peanut.bean.PhoneCodeBean
import cn.calnolor.peanut.bean.ShanYanLoginBean
import cn.calnolor.peanut.bean.UserBean
import cn.calnolor.peanut.bean.WX1Bean
import cn.calnolor.peanut.bean.WX2Bean
import cn.calnolor.peanut.bean.WalletBean
import cn.calnolor.peanut.bean.WithdrawalRecordBean

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several login and bind calls return ShanYanLoginBean, so callers can handle their responses the
 * same way.
 */
interface ApiService {

    /**
     * Every value goes into the form body under the name in its annotation, so renaming a Kotlin
     * parameter changes nothing on the wire.
     */
    @POST("api/mem/yzmphone")
    @FormUrlEncoded
    fun loginByPhoneCode(
        @Field("verification_key")
        verificationKey: String,
        @Field("code")
        code: String,
        @Field("phone")
        phone: String,
        @Field("pkname")
        pkName: String
    ): Observable<ShanYanLoginBean>

    /**
     * No fields, so this POST sends an empty body.
     */
    @POST("api/mem/activeLogout")
    fun activeLogout(): Observable<Bean>

    /**
     * Each map entry becomes one form field, so the caller picks the field names and the request
     * carries exactly those keys.
     */
    @POST("api/mem/wech")
    @FormUrlEncoded
    fun wechatLogin(@FieldMap field: Map<String, String>): Observable<ShanYanLoginBean>

    /**
     * With no parameters, this request is only the path resolved against the base URL.
     */
    @GET("api/mem/getinfo")
    fun getUserInfo(): Observable<UserBean>

    /**
     * The code goes out as "mecode" here, but as "code" in loginByPhoneCode.
     */
    @POST("api/mem/bind")
    @FormUrlEncoded
    fun bindPhone(
        @Field("verification_key")
        verificationKey: String,
        @Field("mecode")
        code: String,
        @Field("phone")
        phone: String,
        @Field("unionid")
        unionId: String,
        @Field("pkname")
        pkName: String,
    ): Observable<ShanYanLoginBean>

    /**
     * The form body carries token, accessToken, businessId and pkname under exactly those names.
     */
    @POST("api/mem/onel")
    @FormUrlEncoded
    fun oneClickLogin(
        @Field("token")
        token: String,
        @Field("accessToken")
        accessToken: String,
        @Field("businessId")
        businessId: String,
        @Field("pkname")
        pkName: String
    ): Observable<ShanYanLoginBean>

    /**
     * The form carries only phone and unionid, with no pkname.
     */
    @POST("api/mem/sendcode")
    @FormUrlEncoded
    fun sendSmsCode(@Field("phone") phone: String, @Field("unionid") unionId: String): Observable<PhoneCodeBean>

    /**
     * A full URL replaces the Retrofit base URL for this call; the relative "api/..." paths
     * resolve against it.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    fun getWxAccessToken(
        @Query("appid") appId: String,
        @Query("secret") appKey: String,
        @Query("code") code: String,
        @Query("grant_type") grantType: String
    ): Observable<WX1Bean>

    /**
     * Like the other WeChat calls, this one sends its values in the URL query string and has no
     * body.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun getWxUserInfo(
        @Query("access_token") accessToken: String,
        @Query("openid") openId: String
    ): Observable<WX2Bean>

    /**
     * It returns WX1Bean, the same type as getWxAccessToken, so one response type serves both
     * calls.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    fun refreshWxToken(
        @Query("appid") appId: String,
        @Query("grant_type") grantType: String,
        @Query("refresh_token") refreshToken: String
    ): Observable<WX1Bean>

    /**
     * The value goes in the query string, e.g. "abc" yields api/used/useicon?pkname=abc.
     */
    @GET("api/used/useicon")
    fun getUseIcons(@Query("pkname") packageName: String): Observable<MainFourBean>

    /**
     * The same pkname goes into a form body here, not the query string as in getUseIcons.
     */
    @POST("api/index/appurl")
    @FormUrlEncoded
    fun getH5Urls(@Field("pkname") packageName: String): Observable<H5AllBean>

    /**
     * Both type and gold are sent as form strings; a caller turning a number into gold sends its
     * decimal text, e.g. 50 becomes "50".
     */
    @POST("api/index/collect")
    @FormUrlEncoded
    fun collectGold(
        @Field("type")
        type: String,
        @Field("gold")
        gold: String,
    ): Observable<ShanYanLoginBean>

    @POST("api/ad/info")
    @FormUrlEncoded
    fun getAdInfo(
        @Field("pkname")
        packagename: String,
        @Field("ver")
        ver: String
    ): Observable<CsjSwitchBean>

    @POST("api/assets/hisout")
    fun getWithdrawalHistory(): Observable<WithdrawalRecordBean>

    /**
     * Query on a POST puts lid in the URL, e.g. "7" gives api/used/censusuv?lid=7, so no form
     * encoding is needed.
     */
    @POST("api/used/censusuv")
    fun reportUvCensus(@Query("lid") app_id: String): Observable<Bean>

    @POST("api/assets/hisdetails")
    fun getRewardHistory(): Observable<JBRewordsBean>

    @POST("api/ac/asday")
    fun getDailyTasks(): Observable<DailyBean>

    @POST("api/assets/mine")
    fun getWallet(): Observable<WalletBean>

}
