package unnamed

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

import i.a.a.b.l_2

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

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
        pkAg: String
    ): l_2<ShanYanLoginBean>

    /**
     * No fields, so this POST sends an empty body.
     */
    @POST("api/mem/activeLogout")
    fun activeLogout(): l_2<Bean>

    @POST("api/mem/wech")
    @FormUrlEncoded
    fun wechatLogin(@FieldMap field: Map<String, String>): l_2<ShanYanLoginBean>

    @GET("api/mem/getinfo")
    fun getUserInfo(): l_2<UserBean>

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
    ): l_2<ShanYanLoginBean>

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
        pkAg: String
    ): l_2<ShanYanLoginBean>

    @POST("api/mem/sendcode")
    @FormUrlEncoded
    fun sendSmsCode(@Field("phone") phone: String, @Field("unionid") unionId: String): l_2<PhoneCodeBean>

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
    ): l_2<WX1Bean>

    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun getWxUserInfo(
        @Query("access_token") accessToken: String,
        @Query("openid") openId: String
    ): l_2<WX2Bean>

    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    fun refreshWxToken(
        @Query("appid") appId: String,
        @Query("grant_type") grantType: String,
        @Query("refresh_token") refreshToken: String
    ): l_2<WX1Bean>

    @GET("api/used/useicon")
    fun getUseIcons(@Query("pkname") packageName: String): l_2<MainFourBean>

    @POST("api/index/appurl")
    @FormUrlEncoded
    fun getH5Urls(@Field("pkname") packageName: String): l_2<H5AllBean>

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
    ): l_2<ShanYanLoginBean>

    @POST("api/ad/info")
    @FormUrlEncoded
    fun getAdInfo(
        @Field("pkname")
        packagename: String,
        @Field("ver")
        ver: String
    ): l_2<CsjSwitchBean>

    @POST("api/assets/hisout")
    fun getWithdrawalHistory(): l_2<WithdrawalRecordBean>

    @POST("api/used/censusuv")
    fun reportUvCensus(@Query("lid") app_id: String): l_2<Bean>

    @POST("api/assets/hisdetails")
    fun getRewardHistory(): l_2<JBRewordsBean>

    @POST("api/ac/asday")
    fun getDailyTasks(): l_2<DailyBean>

    @POST("api/assets/mine")
    fun getWallet(): l_2<WalletBean>

}
