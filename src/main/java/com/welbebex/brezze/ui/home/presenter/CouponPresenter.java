/*
 * Loads coupon, record and wallet data through the DataDependence singleton and hands each result
 * to a CouponView. Every method starts one asynchronous request with its own DataCallback: empty
 * responses map to onFinish, failures to onError, and results to onSuccess. The exception is
 * loadWallet, which converts the integer amount and calls showWallet. The status callbacks do
 * nothing. Apart from the context set in the constructor the class keeps no state, so the methods
 * can be called in any order.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BorrowDetailsInfo;
import com.welbebex.brezze.entity.BorrowInfo;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.entity.WalletInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import callback.DataCallback;
import views.CouponView;

public class CouponPresenter extends BasePresenter<CouponView> {

    /**
     * Stores the context in the field inherited from BasePresenter; every request below passes it
     * to DataDependence.getInstance.
     */
    public CouponPresenter(Context context) {
        this.context = context;
    }

    /**
     * req is handed directly to getMyCoupon; this method reads none of its fields.
     */
    public void loadCoupons(final CouponRequest req) {
        DataDependence.getInstance(context).getMyCoupon(req, new DataCallback<CouponsInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(CouponsInfo result, int status) {
                
            }

            @Override
            public void onSuccess(CouponsInfo result) {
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
     * Requests the given page with a fixed page size of 10; the page number is passed on without
     * any bounds check.
     */
    public void loadSwappingRecord(int page) {
        DataDependence.getInstance(context).getSwappingRecord(page, 10, new DataCallback<BorrowInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BorrowInfo result, int status) {
                
            }

            @Override
            public void onSuccess(BorrowInfo result) {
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
     * Uses the same fixed page size of 10 as loadSwappingRecord but calls the use-record endpoint.
     * Both deliver a BorrowInfo to the same onSuccess, so the call alone does not show the view
     * which request answered.
     */
    public void loadUseRecord(int page) {
        DataDependence.getInstance(context).getUseRecord(page, 10, new DataCallback<BorrowInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BorrowInfo result, int status) {
                
            }

            @Override
            public void onSuccess(BorrowInfo result) {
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
     * Fetches a single use record by id and forwards the BorrowDetailsInfo unchanged.
     */
    public void loadUseRecordDetails(String id) {
        DataDependence.getInstance(context).getUseRecordDetails(id, new DataCallback<BorrowDetailsInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BorrowDetailsInfo result, int status) {
                
            }

            @Override
            public void onSuccess(BorrowDetailsInfo result) {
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

    public void loadWallet() {
        DataDependence.getInstance(context).getWallet(new DataCallback<WalletInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(WalletInfo result, int status) {
                
            }

            // A null response or null data is dropped with no notice: the view gets neither
            // showWallet nor onFinish.
            @Override
            public void onSuccess(WalletInfo result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                // The 1.0 makes the division by 100 floating point, so 1234 becomes 12.34; integer
                // division would give 12. The raw integer is passed alongside.
                int money = result.getData().getMoney();
                if (getView() != null) {
                    getView().showWallet(money * 1.0 / 100, money);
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
     * DataDependence.useCoupon receives orderId first and couponId second, the reverse of this
     * method's parameter order, so callers pass the coupon id first here.
     */
    public void useCoupon(int couponId, int orderId) {
        DataDependence.getInstance(context).useCoupon(orderId, couponId, new DataCallback<BaseResponse>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BaseResponse result, int status) {
                
            }

            // The plain BaseResponse reaches onSuccess as it arrived; this method does not inspect
            // it.
            @Override
            public void onSuccess(BaseResponse result) {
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

}
