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

import io.reactivex.b0_2;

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
 * Retrofit endpoint definitions; every call returns a b0_2 through the RxJava2 call adapter and is
 * parsed with Gson. Most authenticated calls pass uid and token as headers on each call rather
 * than through the shared interceptor.
 */
public interface APIService {

    @GET("api/systemController/getGuide")
    b0_2<GuideInfo> getGuide();

    /**
     * Form-encoded POSTs send each map entry as a field, so the keys must match the server's field
     * names exactly.
     */
    @FormUrlEncoded
    @POST("api/userController/autoLoginNew")
    b0_2<UserInfo> autoLoginNew(@FieldMap Map<String, String> param);

    /**
     * Biometric login sends only pCode and phone, without a password or uid and token headers.
     */
    @FormUrlEncoded
    @POST("api/userController/login-biometric-code")
    b0_2<UserInfo> autoBioLogin(@Field("pCode") String pCode, @Field("phone") String phone);


    @FormUrlEncoded
    @POST("api/userController/login-or-register")
    b0_2<UserInfo> loginWithOTP(@FieldMap Map<String, String> param);

    /**
     * uid and token go in headers while the phone, open id and codes go in the form body.
     */
    @FormUrlEncoded
    @POST("api/userController/bindPhoneLogin")
    b0_2<UserInfo> bindPhoneNew(@Header("uid") String uid,
                                @Header("token") String token,
                                @Field("phone") String phone,
                                @Field("open_id") String openId,
                                @Field("type") String type,
                                @Field("code") String code,
                                @Field("pCode") String pCode);


    @FormUrlEncoded
    @POST("api/userController/v3/phoneCode")
    b0_2<VerificationCodeInfo> getOTPCodeV3(@FieldMap Map<String, String> param);

    /**
     * A GET whose map is encoded into the query string instead of a form body.
     */
    @GET("api/userController/encrypt-data")
    b0_2<EncryptResp> getEncryptCode(@QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/userController/login")
    b0_2<UserInfo> login(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/userController/userRegister")
    b0_2<BaseResponse> register(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("api/userController/resetPwd")
    b0_2<BaseResponse> forgetPassword(@FieldMap Map<String, String> param);

    /**
     * A POST with no body, so it carries no FormUrlEncoded annotation.
     */
    @POST("api/userController/logout")
    b0_2<BaseResponse> logout(@Header("uid") String uid, @Header("token") String token);

    /**
     * type is sent as a query parameter and selects which configuration the server returns.
     */
    @GET("api/systemController/getSystemConfig")
    b0_2<SystemConfig> getSystemConfig(@Query("type") int type);

    @GET("api/systemController/getCharge")
    b0_2<ChargeInfo> getCharge();

    @GET("api/systemController/getCountry")
    b0_2<CountryInfo> getCountry();


    @FormUrlEncoded
    @POST("api/systemController/feedback")
    b0_2<BaseResponse> submitFeedback(@Header("uid") String uid, @Header("token") String token,
                                      @Field("content") String content, @Field("email") String email);

    @GET("api/personController/getProfile")
    b0_2<ProfileInfo> getProfile(@Header("uid") String uid, @Header("token") String token);

    /**
     * The Java parameter is named type but goes out as the pos query parameter.
     */
    @GET("api/systemController/getBanner")
    b0_2<MainBannerInfo> getBanner(@Header("uid") String uid, @Header("token") String token, @Query("pos") int type);

    @GET("api/deviceController/getHomeList")
    b0_2<HomeListInfo> getHomeList(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * Same query map as getHomeList, but the v2 path returns MerchantListInfo instead of
     * HomeListInfo.
     */
    @GET("api/deviceController/v2/getHomeList")
    b0_2<MerchantListInfo> getHomeListV2(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * The argument is sent as the sno query parameter whatever its Java name.
     */
    @GET("api/deviceController/position/count")
    b0_2<StationCheck> getDeviceSlot(@Header("uid") String uid, @Header("token") String token, @Query("sno") String backend);

    /**
     * type, sno and QRContent form the same triple used by the check endpoints further down.
     */
    @GET("api/deviceController/borrowOne")
    b0_2<BorrowOneInfo> borrowOne(@Header("uid") String uid, @Header("token") String token,
                                  @Query("type") int type, @Query("sno") String sno,
                                  @Query("QRContent") String qrcode);


    /**
     * Multipart upload; the part passed in must carry its own form-data name and content type.
     */
    @Multipart
    @POST("api/personController/uploadImage")
    b0_2<FileUpdateInfo> uploadImage(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/personController/uploadImageFile")
    b0_2<FileUpdateInfo> uploadImageFile(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part file);


    @FormUrlEncoded
    @POST("api/personController/uptProfile")
    b0_2<BaseResponse> modProfile(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * POST has no path here, so Retrofit will reject this method when it is first invoked unless a
     * Url parameter is added.
     */
    @FormUrlEncoded
    @POST
    b0_2<BaseResponse> reportLost(@Header("uid") String uid, @Header("token") String token, @Field("order_no") String order_no);

    @FormUrlEncoded
    @POST("api/walletController/withdraws")
    b0_2<BaseResponse> refund(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/systemController/feedback/refund")
    b0_2<BaseResponse> refundFeedBack(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/deviceController/reportDamage")
    b0_2<BaseResponse> reportDamage(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @GET("api/deviceController/errorDevice")
    b0_2<BaseResponse> errorDevice(@Header("uid") String uid, @Header("token") String token,
                                   @Query("orderno") String orderno, @Query("sno") String sno);


    /**
     * Old and new passwords go as opwd and npwd form fields.
     */
    @FormUrlEncoded
    @POST("api/userController/uptPwd")
    b0_2<BaseResponse> updatePassword(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String opwd
            , @Field("npwd") String npwd);

    /**
     * Resets the pay password using a code instead of the old password.
     */
    @FormUrlEncoded
    @POST("api/userController/resetPayWord")
    b0_2<BaseResponse> resetPayWord(@Header("uid") String uid, @Header("token") String token, @Field("code") String code
            , @Field("pwd") String pwd);


    @FormUrlEncoded
    @POST("api/userController/uptPayWord")
    b0_2<BaseResponse> uptPayWord(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String opwd
            , @Field("npwd") String npwd);

    @FormUrlEncoded
    @POST("api/userController/setPayWord")
    b0_2<BaseResponse> setPayWord(@Header("uid") String uid, @Header("token") String token, @Field("pwd") String pwd);

    /**
     * A POST with no body, so it carries no FormUrlEncoded annotation.
     */
    @POST("api/walletController/withdrawsNew")
    b0_2<BaseResponse> withdrawsNew(@Header("uid") String uid, @Header("token") String token);

    @GET("api/walletController/queryWallet")
    b0_2<WalletInfo> getWallet(@Header("uid") String uid, @Header("token") String token);

    /**
     * The count argument is sent as the size query parameter; page and size set the paging.
     */
    @GET("api/personController/queryBorrow")
    b0_2<BorrowInfo> getUseRecord(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    @GET("api/walletController/queryRecordMoney")
    b0_2<RecordMoneyInfo> queryRecordMoney(@Header("uid") String uid, @Header("token") String token,
                                     @QueryMap Map<String, String> param);


    @GET("api/walletController/queryRecordPoint")
    b0_2<PointInfo> queryRecordPoint(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * One of the few calls with no uid and token headers.
     */
    @GET("api/mallController/getShopList")
    b0_2<MerchantListInfo> getMerchantList(@QueryMap Map<String, String> param);

    /**
     * Shop detail and coupon lookups are also sent without uid and token headers.
     */
    @GET("api/mallController/getShopDetailNew")
    b0_2<MerchantDetailInfo> getMerchantDetail(@Query("id") int id);

    @GET("api/mallController/getShopCoupon")
    b0_2<CouponsInfo> getMerchantCoupon(@Query("id") int id);

    @GET("api/mallController/getShopProduct")
    b0_2<ProductInfo> getShopProduct(@Header("uid") String uid, @Header("token") String token);


    @GET("api/deviceController/lostDevice")
    b0_2<PaymentInfoRes> lostDevice(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);


    /**
     * Sends the order number as orderno; queryTimeV3 and the swap calls below use orderNo, so
     * query name casing differs between endpoints.
     */
    @GET("api/personController/queryBorrowOne")
    b0_2<QueryBorrowOneInfo> quryBorrowOne(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);

    @GET("api/walletController/queryOrderDetail")
    b0_2<BillingInfo> queryOrderDetail(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);


    @GET("api/personController/queryBorrowDetail")
    b0_2<BorrowDetailsInfo> getUseRecordDetails(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String code);

    @FormUrlEncoded
    @POST("api/walletController/pay")
    b0_2<PaymentInfoRes> pay(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * The swap payment shares PaymentInfoRes with pay, charge and buyPowerbankRequest.
     */
    @FormUrlEncoded
    @POST("api/deviceController/power-bank/swap")
    b0_2<PaymentInfoRes> paySwapPowerbank(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/walletController/charge")
    b0_2<PaymentInfoRes> charge(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/walletController/chargeDeposit")
    b0_2<PaymentInfoRes> chargeDeposit(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/walletController/delBankCard")
    b0_2<BaseResponse> deleteBank(@Header("uid") String uid, @Header("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("api/walletController/bindBankNew")
    b0_2<BankBindResp> bindBank(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    /**
     * open_id is sent as a form field here, not as a header.
     */
    @FormUrlEncoded
    @POST("api/walletController/isBankCardExpiredOrRent")
    b0_2<BankCardExpiredOrRentInfo> isBankCardExpiredOrRent(@Header("uid") String uid, @Header("token") String token,
                                                            @Field("open_id") String open_id);

    @FormUrlEncoded
    @POST("api/walletController/isBankCardExpired")
    b0_2<BankExpiredRes> isCardExpired(@Header("uid") String uid, @Header("token") String token,
                                       @Field("open_id") String open_id, @Field("isFirst") int isFirst);

    @FormUrlEncoded
    @POST("api/walletController/isUnbindCardOrRefund")
    b0_2<IsCardsInfo> isUnbindCardOrRefund(@Header("uid") String uid, @Header("token") String token,
                                           @Field("refundType") int refundType);


    /**
     * amount is an int form field; the unit is left to the server.
     */
    @FormUrlEncoded
    @POST("api/walletController/refundWallet")
    b0_2<OrderRefund> refundWallet(@Header("uid") String uid, @Header("token") String token, @Field("user_to") int user_to, @Field("amount") int amount, @Field("payword") String payword);

    /**
     * id picks the card and action is sent as given, with no mapping on the client side.
     */
    @FormUrlEncoded
    @POST("api/walletController/defaultPay")
    b0_2<BaseResponse> setDefaultPay(@Header("uid") String uid, @Header("token") String token, @Field("id") int id, @Field("action") int action);

    @GET("api/walletController/queryBankNew")
    b0_2<BankInfoResp> queryBank(@Header("uid") String uid, @Header("token") String token);

    @GET("api/personController/getMessageXf")
    b0_2<WalletRecord> getWalletRecords(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    /**
     * type is sent as a string here, unlike the int type parameters used elsewhere.
     */
    @GET("api/personController/getMessage")
    b0_2<NewsInfo> getMessage(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count, @Query("type") String type);

    @GET("api/deviceController/v2/queryTime")
    b0_2<OrderRenting> queryTime(@Header("uid") String uid, @Header("token") String token);

    @GET("api/deviceController/v3/queryTime")
    b0_2<OrderRenting> queryTimeV3(@Header("uid") String uid, @Header("token") String token, @Query("orderNo") String orderNo);

    @GET("api/personController/myCoupon")
    b0_2<CouponsInfo> getMyCoupon(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * Sends only the uid header with no token, unlike the other per-user calls.
     */
    @FormUrlEncoded
    @POST("api/promoController/findPormos")
    b0_2<NewsInfo> findPormos(@Header("uid") String uid, @Field("reqtype") int reqtype);

    @FormUrlEncoded
    @POST("api/mallController/recvCoupon")
    b0_2<BaseResponse> recvCoupon(@Header("uid") String uid, @Header("token") String token, @Field("type") int type, @Field("code") String code);

    /**
     * A GET that still carries uid and token headers; the coupon is picked by type and coupon_id.
     */
    @GET("api/mallController/useCoupon")
    b0_2<BaseResponse> useCoupon(@Header("uid") String uid, @Header("token") String token, @Query("type") int type, @Query("coupon_id") int coupon_id);


    /**
     * Creates the Stripe payment on the server; callBackStripe then reports the result back with
     * its own parameter map.
     */
    @FormUrlEncoded
    @POST("api/walletController/stripePaymentCall")
    b0_2<StripPayResponse> stripePaymentCall(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> param);

    @GET("api/callBackController/v2/callBackStripe")
    b0_2<StripBackResponse> callBackStripe(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * qid picks the circle member whose balance is set.
     */
    @FormUrlEncoded
    @POST("api/circleController/setCircleBalance")
    b0_2<BaseResponse> setCircleBalance(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid, @Field("balance") int balance);

    @GET("api/circleController/getCircleBalance")
    b0_2<CircleBalanceInfo> getCircleBalance(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> param);

    /**
     * Both qid and fatherId are sent as query parameters.
     */
    @GET("api/circleController/getCircleRecord")
    b0_2<RecordMoneyInfo> getCircleRecord(@Header("uid") String uid, @Header("token") String token, @Query("qid") int qid, @Query("fatherId") int fatherId);

    @GET("api/circleController/getCircleNumber")
    b0_2<CircleNumber> getCircleNumber(@Header("uid") String uid, @Header("token") String token);

    @FormUrlEncoded
    @POST("api/circleController/deleteCircleNumber")
    b0_2<BaseResponse> deleteCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid);

    /**
     * relat is sent as a string form field next to the member's phone.
     */
    @FormUrlEncoded
    @POST("api/circleController/addCircleNumber")
    b0_2<CircleNumber> addCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("phone") String phone, @Field("relat") String relat);

    @FormUrlEncoded
    @POST("api/userController/bindOpenId")
    b0_2<BaseResponse> bindOpenId(@Header("uid") String uid, @Header("token") String token, @Field("open_type") String open_type, @Field("open_id") String open_id);

    @GET("api/circleController/getCircleFather")
    b0_2<FatherResponse> getFatherInfo(@Header("uid") String uid, @Header("token") String token);

    @FormUrlEncoded
    @POST("api/personController/unbind-open-id")
    b0_2<PlatResponse> unBindOpenId(@Header("uid") String uid, @Header("token") String token, @Field("open_type") String openType);

    /**
     * A POST with no body that sends only the uid and token headers.
     */
    @POST("api/personController/delete")
    b0_2<BaseResponse> cancelAccount(@Header("uid") String uid, @Header("token") String token);

    /**
     * power bank
     */
    @GET("api/deviceController/power-bank/buy/check")
    b0_2<BuyEnableRes> checkBuyEnable(@Header("uid") String uid, @Header("token") String token,
                                      @Query("type") int type, @Query("sno") String sno,
                                      @Query("QRContent") String qrcode);

    /**
     * Same query triple as checkBuyEnable and checkDeviceBorrow, but against the swap check path.
     */
    @GET("api/deviceController/check/swap")
    b0_2<SwapEnableRes> checkSwapEnable(@Header("uid") String uid, @Header("token") String token,
                                        @Query("type") int type, @Query("sno") String sno,
                                        @Query("QRContent") String qrcode);


    @GET("api/deviceController/check")
    b0_2<BorrowCheck> checkDeviceBorrow(@Header("uid") String uid, @Header("token") String token,
                                        @Query("type") int type, @Query("sno") String sno,
                                        @Query("QRContent") String qrcode);

    @FormUrlEncoded
    @POST("api/deviceController/power-bank/buy")
    b0_2<PaymentInfoRes> buyPowerbankRequest(@Header("uid") String uid, @Header("token") String token,
                                             @FieldMap Map<String, String> param);

    /**
     * Polls the pop-up result by orderNo after buyPopupRequest has been sent.
     */
    @GET("api/deviceController/power-bank/buy/pop-up/result")
    b0_2<BuyQueryRes> queryPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                        @Query("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("api/deviceController/power-bank/buy/pop-up")
    b0_2<BuyPopupRes> buyPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                      @Field("orderNo") String orderNo);

    /**
     * The leading slash makes this path resolve from the host root, which drops any path segment
     * in the base URL; the other paths are relative.
     */
    @GET("/api/personController/swap/history")
    b0_2<BorrowInfo> getSwapRecord(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int count);

    @GET("api/personController/power-bank/bought")
    b0_2<SwapPbRes> getSwapPbs(@Header("uid") String uid, @Header("token") String token);

    @GET("api/personController/v2/queryBorrowOne")
    b0_2<QueryBorrowResponse> queryBorrowOne(@Header("uid") String uid, @Header("token") String token);

    @GET("api/personController/swap/result")
    b0_2<SwapCheckRes> checkSwappingOP(@Header("uid") String uid, @Header("token") String token, @Query("orderNo") String orderNo);

    @GET("api/personController/power-bank/bought/check")
    b0_2<SwapBuyRes> checkSwappingBuy(@Header("uid") String uid, @Header("token") String token);

    /**
     * refund is a boxed Boolean; Retrofit skips a null form field, so passing null leaves refund
     * out of the request.
     */
    @FormUrlEncoded
    @POST("api/personController/buy-power-bank/feedback")
    b0_2<FeedRefundResponse> feedbackAndRefund(@Header("uid") String uid, @Header("token") String token, @Field("orderNo") String orderNo, @Field("refund") Boolean refund, @Field("content") String content, @Field("email") String email);

    @FormUrlEncoded
    @POST("api/walletController/swap/refund")
    b0_2<BaseResponse> refundSwappingCost(@Header("uid") String uid, @Header("token") String token, @Field("orderNo") String orderNo);

    /**
     * Swap counterpart of buyPopupRequest, returning the same BuyPopupRes type.
     */
    @FormUrlEncoded
    @POST("api/deviceController/power-bank/swap/pop-up")
    b0_2<BuyPopupRes> swapPopupRequest(@Header("uid") String uid, @Header("token") String token,
                                       @Field("orderNo") String orderNo);

    @GET("api/personController/card-check/prompt")
    b0_2<CardPromptRes> checkBankPrompt(@Header("uid") String uid, @Header("token") String token);

}
