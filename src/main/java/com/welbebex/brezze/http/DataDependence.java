/*
 * Wraps each backend call of the app's HTTP API in one method that builds the request from the
 * stored session, runs it on an RxJava io thread and reports back on the Android main thread
 * through a DataCallback. Every request method obtains its service from
 * APIEngine.getInstance(mContext) and registers its Disposable in one shared CompositeDisposable
 * through addSubscribe, so unSubscribe can cancel all of them at once. A status of 0 in the
 * decoded response normally leads to onSuccess, while other statuses are routed per method to
 * onError, onEmpty or onStatus. Session values (context, user info, uid and token) are static
 * fields that getInstance refreshes, so callers go through getInstance before a request for it to
 * carry the current credentials. checkExceptionStatus and checkTokenFailed turn numeric statuses
 * into toasts and, for 105 to 107, into a return to LoginActivity.
 */
package com.welbebex.brezze.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.brezze.R;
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
import com.welbebex.brezze.entity.BuyRequest;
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
import com.welbebex.brezze.entity.MerchantDetailInfo;
import com.welbebex.brezze.entity.MerchantListInfo;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.OTPVeriRequest;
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
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.entity.SwapPbRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.entity.VeriCodeRequest;
import com.welbebex.brezze.entity.VerificationCodeInfo;
import com.welbebex.brezze.entity.WalletInfo;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.http.request.AutoLoginRequest;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.http.request.GetBalanceRequest;
import com.welbebex.brezze.http.request.LocationRequest;
import com.welbebex.brezze.http.request.LoginRequest;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.http.request.ModProfileRequest;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.request.PhoneLoginRequest;
import com.welbebex.brezze.http.request.RecordMoneyRequest;
import com.welbebex.brezze.http.request.RefundFeedback;
import com.welbebex.brezze.http.request.RefundRequest;
import com.welbebex.brezze.http.request.ReportDamageRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.response.FatherResponse;
import com.welbebex.brezze.http.response.FeedRefundResponse;
import com.welbebex.brezze.http.response.PlatResponse;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;

import callback.DataCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A single shared instance owns the subscription container, while the session values sent with
 * requests are static and rewritten on each getInstance call. All callers therefore share
 * whichever context and user were loaded last.
 */
public class DataDependence {

    /**
     * Log tag used by the Log.i calls in login and loginWithOTP.
     */
    private static final String TAG = "DataDependence";
    /**
     * Holds the Disposable of every request started through this instance. Because the instance is
     * shared, unSubscribe clears requests started by any screen, not only those of the caller.
     */
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    /**
     * Uid text sent with authenticated requests, built from the stored user's numeric uid by
     * appending an empty string, so 42 becomes "42". getInstance leaves it unchanged when no user
     * is stored, and it stays null if no stored user was ever seen.
     */
    private static String mUid;
    /**
     * Token sent alongside mUid. It is refreshed under the same rule, so after a logout without a
     * new getInstance call the old token is still sent.
     */
    private static String mToken;
    /**
     * Context from the most recent getInstance call. It is used to resolve string resources in
     * checkExceptionStatus and is passed to APIEngine.getInstance for each request.
     */
    private static Context mContext;
    /**
     * User info reloaded from DataManager on every getInstance call. It is null when DataManager
     * holds no user, in which case uid and token are not touched.
     */
    private static UserInfo mUserInfo;

    /**
     * Private, so the only instance is the one created by Single.
     */
    private DataDependence() {
    }

    /**
     * Holder idiom: the JVM creates mDataDependence the first time Single is touched, which
     * happens in getInstance, and class initialization runs once even if several threads call
     * getInstance together.
     */
    static class Single {
        static DataDependence mDataDependence = new DataDependence();
    }

    /**
     * Each call overwrites the static context and reloads user info, then refreshes uid and token
     * only when a user is stored. Request methods read mUid and mToken while building the call, so
     * the credentials sent are those seen by the last getInstance call, not necessarily the ones
     * DataManager holds at request time.
     */
    public static DataDependence getInstance(Context context) {
        mContext = context;
        mUserInfo = DataManager.getInstance().getUserInfo();
        if (mUserInfo != null) {
            // Concatenation with an empty string turns the numeric uid into the text form that the
            // service methods take.
            mUid = mUserInfo.getData().getUid() + "";
            mToken = mUserInfo.getData().getToken();
        }
        return Single.mDataDependence;
    }

    /**
     * 添加订阅
     *
     * @param subscription
     */
    public void addSubscribe(Disposable subscription) {
        // Called from each observer's onSubscribe, so every in-flight request can later be
        // cancelled through unSubscribe.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 结束订阅
     */
    public void unSubscribe() {
        // clear disposes every tracked request and empties the container, but unlike dispose it
        // leaves the container usable, so requests started afterwards are still tracked. Observers
        // of cleared requests receive no further callbacks.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * show a message for an error status and return the message for some of them
     *
     * @param status
     * @return
     */
    public String checkExceptionStatus(int status) {
        // Every listed status shows a toast built from mContext, so getInstance must have set the
        // context first. An unlisted status, such as 0 or 520, shows nothing and returns an empty
        // string. Callers use this in different ways: getVerificationCode and getEncryptCode only
        // when the server message is empty, uploadImageFile on every failure, and reportDamage for
        // its return value.
        switch (status) {
            // Statuses 100 to 104 each show their own message and return an empty string, so
            // callers needing text must fall back to the server message.
            case 100:
                ToastUtils.showToast(mContext.getString(R.string.text_parameter_error));
                return "";
            case 101:
                ToastUtils.showToast(mContext.getString(R.string.text_users_dont_exist));
                return "";
            case 102:
                ToastUtils.showToast(mContext.getString(R.string.text_incorrect_password));
                return "";
            case 103:
                ToastUtils.showToast(mContext.getString(R.string.text_code_error));
                return "";
            case 104:
                ToastUtils.showToast(mContext.getString(R.string.text_code_expiration));
                return "";
            // 105, 106 and 107 share one block. checkTokenFailed repeats the same unsubscribe and
            // navigation without the toast, and some callers run both for one response.
            case 105:
            case 106:
            case 107: {
                // login expired: leave the push topic and go back to login
                UserInfo userInfo = DataManager.getInstance().getUserInfo();
                // The topic name is rebuilt from the stored user's uid and token, for example uid
                // 42 with token abc gives id_42_abc. With no stored user or no data, the
                // unsubscribe is skipped, but the toast and navigation below still run.
                if (userInfo != null && userInfo.getData() != null) {
                    FirebaseMessaging.getInstance()
                            .unsubscribeFromTopic("id_" + userInfo.getData().getUid() + "_"
                                    + userInfo.getData().getToken());
                }
                ToastUtils.showToast(mContext.getString(R.string.text_login_expried));
                // Navigation is skipped when LoginActivity is already on top, so repeated
                // session-ending replies do not stack login screens. NEW_TASK together with
                // CLEAR_TASK replaces the current task, so back does not return to the screens
                // used before.
                if (!(ActivityHelper.getAppManager().getTopActivity() instanceof LoginActivity)) {
                    Intent intent = new Intent(ActivityHelper.getAppManager().getTopActivity(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityHelper.getAppManager().getTopActivity().startActivity(intent);
                }
                return "";
            }
            case 108:
                ToastUtils.showToast(mContext.getString(R.string.text_account_fro));
                return "";
            case 109:
                ToastUtils.showToast(mContext.getString(R.string.text_phone_registered));
                return "";
            case 110:
                ToastUtils.showToast(mContext.getString(R.string.text_login_fa));
                return "";
            case 111:
                ToastUtils.showToast(mContext.getString(R.string.text_payword_incorrect));
                return "";
            case 112:
                ToastUtils.showToast(mContext.getString(R.string.text_no_function));
                return "";
            case 113:
                ToastUtils.showToast(mContext.getString(R.string.text_pay_fail));
                return "";
            // 113 and 114 show the same payment-failure text.
            case 114:
                ToastUtils.showToast(mContext.getString(R.string.text_pay_fail));
                return "";
            case 115:
                ToastUtils.showToast(mContext.getString(R.string.text_card_notify));
                return "";
            case 201:
                ToastUtils.showToast(mContext.getString(R.string.text_coupons_expired));
                return "";
            case 202:
                ToastUtils.showToast(mContext.getString(R.string.text_coupons_failed));
                return "";
            case 203:
                ToastUtils.showToast(mContext.getString(R.string.text_unrepeatable_collection));
                return "";
            case 204:
                ToastUtils.showToast(mContext.getString(R.string.text_hasused));
                return "";
            case 210:
                ToastUtils.showToast(mContext.getString(R.string.text_send_failed));
                return "";
            case 211:
                ToastUtils.showToast(mContext.getString(R.string.please_fill_in_the_valid_pin_number));
                return "";
            case 212:
                ToastUtils.showToast(mContext.getString(R.string.text_try_again));
                return "";
            case 223:
                ToastUtils.showToast(mContext.getString(R.string.text_is_member));
                return "";
            case 224:
                ToastUtils.showToast(mContext.getString(R.string.text_no_exists));
                return "";
            case 225:
                ToastUtils.showToast(mContext.getString(R.string.text_canot_add));
                return "";
            case 226:
                ToastUtils.showToast(mContext.getString(R.string.text_dont_in));
                return "";
            case 227:
                ToastUtils.showToast(mContext.getString(R.string.text_add_me));
                return "";
            case 228:
                ToastUtils.showToast(mContext.getString(R.string.text_has_set));
                return "";
            case 229:
                ToastUtils.showToast(mContext.getString(R.string.text_user_can_add));
                return "";
            case 231:
                ToastUtils.showToast(mContext.getString(R.string.your_family_circle_has_reached_the_upper_limit_of_5));
                return "";
            case 232:
                ToastUtils.showToast(mContext.getString(R.string.there_are_currently_unpaid_orders_in_the_subaccount));
                return "";
            case 233:
                ToastUtils.showToast(mContext.getString(R.string.subaccounts_with_unpaid_orders_cannot_be_deleted));
                return "";
            case 234:
                ToastUtils.showToast(mContext.getString(R.string.text_add_credit_card));
                return "";
            case 301:
                ToastUtils.showToast(mContext.getString(R.string.text_user_dont_exist));
                return "";
            case 302:
                ToastUtils.showToast(mContext.getString(R.string.text_card_exist));
                return "";
            case 401:
                ToastUtils.showToast(mContext.getString(R.string.text_position_no_fit));
                return "";
            case 402:
                ToastUtils.showToast(mContext.getString(R.string.text_no_good));
                return "";
            case 501:
                ToastUtils.showToast(mContext.getString(R.string.text_deposit));
                return "";
            // Statuses 502 to 507, plus 511 further down, are the only cases whose return value is
            // not empty; each returns exactly the text it toasts. reportDamage relies on this to
            // prefer the local text over the server message.
            case 502:
                ToastUtils.showToast(mContext.getString(R.string.text_balance_lack));
                return mContext.getString(R.string.text_balance_lack);
            case 503:
                ToastUtils.showToast(mContext.getString(R.string.text_no_equipement));
                return mContext.getString(R.string.text_no_equipement);
            case 504:
                ToastUtils.showToast(mContext.getString(R.string.text_no_position));
                return mContext.getString(R.string.text_no_position);
            case 505:
                ToastUtils.showToast(mContext.getString(R.string.text_wrong_payment));
                return mContext.getString(R.string.text_wrong_payment);
            case 506:
                ToastUtils.showToast(mContext.getString(R.string.text_device_offline));
                return mContext.getString(R.string.text_device_offline);
            case 507:
                ToastUtils.showToast(mContext.getString(R.string.text_device_not));
                return mContext.getString(R.string.text_device_not);
            // 508 to 510 toast but return an empty string, unlike their neighbours 502 to 507 and
            // 511.
            case 508:
                ToastUtils.showToast(mContext.getString(R.string.text_has_order));
                return "";
            case 509:
                ToastUtils.showToast(mContext.getString(R.string.text_dev_error));
                return "";
            case 510:
                ToastUtils.showToast(mContext.getString(R.string.text_dev_use));
                return "";
            case 511:
                ToastUtils.showToast(mContext.getString(R.string.text_order_nopay));
                return mContext.getString(R.string.text_order_nopay);
            case 512:
                ToastUtils.showToast(mContext.getString(R.string.text_no_order));
                return "";
            case 513:
                ToastUtils.showToast(mContext.getString(R.string.text_family_circle));
                return "";
            case 514:
                ToastUtils.showToast(mContext.getString(R.string.text_family_circle_no_banlance));
                return "";
            case 516:
                ToastUtils.showToast(mContext.getString(R.string.text_you_need_help));
                return "";
            case 517:
                ToastUtils.showToast(mContext.getString(R.string.text_bank_to_continue));
                return "";
            case 518:
                ToastUtils.showToast(mContext.getString(R.string.text_credit_card_bond_have_expired));
                return "";
            case 519:
                ToastUtils.showToast(mContext.getString(R.string.text_family_circle_cheers));
                return "";
            case 600:
                ToastUtils.showToast(mContext.getString(R.string.text_unknown_error));
                return "";
            case 601:
                ToastUtils.showToast(mContext.getString(R.string.text_wrong_request));
                return "";
            case 602:
                ToastUtils.showToast(mContext.getString(R.string.text_system_exception));
                return "";
            case 603:
                ToastUtils.showToast(mContext.getString(R.string.no_deposit_payment_found));
                return "";
            // Any status not listed, including success, returns an empty string without a toast.
            default:
                return "";
        }
    }

    /**
     * go back to login when the token is no longer valid
     *
     * @param status
     */
    public void checkTokenFailed(int status) {
        // Acts only for 105, 106 and 107 and has no effect for any other value, so request methods
        // can call it on every non-zero status. Unlike checkExceptionStatus it shows no toast.
        // Most methods call it before the listener's onError, but getVerificationCode,
        // cancelAccount and reportDamage call it after, so their listener reacts before navigation
        // starts.
        if (status == 105 || status == 106 || status == 107) {
            UserInfo userInfo = DataManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.getData() != null) {
                FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("id_" + userInfo.getData().getUid() + "_" + userInfo.getData().getToken());
            }
            // The same LoginActivity check and task-clearing flags as in checkExceptionStatus keep
            // a second session-ending reply from opening another login screen.
            if (!(ActivityHelper.getAppManager().getTopActivity() instanceof LoginActivity)) {
                Intent intent = new Intent(ActivityHelper.getAppManager().getTopActivity(), LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityHelper.getAppManager().getTopActivity().startActivity(intent);
            }
        }
    }

    /**
     * get OTP verification code
     *
     * @param reqBean
     * @param listener
     */
    public void getVerificationCode(OTPVeriRequest reqBean, DataCallback<VerificationCodeInfo> listener) {
        // Sends the request bean as serialized by ToolUtils.parseData, with no uid or token, so it
        // works before login. subscribeOn(io) puts the network call on the io scheduler wherever
        // it sits in the chain, and observeOn(mainThread) makes every Observer callback below run
        // on the main thread, which lets listeners touch views.
        APIEngine.getInstance(mContext).getApiService()
                .getOTPCodeV3(ToolUtils.parseData(reqBean, OTPVeriRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<VerificationCodeInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport or decoding failures arrive here with only the exception text,
                        // which can be null, and skip every status check.
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the request in the shared container so unSubscribe can cancel
                        // it.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(VerificationCodeInfo res) {
                        // Status 0 is success. For 117 and 118 the listener gets onError with the
                        // server message, or an empty string, and then onEmpty, so it must handle
                        // both in that order. Other statuses without a message show the toast from
                        // checkExceptionStatus and call onError(null). With a message, that
                        // message is passed and no toast appears.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            if (res.getStatus() == 117 || res.getStatus() == 118) {
                                listener.onError(res.getResmsg() == null ? "" : res.getResmsg());
                                listener.onEmpty();
                            } else {
                                if (StrUtil.isEmpty(res.getResmsg())) {
                                    checkExceptionStatus(res.getStatus());
                                    listener.onError(null);
                                } else {
                                    listener.onError(res.getResmsg());
                                }
                            }
                            // Runs for every non-zero status after the listener has been told. For
                            // 105 to 107 with an empty message, this repeats the unsubscribe and
                            // navigation already started by checkExceptionStatus.
                            checkTokenFailed(res.getStatus());
                        }
                    }
                });
    }

    /**
     * login
     *
     * @param reqBean
     * @param listener
     */
    public void login(LoginRequest reqBean, DataCallback<UserInfo> listener) {
        // Sets login_type to 1 on the caller's own request object before it is serialized, so any
        // value the caller set is replaced. The call carries no stored uid or token.
        reqBean.setLogin_type(1);
        Log.i(TAG, "login");
        APIEngine.getInstance(mContext).getApiService()
                .login(ToolUtils.parseData(reqBean, LoginRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // Logs the failure text before forwarding it, so login errors show up
                        // under TAG.
                        Log.i(TAG, "error: " + throwable.getMessage());
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(UserInfo res) {
                        // A non-zero status forwards only the server message; no token check runs
                        // here, so 105 to 107 do not trigger navigation for this call.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 用OTP登录
     *
     * @param reqBean
     * @param listener
     */
    public void loginWithOTP(PhoneLoginRequest reqBean, DataCallback<UserInfo> listener) {
        // Like login, but the request bean is sent as given. On a non-zero status checkTokenFailed
        // runs before onError, so a 105 to 107 reply also opens LoginActivity.
        APIEngine.getInstance(mContext).getApiService()
                .loginWithOTP(ToolUtils.parseData(reqBean, PhoneLoginRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // Same logging as login, under the same tag.
                        Log.i(TAG, "error: " + throwable.getMessage());
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(UserInfo res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 自动登录新方式
     *
     * @param reqBean
     * @param listener
     */
    public void autoLoginNew(AutoLoginRequest reqBean, DataCallback<UserInfo> listener) {
        // Signs in from the request bean without the stored uid or token. Non-zero statuses pass
        // through checkTokenFailed first, so a session-ending reply leaves the push topic and
        // opens LoginActivity before the listener hears about it.
        APIEngine.getInstance(mContext).getApiService()
                .autoLoginNew(ToolUtils.parseData(reqBean, AutoLoginRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(UserInfo res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 指纹登录
     *
     * @param areaCode
     * @param phone
     * @param listener
     */
    public void autoBioLogin(String areaCode, String phone, DataCallback<UserInfo> listener) {
        // Sends only the area code and phone as plain arguments, with no stored session.
        APIEngine.getInstance(mContext).getApiService()
                .autoBioLogin(areaCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(UserInfo res) {
                        // A non-zero status forwards the server message without a token check.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * bind new phone
     *
     * @param phone
     * @param openId
     * @param loginType
     * @param otp
     * @param areaCode
     * @param listener
     */
    public void bindPhoneNew(String phone, String openId, String loginType, String otp, String areaCode, DataCallback<UserInfo> listener) {
        // Sends the current uid and token together with phone, third-party openId, login type, OTP
        // and area code. The reply is a full UserInfo, which the listener receives on status 0.
        APIEngine.getInstance(mContext).getApiService()
                .bindPhoneNew(mUid, mToken, phone, openId, loginType, otp, areaCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(UserInfo res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });

    }

    /**
     * 绑定第三方账号
     *
     * @param openId
     * @param type
     * @param listener
     */
    public void bindOpenId(String openId, String type, DataCallback<BaseResponse> listener) {
        // The service receives type before openId, the reverse of this method's parameter order,
        // so the arguments must not be swapped when the signature is edited.
        APIEngine.getInstance(mContext).getApiService()
                .bindOpenId(mUid, mToken, type, openId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // 304 forwards the message without the token check. Because
                        // checkTokenFailed acts only on 105 to 107, the listener sees the same
                        // onError either way.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else if (res.getStatus() == 304) {
                            listener.onError(res.getResmsg());
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });

    }

    /**
     * 解绑第三方账号
     *
     * @param clientType
     * @param listener
     */
    public void unBindOpenId(String clientType, DataCallback<PlatResponse> listener) {
        // Uses only the client type plus the session to remove the link, and returns a
        // PlatResponse instead of BaseResponse.
        APIEngine.getInstance(mContext).getApiService()
                .unBindOpenId(mUid, mToken, clientType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PlatResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PlatResponse res) {
                        // Same split as bindOpenId: 304 bypasses the token check, and any other
                        // failure runs it before onError.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else if (res.getStatus() == 304) {
                            listener.onError(res.getResmsg());
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });

    }

    /**
     * 登出流程
     *
     * @param listener
     */
    public void logout(DataCallback<BaseResponse> listener) {
        // Sends the current uid and token. Nothing here clears DataManager or the push topic on
        // success, so the listener must do any local clean-up.
        APIEngine.getInstance(mContext).getApiService()
                .logout(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check, so an already-expired session is sent to
                        // LoginActivity as well as reported to the listener.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 注销账号
     *
     * @param listener
     */
    public void cancelAccount(DataCallback<BaseResponse> listener) {
        // Sends the current uid and token and returns a plain BaseResponse.
        APIEngine.getInstance(mContext).getApiService()
                .cancelAccount(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            // Here onError runs before checkTokenFailed, so the listener reacts
                            // before a possible jump to LoginActivity.
                            String msg = res.getResmsg();
                            listener.onError(msg);
                            checkTokenFailed(res.getStatus());
                        }
                    }
                });

    }


    /**
     * user profile
     *
     * @param listener
     */
    public void getProfile(DataCallback<ProfileInfo> listener) {
        // Reads the profile for the session held in mUid and mToken at call time.
        APIEngine.getInstance(mContext).getApiService()
                .getProfile(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(ProfileInfo res) {
                        // Success passes the whole ProfileInfo, and failure runs the token check
                        // before onError.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());

                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * modify profile
     *
     * @param reqBean
     * @param listener
     */
    public void modProfile(ModProfileRequest reqBean, DataCallback<BaseResponse> listener) {
        // The profile bean goes through ToolUtils.parseData before being sent with the session,
        // the same conversion used for the other request-bean methods.
        APIEngine.getInstance(mContext).getApiService()
                .modProfile(mUid, mToken,
                        ToolUtils.parseData(reqBean, ModProfileRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get the country list
     *
     * @param listener
     */
    public void getCountry(DataCallback<CountryInfo> listener) {
        // Takes no session values and no parameters.
        APIEngine.getInstance(mContext).getApiService()
                .getCountry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CountryInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CountryInfo res) {
                        // Failure still runs checkTokenFailed, even though this request carries no
                        // token.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * report user's location
     *
     * @param reqBean
     * @param listener
     */
    public void getHomeList(LocationRequest reqBean, DataCallback<HomeListInfo> listener) {
        // Posts the location bean with the session and returns the home list.
        APIEngine.getInstance(mContext).getApiService()
                .getHomeList(mUid, mToken,
                        ToolUtils.parseData(reqBean, LocationRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HomeListInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(HomeListInfo res) {
                        // Status 0 splits on the list: an empty one goes to onEmpty and a
                        // non-empty one to onSuccess.
                        if (res.getStatus() == 0) {
                            if (!res.getData().isEmpty()) {
                                listener.onSuccess(res);
                            } else {
                                listener.onEmpty();
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * report user's location
     *
     * @param reqBean
     * @param listener
     */
    public void getMerchantList(LocationRequest reqBean, DataCallback<MerchantListInfo> listener) {
        // Uses the getHomeListV2 endpoint with the same location bean as getHomeList, but decodes
        // a MerchantListInfo.
        APIEngine.getInstance(mContext).getApiService()
                .getHomeListV2(mUid, mToken,
                        ToolUtils.parseData(reqBean, LocationRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<MerchantListInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(MerchantListInfo res) {
                        // An empty page at offset 0 means there is nothing to show and triggers
                        // onEmpty. An empty page at a later offset still goes to onSuccess, so for
                        // example offset 20 with no rows tells the caller the list has ended. A
                        // non-zero status forwards the message without a token check.
                        if (res.getStatus() == 0) {
                            if (!res.getData().isEmpty()) {
                                listener.onSuccess(res);
                            } else {
                                if (reqBean.getOffset() == 0) {
                                    listener.onEmpty();
                                } else {
                                    listener.onSuccess(res);
                                }
                            }
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get merchant detail
     *
     * @param id
     * @param listener
     */
    public void getMerchantDetails(int id, DataCallback<MerchantDetailInfo> listener) {
        // Takes only the merchant id and no session values.
        APIEngine.getInstance(mContext).getApiService()
                .getMerchantDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<MerchantDetailInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(MerchantDetailInfo res) {
                        // A null data object on status 0 becomes onEmpty instead of a success with
                        // nothing inside.
                        if (res.getStatus() == 0) {
                            if (res.getData() != null) {
                                listener.onSuccess(res);
                            } else {
                                listener.onEmpty();
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get merchant's coupons
     *
     * @param id
     * @param listener
     */
    public void getMerchantCoupon(int id, DataCallback<CouponsInfo> listener) {
        // Like getMerchantDetails, it sends only the merchant id.
        APIEngine.getInstance(mContext).getApiService()
                .getMerchantCoupon(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CouponsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CouponsInfo res) {
                        // A null data object gives onEmpty. A present but empty list still counts
                        // as success.
                        if (res.getStatus() == 0) {
                            if (res.getData() != null) {
                                listener.onSuccess(res);
                            } else {
                                listener.onEmpty();
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Bank card information
     *
     * @param listener
     */
    public void queryBank(DataCallback<BankInfoResp> listener) {
        // Reads the bound card information for the current session.
        APIEngine.getInstance(mContext).getApiService()
                .queryBank(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankInfoResp>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BankInfoResp res) {
                        // Failure calls onError with the message and then onStatus with the whole
                        // response and its status, so a caller can branch on the code while
                        // keeping the data. No token check runs.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(res.getResmsg());
                            listener.onStatus(res, res.getStatus());
                        }
                    }
                });
    }

    /**
     * 检查是否可以借充电宝
     *
     * @param sn
     * @param qrContent
     * @param listener
     */
    public void checkDeviceBorrow(String sn, String qrContent, DataCallback<BorrowCheck> listener) {
        // The 0 passed before sn and qrContent is fixed for every caller. The same value is used by
        // borrowOne and the swap and buy checks.
        APIEngine.getInstance(mContext).getApiService()
                .checkDeviceBorrow(mUid, mToken, 0, sn, qrContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BorrowCheck>() {

                    // Transport failures are the only path that reaches onError for this call.
                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Every decoded response goes to onSuccess after the token check, whatever its
                    // status, so callers must read getStatus to tell approval from refusal.
                    @Override
                    public void onNext(BorrowCheck res) {
                        checkTokenFailed(res.getStatus());
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * borrow one power bank
     *
     * @param sn
     * @param qrContent
     * @param listener
     */
    public void borrowOne(String sn, String qrContent, DataCallback<BorrowOneInfo> listener) {
        // Sends the same fixed 0, sn and qrContent as checkDeviceBorrow, so both see the same
        // device for one scan.
        APIEngine.getInstance(mContext).getApiService()
                .borrowOne(mUid, mToken, 0, sn, qrContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BorrowOneInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BorrowOneInfo res) {
                        // 520 is reported only through onStatus, with no onError and no token
                        // check. 521 to 523 give onError with the message, or an empty string, and
                        // also skip the token check. Any other non-zero status runs the token
                        // check and passes the message as returned.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else if (res.getStatus() == 520) {
                            listener.onStatus(res, res.getStatus());
                        } else if (res.getStatus() == 521 || res.getStatus() == 522 || res.getStatus() == 523) {
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 检查机器是否可以借或换
     *
     * @param sn
     * @param qrContent
     * @param listener
     */
    public void checkDeviceSwapEnable(String sn, String qrContent, DataCallback<SwapEnableRes> listener) {
        // Checks the scanned device with the same fixed 0 and scan values as the borrow calls,
        // decoding a SwapEnableRes.
        APIEngine.getInstance(mContext).getApiService()
                .checkSwapEnable(mUid, mToken, 0, sn, qrContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SwapEnableRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(SwapEnableRes res) {
                        // The message falls back to an empty string, so a status failure never
                        // gives the listener null. Only the onError(Throwable) path above can.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        }

                    }
                });
    }

    /**
     * 检查机器是否可以买
     *
     * @param sn
     * @param qrContent
     * @param listener
     */
    public void checkDeviceBuyEnable(String sn, String qrContent, DataCallback<BuyEnableRes> listener) {
        // Checks buy availability with the same fixed 0 and scan values.
        APIEngine.getInstance(mContext).getApiService()
                .checkBuyEnable(mUid, mToken, 0, sn, qrContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BuyEnableRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BuyEnableRes res) {
                        // Handling matches checkDeviceSwapEnable: a token check, then the message
                        // or an empty string.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get a short-term charger
     *
     * @param reqBean
     * @param listener
     */
    public void pay(PayRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // Serializes the bean with ToolUtils.parseDataNoZero rather than parseData; no other
        // method in this class uses that helper, so changes to PayRequest fields depend on how it
        // treats them.
        APIEngine.getInstance(mContext).getApiService()
                .pay(mUid, mToken, ToolUtils.parseDataNoZero(reqBean, PayRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // Success passes the PaymentInfoRes as decoded, and failure runs the token
                        // check before onError.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 初次绑定银行卡
     *
     * @param body
     * @param listener
     */
    public void bindBank(BankRequest body, DataCallback<BankBindResp> listener) {
        // Binds a card for the first time from the BankRequest bean plus the session.
        APIEngine.getInstance(mContext).getApiService()
                .bindBank(mUid, mToken,
                        ToolUtils.parseData(body, BankRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankBindResp>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BankBindResp res) {
                        // Status 0 delivers the BankBindResp. Any other status runs the token
                        // check and then forwards the server message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }


    /**
     * query deposit
     *
     * @param reqBean
     * @param listener
     */
    public void queryRecordMoney(RecordMoneyRequest reqBean, DataCallback<RecordMoneyInfo> listener) {
        // The record query bean carries the filter fields and is serialized with parseData like
        // the other beans.
        APIEngine.getInstance(mContext).getApiService()
                .queryRecordMoney(mUid, mToken, ToolUtils.parseData(reqBean, RecordMoneyRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RecordMoneyInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RecordMoneyInfo res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * query points
     *
     * @param offset
     * @param limit
     * @param listener
     */
    public void queryRecordPoint(int offset, int limit, DataCallback<PointInfo> listener) {
        // offset and limit are passed straight to the service, so paging arithmetic is the
        // caller's job.
        APIEngine.getInstance(mContext).getApiService()
                .queryRecordPoint(mUid, mToken, offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PointInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PointInfo res) {
                        // An empty page gives onEmpty at any offset, unlike getWalletRecords and
                        // getMessageList, which do so only on the first page. A caller paging at
                        // offset 20 sees onEmpty rather than an empty success when the list runs
                        // out.
                        if (res.getStatus() == 0) {
                            if (res.getData().size() == 0) {
                                listener.onEmpty();
                            } else {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get currently rental record
     *
     * @param sid
     * @param listener
     */
    public void queryTimeV3(String sid, DataCallback<OrderRenting> listener) {
        // sid selects the rental whose running time is queried, together with the session.
        APIEngine.getInstance(mContext).getApiService()
                .queryTimeV3(mUid, mToken, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<OrderRenting>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(OrderRenting res) {
                        // Success hands over the OrderRenting as decoded, without checks on its
                        // data.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get product's information
     *
     * @param listener
     */
    public void getShopProduct(DataCallback<ProductInfo> listener) {
        // Fetches the product data for the current session.
        APIEngine.getInstance(mContext).getApiService()
                .getShopProduct(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ProductInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(ProductInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get the transfer record
     *
     * @param offset
     * @param limit
     * @param listener
     */
    public void getSwappingRecord(int offset, int limit, DataCallback<BorrowInfo> listener) {
        // offset and limit are sent unchanged, just as in queryRecordPoint.
        APIEngine.getInstance(mContext).getApiService()
                .getSwapRecord(mUid, mToken, offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BorrowInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BorrowInfo res) {
                        // A null data object means onEmpty, while a present but empty list still
                        // goes to onSuccess. Failure statuses call onError(null), so the server
                        // message is dropped and the listener must supply its own text.
                        if (res.getStatus() == 0) {
                            if (res.getData() == null) {
                                listener.onEmpty();
                            } else {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(null);
                        }
                    }
                });
    }

    /**
     * bank card cancellation
     *
     * @param bid
     * @param listener
     */
    public void deleteBank(int bid, DataCallback<BaseResponse> listener) {
        // bid identifies the card to delete and is sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .deleteBank(mUid, mToken, bid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get guide information
     *
     * @param listener
     */
    public void getGuide(DataCallback<GuideInfo> listener) {
        // Takes no session values, so it can run before login.
        APIEngine.getInstance(mContext).getApiService()
                .getGuide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GuideInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(GuideInfo res) {
                        // A non-zero status forwards the message without a token check.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get a list of news！
     *
     * @param offset
     * @param listener
     */
    public void findPormos(int offset, DataCallback<NewsInfo> listener) {
        // Sends only the uid, with no token, plus the page offset.
        APIEngine.getInstance(mContext).getApiService()
                .findPormos(mUid, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(NewsInfo res) {
                        // -2 is accepted the same as 0. Both branches of the emptiness test call
                        // onSuccess, so an empty list also arrives as success and onEmpty is never
                        // called here.
                        if (res.getStatus() == 0 || res.getStatus() == -2) {
                            if (!res.getData().isEmpty()) {
                                listener.onSuccess(res);
                            } else {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 获取消息中心列表
     *
     * @param i      偏移量
     * @param size   取数据的量
     * @param type   消息类型
     * @param listen
     */
    public void getMessageList(int i, int size, int type, DataCallback<NewsInfo> listen) {
        // The int type is turned into text with + "" before sending, so type 3 is sent as "3".
        APIEngine.getInstance(mContext).getApiService()
                .getMessage(mUid, mToken, i, size, type + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listen.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(NewsInfo res) {
                        // At offset 0 an empty list gives onEmpty. At later offsets it gives
                        // onSuccess with the empty list, which callers can read as the end of
                        // paging.
                        if (res.getStatus() == 0) {
                            if (!res.getData().isEmpty()) {
                                listen.onSuccess(res);
                            } else {
                                if (i == 0) {
                                    listen.onEmpty();
                                } else {
                                    listen.onSuccess(res);
                                }
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listen.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get charge information
     *
     * @param mLis
     */
    public void getCharge(DataCallback<ChargeInfo> mLis) {
        // Takes no session values and no parameters.
        APIEngine.getInstance(mContext).getApiService()
                .getCharge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ChargeInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (mLis != null) {
                            mLis.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(ChargeInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            if (mLis != null) {
                                mLis.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            mLis.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get a barcode to make a short-term charge
     *
     * @param baseRequest
     * @param listener
     */
    public void getEncryptCode(VeriCodeRequest baseRequest, DataCallback<EncryptResp> listener) {
        // Sends only the serialized VeriCodeRequest, without the stored session.
        APIEngine.getInstance(mContext).getApiService()
                .getEncryptCode(ToolUtils.parseData(baseRequest, VeriCodeRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<EncryptResp>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(EncryptResp res) {
                        // Status handling matches getVerificationCode, including onError followed
                        // by onEmpty for 117 and 118, but checkTokenFailed is never called. Only
                        // checkExceptionStatus, run when the message is empty, can trigger the
                        // return to login.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else if (res.getStatus() == 117 || res.getStatus() == 118) {
                            listener.onError(res.getResmsg() == null ? "" : res.getResmsg());
                            listener.onEmpty();
                        } else {
                            if (StrUtil.isEmpty(res.getResmsg())) {
                                checkExceptionStatus(res.getStatus());
                                listener.onError(null);
                            } else {
                                listener.onError(res.getResmsg());
                            }
                        }
                    }
                });
    }

    /**
     * 获取商品列表
     *
     * @param listener
     */
    public void getSwapPbList(DataCallback<SwapPbRes> listener) {
        // Loads the list for the current session; no other input is sent.
        APIEngine.getInstance(mContext).getApiService()
                .getSwapPbs(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SwapPbRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(SwapPbRes res) {
                        // A non-zero status runs the token check and reports the server message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 中转压测接口
     *
     * @param listener
     */
    public void checkSwappingBuy(DataCallback<SwapBuyRes> listener) {
        // Sends only the session and decodes a SwapBuyRes.
        APIEngine.getInstance(mContext).getApiService()
                .checkSwappingBuy(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SwapBuyRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(SwapBuyRes res) {
                        // As in getSwapPbList, a non-zero status runs the token check and gives
                        // onError.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 中转压测接口，没支付之前，用来检测插座是否能插
     *
     * @param sn
     * @param listener
     */
    public void checkSwappingOP(String sn, DataCallback<SwapCheckRes> listener) {
        // sn names the device whose slot is checked before payment.
        APIEngine.getInstance(mContext).getApiService()
                .checkSwappingOP(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SwapCheckRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Every decoded response goes to onSuccess without a status or token check, so
                    // the caller judges the result from its fields.
                    @Override
                    public void onNext(SwapCheckRes res) {
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * 查询系统参数
     *
     * @param listener
     */
    public void getSystemConfig(DataCallback<SystemConfig> listener) {
        // Passes a fixed 0 as the only argument and no session values, so it can run before login.
        APIEngine.getInstance(mContext).getApiService()
                .getSystemConfig(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SystemConfig>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(SystemConfig res) {
                        // A non-zero status forwards the message without a token check.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 获取插座栏位
     *
     * @param sn
     * @param listener
     */
    public void getDeviceSlot(String sn, DataCallback<StationCheck> listener) {
        // sn selects the device whose slots are read.
        APIEngine.getInstance(mContext).getApiService()
                .getDeviceSlot(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<StationCheck>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Like checkSwappingOP, every decoded response reaches onSuccess and no token
                    // check runs.
                    @Override
                    public void onNext(StationCheck res) {
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * get balance
     *
     * @param reqBean
     * @param listener
     */
    public void getCircleBalance(GetBalanceRequest reqBean, DataCallback<CircleBalanceInfo> listener) {
        // The balance request bean is serialized with parseData and sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .getCircleBalance(mUid, mToken, ToolUtils.parseData(reqBean, GetBalanceRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CircleBalanceInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CircleBalanceInfo res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 限制子账号额度
     *
     * @param uid
     * @param balance
     * @param listener
     */
    public void setCircleBalance(int uid, int balance, DataCallback<BaseResponse> listener) {
        // The int uid parameter is sent in addition to the caller's mUid, so the two must not be
        // confused. balance is sent as an int without any conversion.
        APIEngine.getInstance(mContext).getApiService()
                .setCircleBalance(mUid, mToken, uid, balance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check before passing the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 添加圈子号码
     *
     * @param phone
     * @param otp
     * @param listener
     */
    public void addCircleNumber(String phone, String otp, DataCallback<CircleNumber> listener) {
        // Sends the phone and its OTP with the session. The reply is a CircleNumber, the same type
        // as the list query.
        APIEngine.getInstance(mContext).getApiService()
                .addCircleNumber(mUid, mToken, phone, otp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CircleNumber>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CircleNumber res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 获取圈子号码列表
     *
     * @param listener
     */
    public void getCircleNumber(DataCallback<CircleNumber> listener) {
        // Reads the list for the current session and takes no other input.
        APIEngine.getInstance(mContext).getApiService()
                .getCircleNumber(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CircleNumber>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CircleNumber res) {
                        // A non-zero status forwards the message without a token check.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 删除圈子号码
     *
     * @param dUid
     * @param listener
     */
    public void deleteCircleNumber(int dUid, DataCallback<BaseResponse> listener) {
        // dUid names the entry to delete and is sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .deleteCircleNumber(mUid, mToken, dUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * distribute cost record
     *
     * @param offset
     * @param limit
     * @param listener
     */
    public void getCircleRecord(int offset, int limit, DataCallback<RecordMoneyInfo> listener) {
        // offset and limit are sent unchanged, and the reply is decoded as a RecordMoneyInfo, the
        // same type as queryRecordMoney.
        APIEngine.getInstance(mContext).getApiService()
                .getCircleRecord(mUid, mToken, offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RecordMoneyInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RecordMoneyInfo res) {
                        // Failure runs the token check before passing the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 钱包查询
     *
     * @param listener
     */
    public void getWallet(DataCallback<WalletInfo> listener) {
        // Reads the wallet for the current session.
        APIEngine.getInstance(mContext).getApiService()
                .getWallet(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<WalletInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(WalletInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 钱包记录
     *
     * @param offset
     * @param limit
     * @param listener
     */
    public void getWalletRecords(int offset, int limit, DataCallback<WalletRecord> listener) {
        // offset doubles as the first-page test in the onNext below.
        APIEngine.getInstance(mContext).getApiService()
                .getWalletRecords(mUid, mToken, offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<WalletRecord>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(WalletRecord res) {
                        // Same paging rule as getMessageList: an empty list at offset 0 gives
                        // onEmpty, and at a later offset it gives onSuccess with the empty list.
                        if (res.getStatus() == 0) {
                            if (!res.getData().isEmpty()) {
                                listener.onSuccess(res);
                            } else {
                                if (offset == 0) {
                                    listener.onEmpty();
                                } else {
                                    listener.onSuccess(res);
                                }
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * check whether the bank card has expired or a rental is open
     *
     * @param listener
     */
    public void isBankCardExpiredOrRent(DataCallback<BankCardExpiredOrRentInfo> listener) {
        // Sends a fixed empty string as the third argument on every call.
        APIEngine.getInstance(mContext).getApiService()
                .isBankCardExpiredOrRent(mUid, mToken, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankCardExpiredOrRentInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BankCardExpiredOrRentInfo res) {
                        // 501 and 528 give onError with the status digits themselves, for example
                        // "528", so the listener can compare the text against those codes. 521 to
                        // 523 give the server message or an empty string. Both groups skip the
                        // token check.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else if (res.getStatus() == 501 || res.getStatus() == 528) {
                            listener.onError(String.valueOf(res.getStatus()));
                        } else if (res.getStatus() == 521 || res.getStatus() == 522 || res.getStatus() == 523) {
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * check whether the bank card has expired
     *
     * @param time
     * @param listener
     */
    public void isCardExpired(int time, DataCallback<BankExpiredRes> listener) {
        // Sends the same fixed empty string as isBankCardExpiredOrRent, followed by the int time.
        APIEngine.getInstance(mContext).getApiService()
                .isCardExpired(mUid, mToken, "", time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankExpiredRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BankExpiredRes res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * check whether the card can be unbound or refunded
     *
     * @param listener
     * @param type
     */
    public void isUnbindCardOrRefund(DataCallback<IsCardsInfo> listener, int type) {
        // The listener comes first and the int type second, the reverse of the other methods'
        // order, and type is sent unchanged.
        APIEngine.getInstance(mContext).getApiService()
                .isUnbindCardOrRefund(mUid, mToken, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<IsCardsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(IsCardsInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * notify the backend exception
     *
     * @param orderNo
     * @param sno
     * @param listener
     */
    public void errorDevice(String orderNo, String sno, DataCallback<BaseResponse> listener) {
        // Sends the order number and device serial with the session.
        APIEngine.getInstance(mContext).getApiService()
                .errorDevice(mUid, mToken, orderNo, sno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get reminder information
     *
     * @param listener
     */
    public void checkBankPrompt(DataCallback<CardPromptRes> listener) {
        // Reads the card prompt data for the current session.
        APIEngine.getInstance(mContext).getApiService()
                .checkBankPrompt(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CardPromptRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CardPromptRes res) {
                        // Same failure handling as queryBank: onError with the message, then
                        // onStatus with the response and status, and no token check.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(res.getResmsg());
                            listener.onStatus(res, res.getStatus());
                        }
                    }
                });
    }

    /**
     * 新的购买接口
     *
     * @param reqBean
     * @param listener
     */
    public void buyPowerbankRequest(BuyRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // The BuyRequest bean is serialized with parseData, not parseDataNoZero as in pay.
        APIEngine.getInstance(mContext).getApiService()
                .buyPowerbankRequest(mUid, mToken, ToolUtils.parseData(reqBean, BuyRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // The message falls back to an empty string after the token check, so the
                        // listener never gets null from a status failure.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 使用记录详情
     *
     * @param recordId
     * @param listener
     */
    public void getUseRecordDetails(String recordId, DataCallback<BorrowDetailsInfo> listener) {
        // recordId is passed as text and selects one usage record.
        APIEngine.getInstance(mContext).getApiService()
                .getUseRecordDetails(mUid, mToken, recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BorrowDetailsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BorrowDetailsInfo res) {
                        // A null data object gives onEmpty, and anything else goes to onSuccess.
                        if (res.getStatus() == 0) {
                            if (res.getData() == null) {
                                listener.onEmpty();
                            } else {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * submit feedback
     *
     * @param content
     * @param email
     * @param listener
     */
    public void submitFeedback(String content, String email, DataCallback<BaseResponse> listener) {
        // Sends the feedback text and email as plain arguments with the session.
        APIEngine.getInstance(mContext).getApiService()
                .submitFeedback(mUid, mToken, content, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * pop up window
     *
     * @param sn
     * @param listener
     */
    public void buyPopupRequest(String sn, DataCallback<BuyPopupRes> listener) {
        // sn selects the device for the pop-up request.
        APIEngine.getInstance(mContext).getApiService()
                .buyPopupRequest(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BuyPopupRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BuyPopupRes res) {
                        // Failure calls onError with the message, or an empty string, and then
                        // onStatus with null instead of the response, so listeners get only the
                        // status code. No token check runs.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                            listener.onStatus(null, res.getStatus());
                        }
                    }
                });
    }

    /**
     * pop up window inqiury
     *
     * @param sn
     * @param listener
     */
    public void queryPopupRequest(String sn, DataCallback<BuyQueryRes> listener) {
        // sn selects the device, the same input as buyPopupRequest.
        APIEngine.getInstance(mContext).getApiService()
                .queryPopupRequest(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BuyQueryRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BuyQueryRes res) {
                        // Unlike the two pop-up requests, failure here does run the token check,
                        // and the message falls back to an empty string.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                        }
                    }
                });
    }

    /**
     * pop up window inquiry
     *
     * @param sn
     * @param listener
     */
    public void swapPopupRequest(String sn, DataCallback<BuyPopupRes> listener) {
        // Sends sn with the session and decodes a BuyPopupRes, the same type as buyPopupRequest.
        APIEngine.getInstance(mContext).getApiService()
                .swapPopupRequest(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BuyPopupRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BuyPopupRes res) {
                        // Handling matches buyPopupRequest: onError with the message or an empty
                        // string, then onStatus with null, and no token check.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(StrUtil.isEmpty(res.getResmsg()) ? "" : res.getResmsg());
                            listener.onStatus(null, res.getStatus());
                        }
                    }
                });
    }

    /**
     * 上传头像文件
     *
     * @param filePath
     * @param listener
     */
    public void modPortrait(String filePath, DataCallback<FileUpdateInfo> listener) {
        // The path is wrapped without any existence check.
        File file = new File(filePath);
        // The media type is always image/png, whatever the file holds. OkHttp reads the file only
        // when the body is written during the request on the io thread, so an unreadable path
        // surfaces through onError rather than here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        // The form field name "file" and the file's own name become the part's form-data header.
        final MultipartBody.Part avatar = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        APIEngine.getInstance(mContext).getApiService()
                .uploadImage(mUid, mToken, avatar)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FileUpdateInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(FileUpdateInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get usage records
     *
     * @param page
     * @param limit
     * @param listener
     */
    public void getUseRecord(int page, int limit, DataCallback<BorrowInfo> listener) {
        // page and limit are sent unchanged, and the reply uses BorrowInfo like getSwappingRecord.
        APIEngine.getInstance(mContext).getApiService()
                .getUseRecord(mUid, mToken, page, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BorrowInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BorrowInfo res) {
                        // A null data object gives onEmpty. Unlike getSwappingRecord, failures
                        // forward the server message instead of null.
                        if (res.getStatus() == 0) {
                            if (res.getData() == null) {
                                listener.onEmpty();
                            } else {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Short-term rental request
     *
     * @param sn
     * @param listener
     */
    public void queryBorrowOne(String sn, DataCallback<QueryBorrowOneInfo> listener) {
        // The service method is quryBorrowOne, which is a different call from the queryBorrowOne
        // used by queryOrderList; this one also sends sn.
        APIEngine.getInstance(mContext).getApiService()
                .quryBorrowOne(mUid, mToken, sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<QueryBorrowOneInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(QueryBorrowOneInfo res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * UseCoupon
     *
     * @param orderId
     * @param couponId
     * @param listener
     */
    public void useCoupon(int orderId, int couponId, DataCallback<BaseResponse> listener) {
        // Sends the order and coupon ids as ints with the session.
        APIEngine.getInstance(mContext).getApiService()
                .useCoupon(mUid, mToken, orderId, couponId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get my coupons
     *
     * @param reqBean
     * @param listener
     */
    public void getMyCoupon(CouponRequest reqBean, DataCallback<CouponsInfo> listener) {
        // The CouponRequest bean is serialized with parseData, and the reply uses CouponsInfo like
        // getMerchantCoupon.
        APIEngine.getInstance(mContext).getApiService()
                .getMyCoupon(mUid, mToken, ToolUtils.parseData(reqBean, CouponRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CouponsInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(CouponsInfo res) {
                        // A null data object gives onEmpty, and a present list, even an empty one,
                        // gives onSuccess.
                        if (res.getStatus() == 0) {
                            if (res.getData() != null) {
                                listener.onSuccess(res);
                            } else {
                                listener.onEmpty();
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * charge depositPaid
     *
     * @param reqBean
     * @param listener
     */
    public void chargeDeposit(ChargeRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // Uses the same ChargeRequest bean as charge but calls the chargeDeposit endpoint.
        APIEngine.getInstance(mContext).getApiService()
                .chargeDeposit(mUid, mToken,
                        ToolUtils.parseData(reqBean, ChargeRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * supplementation of credit card information
     *
     * @param reqBean
     * @param listener
     */
    public void charge(ChargeRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // The same bean type and handling as chargeDeposit, sent to the charge endpoint.
        APIEngine.getInstance(mContext).getApiService()
                .charge(mUid, mToken,
                        ToolUtils.parseData(reqBean, ChargeRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * report a lost device
     *
     * @param reqBean
     * @param listener
     */
    public void lostDevice(LostRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // The LostRequest bean is serialized with parseData and the reply is decoded as a
        // PaymentInfoRes.
        APIEngine.getInstance(mContext).getApiService()
                .lostDevice(mUid, mToken,
                        ToolUtils.parseData(reqBean, LostRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get invitation information
     *
     * @param listener
     */
    public void queryFatherInfo(DataCallback<FatherResponse> listener) {
        // Reads the invitation data for the current session.
        APIEngine.getInstance(mContext).getApiService()
                .getFatherInfo(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FatherResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(FatherResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 上传图片文件
     *
     * @param filePath
     * @param listener
     */
    public void uploadImageFile(String filePath, DataCallback<FileUpdateInfo> listener) {
        // The multipart part is built exactly as in modPortrait, with an image/png type and a
        // field named "file", but it is sent to the uploadImageFile endpoint.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        final MultipartBody.Part avatar = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        APIEngine.getInstance(mContext).getApiService()
                .uploadImageFile(mUid, mToken, avatar)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FileUpdateInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(FileUpdateInfo res) {
                        // Failure always goes through checkExceptionStatus, which toasts for known
                        // codes and itself handles 105 to 107, then calls onError(null). The
                        // server message is never forwarded.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkExceptionStatus(res.getStatus());
                            listener.onError(null);
                        }
                    }
                });
    }

    /**
     * get an existing trouble-free order
     *
     * @param listener
     */
    public void queryOrderList(DataCallback<QueryBorrowResponse> listener) {
        // Calls the service's queryBorrowOne with only the session, not the sn-based
        // quryBorrowOne.
        APIEngine.getInstance(mContext).getApiService()
                .queryBorrowOne(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<QueryBorrowResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Every decoded response goes to onSuccess without a status or token check.
                    @Override
                    public void onNext(QueryBorrowResponse res) {
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * get order detail
     *
     * @param orderId
     * @param listener
     */
    public void queryOrderDetail(String orderId, DataCallback<BillingInfo> listener) {
        // orderId is sent as text with the session.
        APIEngine.getInstance(mContext).getApiService()
                .queryOrderDetail(mUid, mToken, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BillingInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BillingInfo res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * return order
     *
     * @param bean
     * @param listener
     */
    public void refund(RefundRequest bean, DataCallback<BaseResponse> listener) {
        // The RefundRequest bean is serialized with parseData and sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .refund(mUid, mToken, ToolUtils.parseData(bean, RefundRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * refund feedback
     *
     * @param feedback
     * @param listener
     */
    public void refundFeedBack(RefundFeedback feedback, DataCallback<BaseResponse> listener) {
        // The RefundFeedback bean is serialized with parseData and sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .refundFeedBack(mUid, mToken, ToolUtils.parseData(feedback, RefundFeedback.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Refund Detailed information
     *
     * @param page
     * @param limit
     * @param orderId
     * @param listener
     */
    public void refundWallet(int page, int limit, String orderId, DataCallback<OrderRefund> listener) {
        // page, limit and orderId are sent unchanged with the session.
        APIEngine.getInstance(mContext).getApiService()
                .refundWallet(mUid, mToken, page, limit, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<OrderRefund>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(OrderRefund res) {
                        // The listener is tested before onSuccess. Failure runs the token check
                        // and then passes the message.
                        if (res.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(res);
                            }
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Refund Rides request
     *
     * @param orderNo
     * @param refund
     * @param content
     * @param email
     * @param listener
     */
    public void feedbackAndRefund(String orderNo, Boolean refund, String content, String email, DataCallback<FeedRefundResponse> listener) {
        // refund is a boxed Boolean and is passed to the API service unchanged.
        APIEngine.getInstance(mContext).getApiService()
                .feedbackAndRefund(mUid, mToken, orderNo, refund, content, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FeedRefundResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Failure runs the token check and then forwards the message from the
                    // FeedRefundResponse.
                    @Override
                    public void onNext(FeedRefundResponse res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Cancel the transfer request
     *
     * @param orderId
     * @param listener
     */
    public void refundSwappingCost(String orderId, DataCallback<BaseResponse> listener) {
        // orderId is sent as text with the session.
        APIEngine.getInstance(mContext).getApiService()
                .refundSwappingCost(mUid, mToken, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    // Every decoded response goes to onSuccess without a status or token check, so
                    // the caller must read the status.
                    @Override
                    public void onNext(BaseResponse res) {
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * 报损
     *
     * @param reqBean
     * @param listener
     */
    public void reportDamage(ReportDamageRequest reqBean, DataCallback<BaseResponse> listener) {
        // The damage report bean is serialized with parseData and sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .reportDamage(mUid, mToken, ToolUtils.parseData(reqBean, ReportDamageRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            // The local text from checkExceptionStatus wins when there is one;
                            // otherwise a non-empty server message is used. For example, 503
                            // returns its own resource text even when the server sent a message,
                            // while 101 returns an empty string and falls back to the server
                            // message, or to an empty string if there is none.
                            String msg = checkExceptionStatus(res.getStatus());
                            if (StrUtil.isEmpty(msg) && !StrUtil.isEmpty(res.getResmsg())) {
                                msg = res.getResmsg();
                            }
                            // onError runs before checkTokenFailed. For 105 to 107 the navigation
                            // has already started inside checkExceptionStatus and is attempted
                            // again here.
                            listener.onError(msg);
                            checkTokenFailed(res.getStatus());
                        }
                    }
                });
    }

    /**
     * 挂失
     *
     * @param sid
     * @param listener
     */
    public void reportLost(String sid, DataCallback<BaseResponse> listener) {
        // sid is sent as text with the session.
        APIEngine.getInstance(mContext).getApiService()
                .reportLost(mUid, mToken, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }



    /**
     * set default payment method
     *
     * @param id
     * @param cid      credit card id
     * @param listener
     */
    public void setDefaultPay(int id, int cid, DataCallback<BaseResponse> listener) {
        // id and cid are both sent as ints after the session, in that order.
        APIEngine.getInstance(mContext).getApiService()
                .setDefaultPay(mUid, mToken, id, cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * get the stripe client token
     *
     * @param listener
     * @param payrequest
     */
    public void stripePaymentCall(DataCallback<StripPayResponse> listener, PayResultRequest payrequest) {
        // The listener comes before the request bean here, which is serialized with parseData and
        // sent with the session.
        APIEngine.getInstance(mContext).getApiService()
                .stripePaymentCall(mUid, mToken,
                        ToolUtils.parseData(payrequest, PayResultRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<StripPayResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(StripPayResponse res) {
                        // Success delivers the StripPayResponse, and failure runs the token check
                        // before onError.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 支付结果返回checkout
     *
     * @param listener
     * @param request
     */
    public void callBackStripe(DataCallback<StripBackResponse> listener, PayBackRequest request) {
        // Reports the payment outcome in a PayBackRequest bean with the session; the listener
        // again comes first.
        APIEngine.getInstance(mContext).getApiService()
                .callBackStripe(mUid, mToken,
                        ToolUtils.parseData(request, PayBackRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<StripBackResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(StripBackResponse res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * 中转付款接口
     *
     * @param reqBean
     * @param listener
     */
    public void paySwapPowerbank(SwapPayRequest reqBean, DataCallback<PaymentInfoRes> listener) {
        // The SwapPayRequest bean is serialized with parseData, and the reply uses the same
        // PaymentInfoRes as pay.
        APIEngine.getInstance(mContext).getApiService()
                .paySwapPowerbank(mUid, mToken, ToolUtils.parseData(reqBean, SwapPayRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PaymentInfoRes>() {

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(PaymentInfoRes res) {
                        // Failure runs the token check and then forwards the message.
                        if (res.getStatus() == 0) {
                            listener.onSuccess(res);
                        } else {
                            checkTokenFailed(res.getStatus());
                            listener.onError(res.getResmsg());
                        }
                    }
                });
    }

    /**
     * Sends only the session and returns a plain BaseResponse.
     */
    public void withdrawsNew(DataCallback<BaseResponse>lis){
        APIEngine.getInstance(mContext).getApiService()
                .withdrawsNew(mUid,mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        if (lis!=null) {
                            lis.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        // 534 gives onError with the text "534" and skips the token check, so the
                        // caller can tell it apart from a server message. Any other failure runs
                        // the token check and then passes the message.
                        if (res.getStatus() == 0) {
                            if (lis!=null) {
                                lis.onSuccess(res);
                            }
                        } else if(res.getStatus() == 534){
                            lis.onError(String.valueOf(res.getStatus()));
                        } else {
                            checkTokenFailed(res.getStatus());
                            lis.onError(res.getResmsg());
                        }
                    }
                });
    }

}
