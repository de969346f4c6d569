/*
 * Shows the wallet screen: balance, deposit and saved cards, with entry points for top-up, refund,
 * adding or deleting a card, and buying products. Profile, wallet and bank list loads start in
 * onResume and products load in initFragment; results are handled in onSuccess, which branches on
 * the result's type and sets flags shared across branches (profileLoaded, bankLoaded,
 * chargeLoaded, productLoaded). The loading indicator is hidden by whichever of the profile and
 * bank results comes second. Card delete and refund share the checkUnbindOrRefund call, and
 * pendingDelete decides whether the IsCardsInfo answer opens the delete dialog or the refund
 * screen. Once both charge and product results are in, a choose-top-up dialog is built from them.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.ChargeInfo;
import com.welbebex.brezze.entity.IsCardsInfo;
import com.welbebex.brezze.entity.ProductInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.adapter.AdapterItem;
import com.welbebex.brezze.ui.home.adapter.WalletProductAdapter;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.ui.mine.impl.RefundActivity;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.widget.ToolBar;
import com.stripe.android.model.CardBrand;

import java.util.ArrayList;
import java.util.List;

import m1.CardView2;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity<WalletPresenter> implements CardView2 {
    /**
     * Stored in pendingAction so that a later BaseResponse in onSuccess counts as a delete result,
     * which shows a toast and reloads the bank list.
     */
    private static final int REQUEST_DELETE = 100;
    private static final int REQUEST_ADD = 101;
    /**
     * Dialog handles are kept so a new dialog can replace an old one, and so onPause can dismiss
     * any that are showing.
     */
    private Dialog chooseTopUpDialog;
    private Dialog deleteCardDialog;
    private Dialog vipNotifyDialog;
    private Dialog depositDialog;
    private Dialog rebindDialog;
    private static final int REQUEST_SET_DEFAULT = 102;
    @BindView(R.id.ivTopBarBack)
    ImageView ivTopBarBack;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.nextText)
    TextView nextText;

    @BindView(R.id.totalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.totaldeposit)
    TextView tvTotalDeposit;
    @BindView(R.id.tx_topUp)
    TextView txTopUp;
    @BindView(R.id.wallet_topup)
    RelativeLayout ll_topUp;
    @BindView(R.id.wallet_ll_addCard)
    LinearLayout ll_addCard;
    @BindView(R.id.wallet_btn_refund)
    TextView btn_refund;
    @BindView(R.id.wallet_iv_details)
    ImageView ivDetails;
    @BindView(R.id.scroller)
    ScrollView scroller;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_wallet_balance)
    LinearLayout ll_wallet_balance;
    @BindView(R.id.ll_wallet_deposit)
    LinearLayout ll_wallet_deposit;
    /**
     * Bound to allBanks itself, so onSuccess refills that list in place and only has to call
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter<BankInfoResp.BankBean, BaseViewHolder> cardAdapter;
    private BankInfoResp bankInfo ;
    /**
     * Last state passed to showWallet; 0 hides the balance row. It is also handed to
     * WalletProductAdapter.
     */
    private int balanceState;

    /**
     * Set to REQUEST_DELETE by a card's delete button and read when a BaseResponse arrives.
     */
    private int pendingAction = 0;
    /**
     * Bound to the looper of the thread that creates the activity; onDestroy clears it so a
     * delayed refresh cannot run after destruction.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * allBanks holds every card for the list; validBanks holds only cards whose isExpired is not
     * 1, and those are offered in the purchase dialog.
     */
    private List<BankInfoResp.BankBean> allBanks = new ArrayList<>();
    private List<BankInfoResp.BankBean> validBanks = new ArrayList<>();

    /**
     * Both flags must be true before the top-up dialog is built; they are then reset so each
     * charge/product pair builds one dialog.
     */
    private boolean chargeLoaded = false;
    private boolean productLoaded = false;
    /**
     * The charge entry is inserted at index 0 and products are appended, so the charge always
     * comes first.
     */
    private final List<AdapterItem> walletItems = new ArrayList<>();
    private ProfileInfo profileInfo = null;
    /**
     * Set only when a profile arrives with non-null data. After that, onResume refreshes with a
     * delay instead of loading at once.
     */
    private boolean profileLoaded = false;
    /**
     * Defaults to 1000 cents ($10.00) and may be overridden from system config in initEvents.
     */
    private int depositLimit = 1000;

    /**
     * Card id captured when its delete button is tapped, and passed to deleteBank2 once the user
     * confirms.
     */
    private int selectedCardId = 0;
    /**
     * True for the card delete path and false for the refund path. It decides what the IsCardsInfo
     * result opens.
     */
    private boolean pendingDelete = false;
    private boolean bankLoaded = false;

    /**
     * Nulls the field after dismissing, so repeated calls (including from onDestroy) do nothing.
     */
    private void dismissRebindDialog() {
        if (rebindDialog != null) {
            rebindDialog.dismiss();
            rebindDialog = null;
        }
    }

    /**
     * Example: with the default depositLimit of 1000 and a profile deposit of 500, this returns
     * true and the top-up row is shown; at 1000 or more it is hidden.
     */
    private boolean needsTopUp() {
        // Compares the profile deposit with depositLimit, both in cents; false when the profile or
        // its data is missing.
        return profileInfo != null
                && profileInfo.getData() != null
                && profileInfo.getData().getDeposit() < depositLimit;
    }

    /**
     * Takes a View so it fits View.OnClickListener as a method reference in initEvents.
     */
    private void openDetails(View view) {
        startActivity(new Intent(this, WalletDetailActivity.class));
    }

    /**
     * The same three loads as a first onResume, wrapped so it can be posted as a delayed Runnable.
     */
    private void refreshWalletData() {
        presenter.loadProfile();
        presenter.loadWallet();
        presenter.loadBankList();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its layout space. It also turns clicks off
     * so the hidden row cannot start a top-up. Runs after both profile and bank results.
     */
    private void updateTopUpState() {
        boolean requireTopUp = needsTopUp();
        ll_topUp.setVisibility(requireTopUp ? View.VISIBLE : View.INVISIBLE);
        ll_topUp.setClickable(requireTopUp);
    }

    /**
     * Dismisses any previous deposit dialog first, so two never stack.
     */
    private void showDepositDialog2() {
        if (depositDialog != null) {
            depositDialog.dismiss();
        }

        depositDialog = DialogUtil.getInstance().showDepositDialog(this);
    }

    /**
     * Confirming opens AddCardActivity; "not now" does nothing beyond closing the dialog.
     */
    private void showRebindDialog() {
        dismissRebindDialog();

        rebindDialog = DialogUtil.getInstance().warningDialog(
                this,
                getResources().getString(R.string.dialog_important),
                getString(R.string.dialog_rebind_content),
                getString(R.string.home_tx_NotNow),
                getString(R.string.text_ok),
                true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onPositiveClick(String content) {
                        AddCardActivity.start(WalletActivity.this);
                    }
                });
    }

    /**
     * Asks VIP users to confirm before buying. Confirming launches RentalPayActivity with type 2
     * and the chosen item id and position.
     */
    private void showVipNotifyDialog(BankInfoResp finalBankInfo1, int itemId, int position) {
        if (vipNotifyDialog != null) {
            vipNotifyDialog.dismiss();
        }

        vipNotifyDialog = DialogUtil.getInstance().warningDialog(
                this,
                "",
                getString(R.string.wallet_vip_notify),
                getString(R.string.Public_Cancel),
                getString(R.string.Public_Confirm),
                true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onNegativeClick() {
                        Log.d("TAG", "---click cancel");
                    }

                    @Override
                    public void onPositiveClick(String content) {
                        RentalPayActivity.launchWithId(WalletActivity.this, 2, itemId, position);
                    }
                }
        );
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, WalletActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    /**
     * Builds the card list bound to allBanks. Nested scrolling is off so the list moves with the
     * enclosing ScrollView. Also applies the configured deposit limit.
     */
    @Override
    protected void initEvents(){
        super.initEvents();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        cardAdapter = new BaseQuickAdapter<BankInfoResp.BankBean, BaseViewHolder>(
                R.layout.item_card_wallet, allBanks) {
            // Status 0 shows the rebind message; any other status shows the expired message.
            private void onCardTipClick(BankInfoResp.BankBean item, View view) {
                if (item.getStatus() == 0) {
                    ToastUtils.showToast(WalletActivity.this.getString(R.string.text_card_rebind));
                } else {
                    ToastUtils.showToast(WalletActivity.this.getString(R.string.text_card_expired));
                }
            }

            // Records the card and sets the delete flags, then only runs the check. The confirm
            // dialog appears later, when the IsCardsInfo result comes back.
            private void onDeleteClick(BankInfoResp.BankBean item, View view) {
                if (AntiShakeUtil.isInvalidClick(view)) {
                    return;
                }

                selectedCardId = item.getId();
                pendingAction = REQUEST_DELETE;
                pendingDelete = true;
                presenter.showLoading(WalletActivity.this);
                presenter.checkUnbindOrRefund(0);
            }

            @Override
            protected void convert(BaseViewHolder helper, BankInfoResp.BankBean item) {
                ImageView deleteButton = helper.getView(R.id.edit);
                helper.setVisible(R.id.edit, true);
                ImageView expiredTipImage = helper.getView(R.id.expire);
                // The tip icon shows for expired cards (isExpired 1) or status 0. INVISIBLE keeps
                // each row's layout the same.
                expiredTipImage.setVisibility((item.getIsExpired() == 1 || item.getStatus() == 0) ? View.VISIBLE : View.INVISIBLE);
                // Listeners are set again on every bind because view holders are recycled; each
                // lambda captures the item currently bound.
                expiredTipImage.setOnClickListener(view -> onCardTipClick(item, view));
                deleteButton.setOnClickListener(view -> onDeleteClick(item, view));
                // When bankNo is null the card number text is not set.
                if (item.getBankNo() != null) {
                    helper.setText(R.id.cardNumber, "**** **** **** " + item.getBankNo());
                }
                ImageView brandImage = helper.getView(R.id.cardImage);
                // A non-empty brand string is mapped to a Stripe card brand icon; otherwise the
                // Unknown brand icon is used.
                if (!StrUtil.isEmpty(item.getBrand())) {
                    brandImage.setImageResource(StripeHelper.getFromBrandStr(item.getBrand()).getIcon());
                } else {
                    brandImage.setImageResource(CardBrand.Unknown.getIcon());
                }
            }
        };

        recyclerView.setAdapter(cardAdapter);
        nextText.setOnClickListener(this::openDetails);

        // Both the data and the config must be present, otherwise the default stays. Example: a
        // config deposit of 12.5 gives Math.round(1250.0) = 1250 cents.
        if (DataManager.getInstance().getSystemConfig().getData() != null
                && DataManager.getInstance().getSystemConfig().getData().getConfig() != null) {
            // The system config value (dollars) overrides the default, in cents like the profile's deposit.
            depositLimit = (int) Math.round(DataManager.getInstance().getSystemConfig().getData().getConfig().getDeposit() * 100);
        }
    }

    @Override
    protected void initPresenter(){
        super.initPresenter();
        setStatusBarWithTitle(toolBar,R.color.white);
    }

    @Override
    protected void initFragment(){
        super.initFragment();

        // Products are requested here once per creation, while profile, wallet and cards reload on
        // every resume.
        presenter.loadProducts(0);
        ToolUtils.addLine(btn_refund);
        scroller.smoothScrollTo(0,0);
        // Top-up and refund start unclickable. Refund is enabled when profile data arrives, and
        // top-up by updateTopUpState.
        ll_topUp.setClickable(false);
        btn_refund.setClickable(false);
    }

    /**
     * Ignores rapid repeat clicks through AntiShakeUtil before dispatching on the view id.
     */
    @OnClick({R.id.wallet_iv_details, R.id.wallet_topup, R.id.wallet_ll_addCard, R.id.wallet_btn_refund, R.id.ivTopBarBack,R.id.nextText})
    public void onViewClicked(View view) {
        if(AntiShakeUtil.isInvalidClick(view)){
            return;
        }

        switch (view.getId()) {
            case R.id.wallet_iv_details:
                // The details icon opens the deposit explanation dialog, not the detail screen.
                showDepositDialog2();

                break;
            case R.id.ivTopBarBack:
                finish();
                break;
            case R.id.wallet_topup:
                RentalPayActivity.launch(this, 3);
                break;
            case R.id.wallet_ll_addCard:
                AddCardActivity.start(this);
                break;

            case R.id.wallet_btn_refund:
                // Refund path: clearing pendingDelete makes the IsCardsInfo result open
                // RefundActivity. It passes 1 where card delete passes 0.
                pendingDelete = false;
                presenter.showLoading(this);
                presenter.checkUnbindOrRefund(1);
                break;

            // nextText has no case, so a click that reaches here does nothing.
            default:
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void showWallet(double money,int state) {
        tvTotalMoney.setText("$ "+ MathUtil.roundStr(money));
        balanceState = state;
        ll_wallet_balance.setVisibility(state==0?View.GONE:View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Pending delayed refreshes are removed before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        dismissRebindDialog();
        super.onDestroy();
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onError(String msg) {
        presenter.hideLoading();
        if(!StrUtil.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        presenter.hideLoading();
        if (chooseTopUpDialog != null && chooseTopUpDialog.isShowing()){
            chooseTopUpDialog.dismiss();
        }

        if (deleteCardDialog != null && deleteCardDialog.isShowing()) {
            deleteCardDialog.dismiss();
        }

        if (vipNotifyDialog != null && vipNotifyDialog.isShowing()) {
            vipNotifyDialog.dismiss();
        }
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        presenter.showLoading(this);
        if (profileLoaded) {
            handler.postDelayed(this::refreshWalletData, 1200);
        } else {
            presenter.loadProfile();
            presenter.loadWallet();
            presenter.loadBankList();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(Object data) {
        // Example: a deposit of 1250 cents becomes 1250/100f = 12.5, shown as "$ " plus
        // MathUtil.roundStr(12.5).
        if (data instanceof ProfileInfo) {
            ProfileInfo info = (ProfileInfo) data;
            profileInfo = info;
            DataManager.getInstance().saveProfileInfo(info);
            if (profileInfo.getData() != null) {
                float deposit = profileInfo.getData().getDeposit()/100f;
                tvTotalDeposit.setText("$ "+ MathUtil.roundStr(deposit));
                btn_refund.setClickable(true);
                profileLoaded = true;
            }
            // Hides loading only if the bank list is already in; the bank branch checks
            // profileLoaded the same way.
            if (bankLoaded) {
                presenter.hideLoading();
            }
            updateTopUpState();
        } else if (data instanceof BankInfoResp) {
            BankInfoResp info = (BankInfoResp) data;
            if (profileLoaded) {
                presenter.hideLoading();
            }
            bankLoaded = true;
            bankInfo = info;
            // Both lists are cleared and refilled in place, so cardAdapter keeps its reference to
            // allBanks.
            if (bankInfo.getData() != null) {
                allBanks.clear();
                validBanks.clear();
                allBanks.addAll(bankInfo.getData());
                for (BankInfoResp.BankBean item : allBanks) {
                    // Expired cards stay in the visible list with a tip icon, but cannot be chosen
                    // for payment.
                    if (item.getIsExpired() == 1) {
                        continue;
                    }
                    validBanks.add(item);
                }
                DataManager.getInstance().saveBankInfo(bankInfo);
                cardAdapter.notifyDataSetChanged();
            }
            updateTopUpState();
        } else if (data instanceof ChargeInfo) {
            ChargeInfo info = (ChargeInfo) data;
            walletItems.add(0, new AdapterItem(AdapterItem.TYPE_CHARGE, info));
            chargeLoaded = true;
        } else if (data instanceof ProductInfo) {
            ProductInfo info = (ProductInfo) data;
            walletItems.add(new AdapterItem(AdapterItem.TYPE_PRODUCT, info));
            productLoaded = true;
        } else if (data instanceof IsCardsInfo) {
            // Answer to checkUnbindOrRefund; pendingDelete picks the branch.
            presenter.hideLoading();
            if (pendingDelete) {
                // A delete dialog that is already showing stops a second one.
                if (deleteCardDialog != null && deleteCardDialog.isShowing()) {
                    return;
                }
                deleteCardDialog = DialogUtil.getInstance().showDeleteCard(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming closes the dialog and deletes selectedCardId; the reply is
                        // handled in the BaseResponse branch under REQUEST_DELETE.
                        if (deleteCardDialog != null && deleteCardDialog.isShowing()) {
                            deleteCardDialog.dismiss();
                        }
                        presenter.showLoading(WalletActivity.this);
                        presenter.deleteBank2(selectedCardId);
                    }
                });
            } else {
                RefundActivity.start(this,bankInfo);
            }
        } else if (data instanceof BaseResponse) {
            presenter.hideLoading();
            // The BaseResponse is read by pendingAction. The delete case reloads the bank list,
            // and the BankInfoResp branch then refreshes the cards.
            if(pendingAction == REQUEST_DELETE){
                ToastUtils.showToast(getString(R.string.text_delete_succ));
                presenter.loadBankList();
            }else if(pendingAction == REQUEST_ADD){
                ToastUtils.showToast(getString(R.string.text_add_succ));
                presenter.loadBankList();
            }else if(pendingAction == REQUEST_SET_DEFAULT){
                ToastUtils.showToast(getString(R.string.text_set_succ));
            }
        }

        // Checked after every result, so the dialog is built by whichever of charge or product
        // arrives second.
        if (productLoaded && chargeLoaded) {
            productLoaded = false;
            chargeLoaded = false;
            presenter.hideLoading();
            // Wraps validBanks in a new BankInfoResp so the purchase adapter only offers
            // non-expired cards.
            BankInfoResp chooseBanks = new BankInfoResp();
            chooseBanks.setData(validBanks);
            WalletProductAdapter mAdapter = new WalletProductAdapter(walletItems, WalletActivity.this, balanceState, chooseBanks, new WalletProductAdapter.PurchaseListener() {
                @Override
                public void onPurchase(int type, BankInfoResp finalBankInfo, int itemId, int position) {
                    // VIP users (vipType above 0) get a confirm dialog first; other users go
                    // straight to RentalPayActivity with the item's type.
                    if (profileInfo != null && profileInfo.getData() != null && profileInfo.getData().getVipType() > 0) {
                        showVipNotifyDialog(finalBankInfo, itemId, position);
                    } else {
                        RentalPayActivity.launchWithId(WalletActivity.this, type, itemId, position);
                    }
                }
            });
            // Kept in chooseTopUpDialog so onPause can dismiss it.
            chooseTopUpDialog = DialogUtil.getInstance().showChooseTopUp(this, mAdapter);
        }
    }
}
