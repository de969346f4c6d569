/*
 * Drives the home screen by fetching order lists, promotions, bank prompts, swap-buy checks, the
 * home list, bank-card status and single borrow records through the DataDependence singleton, then
 * relaying each answer to a HelpView. Four setters mark sections of the screen as ready, and each
 * one runs checkAllReady, which resets the public ready flag only when that flag and all four
 * section flags are true. Rebind prompts are keyed by the user's code and phone read from
 * DataManager, so shouldShowRebind and recordRebindShown must build the key the same way.
 * openPayOrder copies a rent order into DataManager before launching the payment screen.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.CardPromptRes;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.entity.QueryBorrowOneInfo;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.entity.SwapBuyRes;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.LocationRequest;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.ToolUtils;
import callback.DataCallback;
import views.HelpView;

public class HomePresenter extends BankPresenter<HelpView> {
    /**
     * Public so callers can set it. checkAllReady clears it once bankReady, couponReady,
     * walletReady and listReady are also true, and none of the setters set it back to true.
     */
    public boolean ready = false;
    private boolean bankReady = false;
    private boolean couponReady = false;
    private boolean walletReady = false;
    private boolean listReady = false;
    private boolean bankPromptShown = false;
    private boolean newsLoaded = false;
    private boolean messageLoaded = false;
    private boolean orderLoaded = false;

    /**
     * Context handling is left to the BankPresenter constructor, unlike the sibling presenters,
     * which assign the field themselves.
     */
    public HomePresenter(Context context) {
        super(context);
    }

    // Clears the ready flag once every section has reported in.
    private void checkAllReady() {
        // Example: with ready true, setting bankReady, couponReady and walletReady leaves ready
        // true until setListReady(true) arrives; passing false to any setter only holds off the
        // reset.
        if (ready && bankReady && couponReady && walletReady && listReady) {
            ready = false;
        }
    }

    public void loadOrderList() {
        DataDependence.getInstance(context).queryOrderList(new DataCallback<QueryBorrowResponse>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(QueryBorrowResponse queryBorrowResponse, int status) {
                
            }

            @Override
            public void onSuccess(QueryBorrowResponse result) {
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
     * Precondition: rentOrder is non-null, since its getters are called without checks.
     */
    public void openPayOrder(int index, QueryBorrowResponse.RentOrder rentOrder) {

        PayOrderInfo order = new PayOrderInfo();
        order.powerBankId = (rentOrder.getSno());
        order.orderNo = (rentOrder.getOrderno());
        order.startTime = (ToolUtils.getTimeOfEnglishTwo(rentOrder.getCreate_time()));
        order.duration = (ToolUtils.formatUsedIntegerTime(rentOrder.getUsed()));
        // End time is the creation time plus the used value times 1000; a used value of 90 adds
        // 90000 to create_time before formatting. The 1000L literal keeps the product in long
        // arithmetic.
        order.endTime = (ToolUtils.getTimeOfEnglishTwo(rentOrder.getCreate_time() + rentOrder.getUsed() * 1000L));

        // The order is stored in the shared DataManager ahead of the launch. The activity call
        // itself carries only the cost, index and order number, not these formatted times.
        DataManager.getInstance().setPayOrder(order);

        PayOrderActivity.start(context, 4, rentOrder.getCost(), index, rentOrder.getOrderno(), "");
    }

    /**
     * Each setter takes a boolean, so a section can also be marked not ready. Because the check
     * runs after every write, the order in which sections report does not matter.
     */
    public void setWalletReady(boolean req) {
        walletReady = req;
        checkAllReady();
    }

    public void setBankReady(boolean req) {
        bankReady = req;
        checkAllReady();
    }

    /**
     * Nothing is recorded when no user or user data is loaded. The key joins code and phone with a
     * plus sign, so code 1 and phone 555 give "1+555", matching the key in shouldShowRebind.
     */
    public void recordRebindShown() {
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        String userState = userInfo.getData().getCode() + "+" + userInfo.getData().getPhone();
        DataManager.getInstance().recordShowRebind(userState);
    }

    public void setCouponReady(boolean req) {
        couponReady = req;
        checkAllReady();
    }

    public void setListReady(boolean req) {
        listReady = req;
        checkAllReady();
    }

    /**
     * Overrides the BankPresenter version and forwards the promotions NewsInfo directly to
     * onSuccess.
     */
    @Override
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
     * The CardPromptRes goes to the same onSuccess as every other result in this class, so the
     * view can tell responses apart only by their type.
     */
    public void loadBankPrompt() {
        DataDependence.getInstance(context).checkBankPrompt(new DataCallback<CardPromptRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(CardPromptRes cardPromptRes, int status) {
                
            }

            @Override
            public void onSuccess(CardPromptRes result) {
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
     * Returns false without touching stored state when DataManager.isCheckReBind is off or no user
     * data is loaded. Otherwise DataManager.isShowRebind answers for the same code+phone key that
     * recordRebindShown writes.
     */
    public boolean shouldShowRebind() {
        boolean isCheckReBind = DataManager.getInstance().isCheckReBind;
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if (!isCheckReBind || userInfo == null || userInfo.getData() == null) {
            return false;
        }
        String userState = userInfo.getData().getCode() + "+" + userInfo.getData().getPhone();
        return DataManager.getInstance().isShowRebind(userState);
    }

    /**
     * Loading state is handled through setLoading(false) rather than onFinish. An empty result
     * only clears loading, an error reports the message and then clears loading, and a success
     * leaves loading as it is.
     */
    public void loadSwapBuy() {
        DataDependence.getInstance(context).checkSwappingBuy(new DataCallback<SwapBuyRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().setLoading(false);
                }
            }

            @Override
            public void onStatus(SwapBuyRes swapBuyRes, int status) {
                
            }

            @Override
            public void onSuccess(SwapBuyRes result) {
                if (getView() != null) {
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().onError(msg);
                    getView().setLoading(false);
                }
            }
        });

    }

    /**
     * The request carries the current latitude and longitude plus a fixed third value of
     * 5000000.0. onSuccess assumes a non-null result and passes only its data to showHomeList.
     */
    public void loadHomeList(double currLatitude, double currLongitude) {

        DataDependence.getInstance(context).getHomeList(new LocationRequest(currLatitude, currLongitude, 5000000.0), new DataCallback<HomeListInfo>() {

            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(HomeListInfo homeListInfo, int status) {
               
            }

            @Override
            public void onSuccess(HomeListInfo result) {
                if (getView() != null) {
                    getView().showHomeList(result.getData());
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
     * An empty result does nothing at all, not even hideLoading. On success or error, hideLoading
     * runs before the view is notified, but only while a view is attached.
     */
    public void loadBankCardStatus() {
        DataDependence.getInstance(context).isBankCardExpiredOrRent(new DataCallback<BankCardExpiredOrRentInfo>() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onStatus(BankCardExpiredOrRentInfo bankCardExpiredOrRentInfo, int status) {
                
            }

            @Override
            public void onSuccess(BankCardExpiredOrRentInfo result) {
                if (getView() != null) {
                    hideLoading();
                    getView().onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    hideLoading();
                    getView().onError(msg);
                }
            }
        });
    }


    /**
     * With type 1, a record whose data reports status 2 is held back from the view; null data or
     * any other status is forwarded. Any type other than 1 always forwards.
     */
    public void loadBorrowOne(String borrowId, int type, int index) {
        DataDependence.getInstance(context).queryBorrowOne(borrowId, new DataCallback<QueryBorrowOneInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(QueryBorrowOneInfo queryBorrowOneInfo, int status) {
                
            }

            @Override
            public void onSuccess(QueryBorrowOneInfo result) {
                if (getView() == null) {
                    return;
                }
                // Example: type 1 with statusX 2 reaches no view callback, type 1 with statusX 1
                // or null data calls onSuccess, and type 0 calls onSuccess whatever the status.
                if (type != 1) {
                    getView().onSuccess(result);
                } else {
                    if (result.getData() == null || result.getData().getStatusX() != 2) {
                        getView().onSuccess(result);
                    }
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
