/*
 * Runs the payment-related requests for a PayView: bank binding and listing, buying or paying,
 * swap payments, loss reports, Stripe callbacks and confirmations, default payment setup, plus
 * profile and promotion loading. Each method issues one asynchronous DataDependence call and maps
 * its DataCallback onto the view. buyPowerbank, pay, reportLost, setDefaultPay and the two Stripe
 * methods show a loading indicator first and call hideLoading on each outcome, status included,
 * while bindBank and the loaders leave loading alone. The two Stripe calls pass their request
 * after the callback; the other request-taking calls pass it before.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import callback.DataCallback;
import views.PayView;

public class PaymentPresenter extends BasePresenter<PayView> {

    public PaymentPresenter(Context context) {
        this.context = context;
    }

    /**
     * No loading indicator is shown for binding; the BankBindResp is forwarded as it arrived.
     */
    public void bindBank(BankRequest req) {
        DataDependence.getInstance(context).bindBank(req, new DataCallback<BankBindResp>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BankBindResp bankBindResp, int status) {
                
            }

            @Override
            public void onSuccess(BankBindResp result) {
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
            }
        });
    }

    /**
     * showLoading runs only when a view is attached, while hideLoading in each callback sits
     * outside the getView() check.
     */
    public void buyPowerbank(final BuyRequest req) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).buyPowerbankRequest(req, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            // A status answer only ends loading; the view gets no message and no result for it.
            @Override
            public void onStatus(PaymentInfoRes result, int status) {
                hideLoading();
            }

            @Override
            public void onSuccess(PaymentInfoRes result) {
                // Loading is hidden before onSuccess, so the view handles the result with the
                // indicator already gone; onError reverses that order.
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        });
    }

    /**
     * Same loading pattern as buyPowerbank, but DataDependence.callBackStripe takes the callback
     * first and req last.
     */
    public void callBackStripe(final PayBackRequest req) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).callBackStripe(new DataCallback<StripBackResponse>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            @Override
            public void onStatus(StripBackResponse result, int status) {
                hideLoading();
            }

            @Override
            public void onSuccess(StripBackResponse result) {
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        }, req);
    }

    /**
     * Loads promotions without a loading indicator; the NewsInfo arrives through the same
     * onSuccess as payment results.
     */
    public void loadNews(int count) {
        DataDependence.getInstance(context).findPormos(count, new DataCallback<NewsInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(NewsInfo result, int status) {
                
            }

            @Override
            public void onSuccess(NewsInfo result) {
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
            }
        });
    }

    /**
     * Profile data also goes through onSuccess, so a PayView receives ProfileInfo and payment
     * results on one method.
     */
    public void loadProfile() {
        DataDependence.getInstance(context).getProfile(new DataCallback<ProfileInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(ProfileInfo result, int status) {
                
            }

            @Override
            public void onSuccess(ProfileInfo result) {
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
            }
        });
    }

    /**
     * A loss report is answered with a PaymentInfoRes, the same type as buying and paying, so the
     * view cannot tell these responses apart by type alone.
     */
    public void reportLost(final LostRequest req) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).lostDevice(req, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            @Override
            public void onStatus(PaymentInfoRes result, int status) {
               hideLoading();
            }

            @Override
            public void onSuccess(PaymentInfoRes result) {
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        });
    }

    /**
     * Handled exactly like buyPowerbank apart from the endpoint: req goes to DataDependence.pay.
     */
    public void pay(final PayRequest req) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).pay(req, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            @Override
            public void onStatus(PaymentInfoRes result, int status) {
                hideLoading();
            }

            @Override
            public void onSuccess(PaymentInfoRes result) {
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        });
    }

    /**
     * No showLoading here; onEmpty, onSuccess and onError still call hideLoading, and onStatus
     * does nothing.
     */
    public void paySwapPowerbank(final SwapPayRequest req) {
        DataDependence.getInstance(context).paySwapPowerbank(req, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            @Override
            public void onStatus(PaymentInfoRes result, int status) {
                
            }

            @Override
            public void onSuccess(PaymentInfoRes result) {
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        });

    }

    public void loadBankList() {
        DataDependence.getInstance(context).queryBank(new DataCallback<BankInfoResp>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            // The bank list is shown from onStatus: a status response hands the BankInfoResp to
            // showBankList, while a plain success goes to onSuccess instead.
            @Override
            public void onStatus(BankInfoResp bankInfoResp, int status) {
                if (getView() != null) {
                    getView().showBankList(bankInfoResp);

                }
            }

            @Override
            public void onSuccess(BankInfoResp result) {
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
            }
        });
    }

    /**
     * payType and cardId are passed on as given. In every branch of this request, hideLoading runs
     * before any view callback.
     */
    public void setDefaultPay(final int payType, final int cardId) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).setDefaultPay(payType, cardId, new DataCallback<BaseResponse>() {
            @Override
            public void onEmpty() {
                hideLoading();
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BaseResponse result, int status) {
                hideLoading();
            }

            // Success only hides loading; the view receives no onSuccess call for this request.
            @Override
            public void onSuccess(BaseResponse result) {
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                if (getView() != null) {
                    getView().onError(msg);
                }
            }
        });
    }

    /**
     * Same flow as callBackStripe, with the StripPayResponse forwarded to onSuccess after loading
     * is hidden.
     */
    public void confirmStripePayment(final PayResultRequest req) {
        if (getView() != null) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).stripePaymentCall(new DataCallback<StripPayResponse>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
                hideLoading();
            }

            // As with the other paying calls, a status answer only ends loading and tells the view
            // nothing.
            @Override
            public void onStatus(StripPayResponse result, int status) {
                hideLoading();
            }


            @Override
            public void onSuccess(StripPayResponse result) {
                hideLoading();
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                }
                hideLoading();
            }
        }, req);
    }

}
