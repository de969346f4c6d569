/*
 * Declares the backend's REST endpoints as Retrofit methods, with each relative path resolved
 * against the base URL set in APIEngine; the interceptor there adds device headers on top of what
 * each method declares. Because the RxJava2 adapter is created in its synchronous form, a returned
 * Observable sends nothing until subscribed. It then runs the HTTP call on the subscribing thread
 * and repeats it for each new subscription, so callers choose the scheduler. A non-2xx status
 * reaches the subscriber as an error instead of a parsed body.
 */
package com.welbebex.brezze.http;

import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.BankExpiredRes;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.BillingInfo;
import com.welbebex.brezze.entity.BorrowCheck;
import com.welbebex.brezze.entity.BorrowDetailsInfo;
import com.welbebex.brezze.entity.BorrowInfo;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.BuyEnableRes;
import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.entity.BuyQueryRes;
import com.welbebex.brezze.entity.CardPromptRes;
import com.welbebex.brezze.entity.ChargeInfo;
import com.welbebex.brezze.entity.CircleBalanceInfo;
import com.welbebex.brezze.entity.CircleNumber;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.entity.EncryptResp;
import com.welbebex.brezze.entity.FileUpdateInfo;
import com.welbebex.brezze.entity.GuideInfo;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.entity.IsCardsInfo;
import com.welbebex.brezze.entity.MainBannerInfo;
import com.welbebex.brezze.entity.MerchantDetailInfo;
import com.welbebex.brezze.entity.MerchantListInfo;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.OrderRefund;
import com.welbebex.brezze.entity.OrderRenting;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.PointInfo;
import com.welbebex.brezze.entity.ProductInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.QueryBorrowOneInfo;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.entity.RecordMoneyInfo;
import com.welbebex.brezze.entity.StationCheck;
import com.welbebex.brezze.entity.SwapBuyRes;
import com.welbebex.brezze.entity.SwapCheckRes;
import com.welbebex.brezze.entity.SwapEnableRes;
import com.welbebex.brezze.entity.SwapPbRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.entity.VerificationCodeInfo;
import com.welbebex.brezze.entity.WalletInfo;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.response.FatherResponse;
import com.welbebex.brezze.http.response.FeedRefundResponse;
import com.welbebex.brezze.http.response.PlatResponse;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint definitions; every call returns a Observable through the RxJava2 call adapter and is
 * parsed with Gson. Most authenticated calls pass uid and token as headers on each call rather
 * than through the shared interceptor.
 */
public interface APIService {

    /**
     * Sent with only the interceptor headers; no uid or token header is declared.
     */
    @GET("api/systemController/getGuide")
    Observable<GuideInfo> getGuide();

    @FormUrlEncoded
    @POST("api/userController/autoLoginNew")
    Observable<UserInfo> autoLoginNew(@FieldMap Map<String, String> param);

    /**
     * Both values go as form fields; a null argument drops that field from the body instead of
     * sending an empty one.
     */
    @FormUrlEncoded
    @POST("api/userController/login-biometric-code")
    Observable<UserInfo> autoBioLogin(@Field("pCode") String pCode, @Field("phone") String phone);


    /**
     * Uses the same map-to-form encoding as autoLoginNew and is decoded into the same UserInfo
     * type.
     */
    @FormUrlEncoded
    @POST("api/userController/login-or-register")
    Observable<UserInfo> loginWithOTP(@FieldMap Map<String, String> param);

    /**
     * The uid and token headers come from the caller; Retrofit skips a null header argument, so
     * the request then goes out without that header rather than failing locally.
     */
    @FormUrlEncoded
    @POST("api/userController/bindPhoneLogin")
    Observable<UserInfo> bindPhoneNew(@Header("uid") String uid,
                                @Header("token") String token,
                                @Field("phone") String phone,
                                @Field("open_id") String openId,
                                @Field("type") String type,
                                @Field("code") String code,
                                @Field("pCode") String pCode);


    /**
     * Map entries become form fields; the v3 segment is part of the literal path, not a parameter.
     */
    @FormUrlEncoded
    @POST("api/userController/v3/phoneCode")
    Observable<VerificationCodeInfo> getOTPCodeV3(@FieldMap Map<String, String> param);

    /**
     * A GET, so the map is appended as URL query parameters, with each name and value URL-encoded;
     * a null key or value in the map makes Retrofit throw.
     */
    @GET("api/userController/encrypt-data")
    Observable<EncryptResp> getEncryptCode(@QueryMap Map<String, String> param);

    /**
     * Uses the same field-map encoding as the other login calls; the map's keys become the form
     * field names.
     */
    @FormUrlEncoded
    @POST("api/userController/login")
    Observable<UserInfo> login(@FieldMap Map<String, String> param);

    /**
     * Parsed only into the generic BaseResponse, not a UserInfo.
     */
    @FormUrlEncoded
    @POST("api/userController/userRegister")
    Observable<BaseResponse> register(@FieldMap Map<String, String> param);


    /**
     * Sends no uid or token header, unlike the uptPwd call further down.
     */
    @FormUrlEncoded
    @POST("api/userController/resetPwd")
    Observable<BaseResponse> forgetPassword(@FieldMap Map<String, String> param);

    /**
     * A POST with no body parameters; the session identity travels only in the two headers.
     */
    @POST("api/userController/logout")
    Observable<BaseResponse> logout(@Header("uid") String uid, @Header("token") String token);

    /**
     * The int type is always written into the query string, because a primitive cannot be null.
     */
    @GET("api/systemController/getSystemConfig")
    Observable<SystemConfig> getSystemConfig(@Query("type") int type);

    /**
     * Neither this call nor getCountry declares session headers.
     */
    @GET("api/systemController/getCharge")
    Observable<ChargeInfo> getCharge();

    @GET("api/systemController/getCountry")
    Observable<CountryInfo> getCountry();


    /**
     * Content and email are form fields; a null email omits that field entirely.
     */
    @FormUrlEncoded
    @POST("api/systemController/feedback")
    Observable<BaseResponse> submitFeedback(@Header("uid") String uid, @Header("token") String token,
                                      @Field("content") String content, @Field("email") String email);

    /**
     * Only the headers identify the user; the request carries no query or body.
     */
    @GET("api/personController/getProfile")
    Observable<ProfileInfo> getProfile(@Header("uid") String uid, @Header("token") String token);

    /**
     * The Java parameter is named type but is sent under the query name pos.
     */
    @GET("api/systemController/getBanner")
    Observable<MainBannerInfo> getBanner(@Header("uid") String uid, @Header("token") String token, @Query("pos") int type);

    /**
     * Extra filters arrive as a query map appended after the session headers; the v2 variant takes
     * the same inputs but is parsed into MerchantListInfo instead of HomeListInfo.
     */
    @GET("api/deviceController/getHomeList")
    Observable<HomeListInfo> getHomeList(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    @GET("api/deviceController/v2/getHomeList")
    Observable<MerchantListInfo> getHomeListV2(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * The argument named backend is sent as the sno query parameter.
     */
    @GET("api/deviceController/position/count")
    Observable<StationCheck> getDeviceSlot(@Header("uid") String uid, @Header("token") String token, @Query("sno") String backend);

    /**
     * A null sno or qrcode drops that query parameter, while the int type is always sent.
     */
    @GET("api/deviceController/borrowOne")
    Observable<BorrowOneInfo> borrowOne(@Header("uid") String uid, @Header("token") String token,
                                  @Query("type") int type, @Query("sno") String sno,
                                  @Query("QRContent") String qrcode);


    @Multipart
    @POST("api/personController/uploadImage")
    Observable<FileUpdateInfo> uploadImage(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part file);

    /**
     * Same multipart handling as uploadImage; only the path differs.
     */
    @Multipart
    @POST("api/personController/uploadImageFile")
    Observable<FileUpdateInfo> uploadImageFile(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part file);


    /**
     * Profile fields are form-encoded from the map, so only the keys the caller puts in are sent.
     */
    @FormUrlEncoded
    @POST("api/personController/uptProfile")
    Observable<BaseResponse> modProfile(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> reportLost(@Header("uid") String uid, @Header("token") String token, @Field("order_no") String order_no);

    /**
     * Withdrawal parameters come entirely from the map, whereas withdrawsNew sends no body
     * parameters at all.
     */
    @FormUrlEncoded
    @POST("api/walletController/withdraws")
    Observable<BaseResponse> refund(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * A sub-path of the plain feedback endpoint, but with its fields supplied as a map.
     */
    @FormUrlEncoded
    @POST("api/systemController/feedback/refund")
    Observable<BaseResponse> refundFeedBack(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * Damage details come from the map as form fields.
     */
    @FormUrlEncoded
    @POST("api/deviceController/reportDamage")
    Observable<BaseResponse> reportDamage(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * A GET, so the order number and station id travel in the query string as orderno and sno.
     */
    @GET("api/deviceController/errorDevice")
    Observable<BaseResponse> errorDevice(@Header("uid") String uid, @Header("token") String token,
                                   @Query("orderno") String orderno, @Query("sno") String sno);


    /**
     * Old and new passwords go as the form fields opwd and npwd, in the request body rather than
     * the URL.
     */
    @FormUrlEncoded
    @POST("api/userController/uptPwd")
    Observable<BaseResponse> updatePassword(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String opwd
            , @Field("npwd") String npwd);

    /**
     * Resetting takes a code plus the new pwd, whereas uptPayWord needs the old value.
     */
    @FormUrlEncoded
    @POST("api/userController/resetPayWord")
    Observable<BaseResponse> resetPayWord(@Header("uid") String uid, @Header("token") String token, @Field("code") String code
            , @Field("pwd") String pwd);


    /**
     * Uses the same opwd and npwd field pair as updatePassword, on the pay-word path.
     */
    @FormUrlEncoded
    @POST("api/userController/uptPayWord")
    Observable<BaseResponse> uptPayWord(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String opwd
            , @Field("npwd") String npwd);

    /**
     * Only the new pwd field is sent; no old value or code goes with it.
     */
    @FormUrlEncoded
    @POST("api/userController/setPayWord")
    Observable<BaseResponse> setPayWord(@Header("uid") String uid, @Header("token") String token, @Field("pwd") String pwd);

    @POST("api/walletController/withdrawsNew")
    Observable<BaseResponse> withdrawsNew(@Header("uid") String uid, @Header("token") String token);

    @GET("api/walletController/queryWallet")
    Observable<WalletInfo> getWallet(@Header("uid") String uid, @Header("token") String token);

    /**
     * The Java parameter count is sent as size; both paging ints are always included.
     */
    @GET("api/personController/queryBorrow")
    Observable<BorrowInfo> getUseRecord(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * Paging and any filters come only from the map.
     */
    @GET("api/walletController/queryRecordMoney")
    Observable<RecordMoneyInfo> queryRecordMoney(@Header("uid") String uid, @Header("token") String token,
                                     @QueryMap Map<String, String> param);


    /**
     * Uses the same page and size pair as getUseRecord.
     */
    @GET("api/walletController/queryRecordPoint")
    Observable<PointInfo> queryRecordPoint(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * The shop list, detail and coupon calls send no session headers, only their query values.
     */
    @GET("api/mallController/getShopList")
    Observable<MerchantListInfo> getMerchantList(@QueryMap Map<String, String> param);

    /**
     * id is a primitive int, so a value is always sent, even 0.
     */
    @GET("api/mallController/getShopDetailNew")
    Observable<MerchantDetailInfo> getMerchantDetail(@Query("id") int id);

    @GET("api/mallController/getShopCoupon")
    Observable<CouponsInfo> getMerchantCoupon(@Query("id") int id);

    @GET("api/mallController/getShopProduct")
    Observable<ProductInfo> getShopProduct(@Header("uid") String uid, @Header("token") String token);


    /**
     * Although it returns PaymentInfoRes, this is a GET, so every map entry is placed in the URL
     * query.
     */
    @GET("api/deviceController/lostDevice")
    Observable<PaymentInfoRes> lostDevice(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);


    /**
     * The argument named code is sent as the orderno query parameter; queryOrderDetail and
     * getUseRecordDetails take it the same way.
     */
    @GET("api/personController/queryBorrowOne")
    Observable<QueryBorrowOneInfo> quryBorrowOne(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);

    @GET("api/walletController/queryOrderDetail")
    Observable<BillingInfo> queryOrderDetail(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);


    @GET("api/personController/queryBorrowDetail")
    Observable<BorrowDetailsInfo> getUseRecordDetails(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);

    /**
     * Payment options are form-encoded from the map; pay, paySwapPowerbank, charge and
     * chargeDeposit share this shape and the PaymentInfoRes result, differing only in path.
     */
    @FormUrlEncoded
    @POST("api/walletController/pay")
    Observable<PaymentInfoRes> pay(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/deviceController/power-bank/swap")
    Observable<PaymentInfoRes> paySwapPowerbank(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/walletController/charge")
    Observable<PaymentInfoRes> charge(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/walletController/chargeDeposit")
    Observable<PaymentInfoRes> chargeDeposit(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * The card id is an int form field, so it is always present in the body.
     */
    @FormUrlEncoded
    @POST("api/walletController/delBankCard")
    Observable<BaseResponse> deleteBank(@Header("uid") String uid, @Header("token") String token, @Field("id") int id);

    /**
     * Parsed into BankBindResp rather than the generic BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/walletController/bindBankNew")
    Observable<BankBindResp> bindBank(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * open_id is the only form field; a null value leaves it out of the body.
     */
    @FormUrlEncoded
    @POST("api/walletController/isBankCardExpiredOrRent")
    Observable<BankCardExpiredOrRentInfo> isBankCardExpiredOrRent(@Header("uid") String uid, @Header("token") String token,
                                                            @Field("open_id") String open_id);

    /**
     * isFirst is an int form field and is always sent alongside open_id.
     */
    @FormUrlEncoded
    @POST("api/walletController/isBankCardExpired")
    Observable<BankExpiredRes> isCardExpired(@Header("uid") String uid, @Header("token") String token,
                                       @Field("open_id") String open_id, @Field("isFirst") int isFirst);

    /**
     * refundType is sent as an int form field, and the reply is parsed into IsCardsInfo.
     */
    @FormUrlEncoded
    @POST("api/walletController/isUnbindCardOrRefund")
    Observable<IsCardsInfo> isUnbindCardOrRefund(@Header("uid") String uid, @Header("token") String token,
                                           @Field("refundType") int refundType);


    /**
     * user_to and amount are ints, so they are always sent; payword is a String and is left out
     * when null.
     */
    @FormUrlEncoded
    @POST("api/walletController/refundWallet")
    Observable<OrderRefund> refundWallet(@Header("uid") String uid, @Header("token") String token, @Field("user_to") int user_to, @Field("amount") int amount, @Field("payword") String payword);

    /**
     * id picks the card and action is a second int field; both always appear in the body.
     */
    @FormUrlEncoded
    @POST("api/walletController/defaultPay")
    Observable<BaseResponse> setDefaultPay(@Header("uid") String uid, @Header("token") String token, @Field("id") int id, @Field("action") int action);

    @GET("api/walletController/queryBankNew")
    Observable<BankInfoResp> queryBank(@Header("uid") String uid, @Header("token") String token);

    /**
     * Page and size follow the same query convention as the other history calls.
     */
    @GET("api/personController/getMessageXf")
    Observable<WalletRecord> getWalletRecords(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * type here is a String, unlike the int type in other calls, so a null value omits it.
     */
    @GET("api/personController/getMessage")
    Observable<NewsInfo> getMessage(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count, @Query("type") String type);

    /**
     * The v2 call takes only headers, while the v3 call adds an orderNo query parameter; both are
     * parsed into OrderRenting.
     */
    @GET("api/deviceController/v2/queryTime")
    Observable<OrderRenting> queryTime(@Header("uid") String uid, @Header("token") String token);

    @GET("api/deviceController/v3/queryTime")
    Observable<OrderRenting> queryTimeV3(@Header("uid") String uid, @Header("token") String token, @Query("orderNo") String orderNo);

    /**
     * Coupon filters come from the query map.
     */
    @GET("api/personController/myCoupon")
    Observable<CouponsInfo> getMyCoupon(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * Only the uid header is declared here; no token is sent with this call.
     */
    @FormUrlEncoded
    @POST("api/promoController/findPormos")
    Observable<NewsInfo> findPormos(@Header("uid") String uid, @Field("reqtype") int reqtype);

    /**
     * type and code are form fields; code is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/mallController/recvCoupon")
    Observable<BaseResponse> recvCoupon(@Header("uid") String uid, @Header("token") String token, @Field("type") int type, @Field("code") String code);

    /**
     * A GET that carries its ints type and coupon_id in the URL query.
     */
    @GET("api/mallController/useCoupon")
    Observable<BaseResponse> useCoupon(@Header("uid") String uid, @Header("token") String token, @Query("type") int type, @Query("coupon_id") int coupon_id);


    /**
     * Stripe parameters are form-encoded from the map and parsed into StripPayResponse, while
     * callBackStripe sends its map as a GET query instead.
     */
    @FormUrlEncoded
    @POST("api/walletController/stripePaymentCall")
    Observable<StripPayResponse> stripePaymentCall(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @GET("api/callBackController/v2/callBackStripe")
    Observable<StripBackResponse> callBackStripe(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * qid and balance are int form fields and are always sent.
     */
    @FormUrlEncoded
    @POST("api/circleController/setCircleBalance")
    Observable<BaseResponse> setCircleBalance(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid, @Field("balance") int balance);

    @GET("api/circleController/getCircleBalance")
    Observable<CircleBalanceInfo> getCircleBalance(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * qid and fatherId are ints placed in the query string.
     */
    @GET("api/circleController/getCircleRecord")
    Observable<RecordMoneyInfo> getCircleRecord(@Header("uid") String uid, @Header("token") String token, @Query("qid") int qid, @Query("fatherId") int fatherId);

    @GET("api/circleController/getCircleNumber")
    Observable<CircleNumber> getCircleNumber(@Header("uid") String uid, @Header("token") String token);

    /**
     * Deletion is keyed only by qid.
     */
    @FormUrlEncoded
    @POST("api/circleController/deleteCircleNumber")
    Observable<BaseResponse> deleteCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid);

    /**
     * Adding a member returns a CircleNumber, the same type getCircleNumber returns.
     */
    @FormUrlEncoded
    @POST("api/circleController/addCircleNumber")
    Observable<CircleNumber> addCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("phone") String phone, @Field("relat") String relat);

    /**
     * open_type and open_id are both form fields; either one is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/userController/bindOpenId")
    Observable<BaseResponse> bindOpenId(@Header("uid") String uid, @Header("token") String token, @Field("open_type") String open_type, @Field("open_id") String open_id);

    @GET("api/circleController/getCircleFather")
    Observable<FatherResponse> getFatherInfo(@Header("uid") String uid, @Header("token") String token);

    /**
     * Unbinding names only the open_type, and the reply is parsed into PlatResponse.
     */
    @FormUrlEncoded
    @POST("api/personController/unbind-open-id")
    Observable<PlatResponse> unBindOpenId(@Header("uid") String uid, @Header("token") String token, @Field("open_type") String openType);

    /**
     * A POST with an empty body; the account is identified only by the headers.
     */
    @POST("api/personController/delete")
    Observable<BaseResponse> cancelAccount(@Header("uid") String uid, @Header("token") String token);

    /**
     * power bank
     */
    @GET("api/deviceController/power-bank/buy/check")
    Observable<BuyEnableRes> checkBuyEnable(@Header("uid") String uid, @Header("token") String token,
                                      @Query("type") int type, @Query("sno") String sno,
                                      @Query("QRContent") String qrcode);

    /**
     * checkBuyEnable, this swap check and checkDeviceBorrow all take the same type, sno and
     * QRContent query set and differ only in path and result type.
     */
    @GET("api/deviceController/check/swap")
    Observable<SwapEnableRes> checkSwapEnable(@Header("uid") String uid, @Header("token") String token,
                                        @Query("type") int type, @Query("sno") String sno,
                                        @Query("QRContent") String qrcode);


    @GET("api/deviceController/check")
    Observable<BorrowCheck> checkDeviceBorrow(@Header("uid") String uid, @Header("token") String token,
                                        @Query("type") int type, @Query("sno") String sno,
                                        @Query("QRContent") String qrcode);

    /**
     * Purchase parameters are form-encoded from the map; the result is the same PaymentInfoRes
     * type the pay calls return.
     */
    @FormUrlEncoded
    @POST("api/deviceController/power-bank/buy")
    Observable<PaymentInfoRes> buyPowerbankRequest(@Header("uid") String uid, @Header("token") String token,
                                             @FieldMap Map<String, String> param);

    /**
     * orderNo goes in the query here, while buyPopupRequest sends it as a form field.
     */
    @GET("api/deviceController/power-bank/buy/pop-up/result")
    Observable<BuyQueryRes> queryPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                        @Query("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("api/deviceController/power-bank/buy/pop-up")
    Observable<BuyPopupRes> buyPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                      @Field("orderNo") String orderNo);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL; the other endpoints are relative to it.
     */
    @GET("/api/personController/swap/history")
    Observable<BorrowInfo> getSwapRecord(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * Only the session headers are sent.
     */
    @GET("api/personController/power-bank/bought")
    Observable<SwapPbRes> getSwapPbs(@Header("uid") String uid, @Header("token") String token);

    /**
     * This v2 query sends no order number, unlike quryBorrowOne, which sends orderno.
     */
    @GET("api/personController/v2/queryBorrowOne")
    Observable<QueryBorrowResponse> queryBorrowOne(@Header("uid") String uid, @Header("token") String token);

    /**
     * orderNo is sent as a query value.
     */
    @GET("api/personController/swap/result")
    Observable<SwapCheckRes> checkSwappingOP(@Header("uid") String uid, @Header("token") String token, @Query("orderNo") String orderNo);

    @GET("api/personController/power-bank/bought/check")
    Observable<SwapBuyRes> checkSwappingBuy(@Header("uid") String uid, @Header("token") String token);

    /**
     * refund is a boxed Boolean, so null omits the field while true or false is sent as text;
     * content and email likewise drop out when null.
     */
    @FormUrlEncoded
    @POST("api/personController/buy-power-bank/feedback")
    Observable<FeedRefundResponse> feedbackAndRefund(@Header("uid") String uid, @Header("token") String token, @Field("orderNo") String orderNo, @Field("refund") Boolean refund, @Field("content") String content, @Field("email") String email);

    /**
     * The refund is keyed by orderNo alone.
     */
    @FormUrlEncoded
    @POST("api/walletController/swap/refund")
    Observable<BaseResponse> refundSwappingCost(@Header("uid") String uid, @Header("token") String token, @Field("orderNo") String orderNo);

    /**
     * Same BuyPopupRes result and orderNo form field as buyPopupRequest, on the swap path.
     */
    @FormUrlEncoded
    @POST("api/deviceController/power-bank/swap/pop-up")
    Observable<BuyPopupRes> swapPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                       @Field("orderNo") String orderNo);

    /**
     * Only the session headers identify the user; nothing else is sent.
     */
    @GET("api/personController/card-check/prompt")
    Observable<CardPromptRes> checkBankPrompt(@Header("uid") String uid, @Header("token") String token);

}
