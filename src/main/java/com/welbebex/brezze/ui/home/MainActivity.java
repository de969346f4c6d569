/*
 * Drives the home screen: a Google map of branches grouped into clusters, a slide-out drawer of
 * account shortcuts, and bottom panels that track the user's rental order. HomePresenter does the
 * loading and calls back into showHomeList, showWallet, onSuccess and onError; onSuccess picks its
 * handling by the class of each response. On resume the screen reloads wallet, orders, profile,
 * news, bank and swap-purchase data and starts a 15-second poll of the order list, which onPause
 * stops; an order in the renting state also runs a one-second duration timer. A location fix,
 * whether from the permission grant or from onMapReady, is stored in DataManager, moves the camera
 * and reloads nearby branches. The order number, current order and rent/swap mode are shared
 * fields that intent extras, EventBus messages and order responses all update.
 */
package com.welbebex.brezze.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import callback.CameraIdleCallback;
import permission.PermissionCallback;
import callback.TickCallback;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.BusMain;
import com.welbebex.brezze.entity.CardPromptRes;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.entity.SwapBuyRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.App;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.branch.MerchantListActivity;
import com.welbebex.brezze.ui.branch.OutletActivity;
import com.welbebex.brezze.ui.home.impl.AddCardActivity;
import com.welbebex.brezze.ui.home.impl.H5Activity;
import com.welbebex.brezze.ui.home.impl.HelpActivity;
import com.welbebex.brezze.ui.home.impl.OffersActivity;
import com.welbebex.brezze.ui.home.impl.ProblemActivity;
import com.welbebex.brezze.ui.home.impl.RecordInfoActivity;
import com.welbebex.brezze.ui.home.impl.RecordsActivity;
import com.welbebex.brezze.ui.home.impl.RewardActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.ui.home.impl.SwapAdsActivity;
import com.welbebex.brezze.ui.home.impl.WalletActivity;
import com.welbebex.brezze.ui.home.presenter.HomePresenter;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.ui.mine.impl.ProfileActivity;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;
import com.welbebex.brezze.ui.mine.impl.SettingActivity;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.AnimationUtil;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.Constant;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.LanguageUtil;
import com.welbebex.brezze.utils.MapDistance;
import com.welbebex.brezze.utils.MapJumpUtil;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.MyLinearLayout;
import com.welbebex.brezze.widget.SlideMenu;
import com.welbebex.brezze.widget.ToolBar;

import views.HelpView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<HomePresenter> implements HelpView, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = "MainActivity";
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.main_durationText)
    TextView durationText;
    @BindView(R.id.downArrow)
    ImageView iv_downArrow;
    @BindView(R.id.upArrow)
    ImageView iv_upArrow;
    @BindView(R.id.tv_view)
    TextView tvViewOrder;
    @BindView(R.id.image_logo)
    ImageView imageLogo;
    @BindView(R.id.main_timeText)
    TextView timeText;
    @BindView(R.id.main_priceText)
    TextView priceText;
    private TextView memberText;
    private TextView walletText;
    private TextView pointText;
    private UserInfo userInfo;
    private int rentCount;
    /**
     * Subscription for the 15-second order-list poll. startPolling creates it, and
     * disposePollTimer cancels it from onPause and resetOrderState.
     */
    private Disposable durationTimer;
    /**
     * Elapsed time of the renting order in milliseconds. It is set from the order's creation time
     * and then advanced by 1000 on each tick of orderTimer.
     */
    private long orderDuration;
    private Dialog updateDialog;
    private Dialog rentInfoDialog;
    private Dialog rebindDialog;
    private Dialog messageDialog;
    private Dialog swapUnableDialog;
    private Dialog bioDialog;

    private SlideMenu slideMenu;
    private CircleImageView headImage;
    private ImageView vipImage;
    private TextView usernameText;
    @BindView(R.id.main_snoText)
    TextView txSNO;

    private LinearLayout swapLayout;
    //定位
    @BindView(R.id.main_dingwei)
    ImageView bt_dingWei;
    @BindView(R.id.main_report)
    ImageView bt_reported;
    @BindView(R.id.main_feedback)
    ImageView bt_feedback;

    @BindView(R.id.cv_unpaid_container)
    CardView cvUnpaidContainer;
    @BindView(R.id.ll_main_scan)
    RelativeLayout llScan;
    @BindView(R.id.rg_pbAction)
    RadioGroup rgPbAction;
    @BindView(R.id.tv_scanAction)
    TextView tvScanAction;
    @BindView(R.id.cv_plan_container)
    CardView cvPlanContainer;
    private Dialog pricePlanDialog;
    @BindView(R.id.ll_priceplan_content)
    LinearLayout ll_PriceplanContent;
    @BindView(R.id.iv_plan_forward)
    ImageView ivPlanForward;
    @BindView(R.id.iv_unpaid_forward)
    ImageView ivUnpaidForward;
    @BindView(R.id.iv_buy_banner)
    ImageView ivBuyBanner;
    @BindView(R.id.parentLayout)
    MyLinearLayout ll_parentLayout;
    @BindView(R.id.main_branchs)
    ImageView ivBranchList;
    @BindView(R.id.minLayout)
    LinearLayout ll_minLayout;
    @BindView(R.id.main_rentLayout)
    ConstraintLayout ll_rentLayout;
    @BindView(R.id.rb_rent)
    RadioButton rbRent;
    @BindView(R.id.rb_swap)
    RadioButton rbSwapping;
    // 商铺信息
    @BindView(R.id.main_branchLayout)
    LinearLayout ll_branchLayout;
    @BindView(R.id.main_distance)
    TextView tvDistance;
    @BindView(R.id.home_branch_name)
    TextView tvBranchName;
    @BindView(R.id.home_local)
    TextView tvLocalAddress;
    @BindView(R.id.home_branch_state)
    TextView tvBranchState;
    @BindView(R.id.home_rent)
    TextView tv_rent;
    @BindView(R.id.home_return)
    TextView tv_return;
    @BindView(R.id.main_go)
    LinearLayout ll_go;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares against it to
     * spot a second press within 2 seconds.
     */
    private long lastBackPressTime;
    private LocationManager locationManager;

    private GoogleMap googleMap;
    private CameraPosition lastCameraPosition;

    /**
     * Zoom used when the camera follows a location fix (onMapReady, updateLocation). locateZoom is
     * the closer zoom used by the locate button.
     */
    private final float defaultZoom = 10.0f;
    private float locateZoom = 16f;
    /**
     * Set to true only by enableMyLocation once both the map and the cluster manager exist. The
     * locate button, onResume and updateLocation check it to decide whether to ask for permission
     * again or to report the position.
     */
    private boolean myLocationEnabled = false;
    /**
     * Time of the last requestLocationPermission call. onResume asks again only when more than
     * 3000 ms have passed, so quick resume cycles do not stack permission requests.
     */
    private long lastLocationRequestTime = 0L;

    // cluster
    private BranchClusterManager<HomeListInfo.DataBean> branchClusterManager;
    /**
     * Branches last passed to showHomeList. openSearch hands this list to the search screen. It is
     * filled only when the map and cluster manager already exist.
     */
    List<HomeListInfo.DataBean> branchList = new ArrayList<>();
    /**
     * Marker icons for open branches that have both counts non-zero, indexed by branch type minus
     * one. Type 1 uses index 0 and type 12 uses index 11. All three icon arrays must keep the same
     * 12 entries in the same order.
     */
    private int[] branchIcons = new int[]{
            R.drawable.ic_branch_resturant,
            R.drawable.ic_branch_bar,
            R.drawable.ic_branch_hotel,
            R.drawable.ic_branch_cinema,
            R.drawable.ic_branch_cafe,
            R.drawable.ic_branch_transport,
            R.drawable.ic_branch_gym,
            R.drawable.ic_branch_place,
            R.drawable.ic_branch_shopping,
            R.drawable.ic_branch_retail,
            R.drawable.ic_branch_office,
            R.drawable.ic_branch_other,
    };
    /**
     * Marker icons for branches whose status is 0, indexed by the same type minus one as
     * branchIcons.
     */
    private int[] branchIconsOff = new int[]{
            R.drawable.ic_branch_resturant_off,
            R.drawable.ic_branch_bar_off,
            R.drawable.ic_branch_hotel_off,
            R.drawable.ic_branch_cinema_off,
            R.drawable.ic_branch_cafe_off,
            R.drawable.ic_branch_transport_off,
            R.drawable.ic_branch_gym_off,
            R.drawable.ic_branch_place_off,
            R.drawable.ic_branch_shopping_off,
            R.drawable.ic_branch_retail_off,
            R.drawable.ic_branch_office_off,
            R.drawable.ic_branch_other_off,
    };
    /**
     * Marker icons for open branches where the rent count or the return count is zero, indexed by
     * type minus one.
     */
    private int[] branchIconsRed = new int[]{
            R.drawable.ic_branch_resturant_r,
            R.drawable.ic_branch_bar_r,
            R.drawable.ic_branch_hotel_r,
            R.drawable.ic_branch_cinema_r,
            R.drawable.ic_branch_cafe_r,
            R.drawable.ic_branch_transport_r,
            R.drawable.ic_branch_gym_r,
            R.drawable.ic_branch_place_r,
            R.drawable.ic_branch_shopping_r,
            R.drawable.ic_branch_retail_r,
            R.drawable.ic_branch_office_r,
            R.drawable.ic_branch_other_r,
    };

    /**
     * Sets the price-plan card. rent decides whether the card is shown at all; show decides
     * whether its body is expanded and is kept in planExpanded. The arrow sits at 0 degrees when
     * expanded and 180 when collapsed.
     */
    private void updatePricePlanState(boolean rent, boolean show) {
        this.planExpanded = show;
        ivPlanForward.setRotation(show ? 0f : 180f);
        this.cvPlanContainer.setVisibility(rent ? View.VISIBLE : View.GONE);
        this.ll_PriceplanContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the home screen and finishes the calling activity, so the caller does not stay below
     * it in the back stack.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Runs once after the layout is set up. It registers for EventBus, applies a language restart,
     * reads the stored user, asks for location and marks the presenter ready. It then reads the
     * cost rules and version from the system config. A forced update returns early, which skips
     * the price plan, topic subscription, intent handling and the first branch load; onResume then
     * shows the update dialog instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvents() {
        super.initEvents();
        EventBus.getDefault().register(this);
        checkRestartLanguage();
        this.userInfo = DataManager.getInstance().getUserInfo();
        this.requestLocationPermission();
        // presenter.ready gates loadBankPrompt in onResume. Setting it here means the bank prompt
        // is only requested after this first setup has run.
        presenter.ready = true;
        // 从系统配置获取使用规则
        if (DataManager.getInstance().getSystemConfig() != null) {
            // The cost rule is split on the "&&&" separator. For example "rule text&&&notice text"
            // gives two parts: initPricePlan puts the first in the plan content and the second in
            // the notice.
            SystemConfig.DataBean.ConfigBean config = DataManager.getInstance().getSystemConfig().getData().getConfig();
            if (config != null) {
                // price plan
                this.costRules = config.getCost_rule().split("&&&");
            }

            // 检查版本
            SystemConfig.DataBean.VersionBean versionBean = DataManager.getInstance().getSystemConfig().getData().getVersion();
            // An update is forced only when compareVersion of the installed version against the
            // server version is negative.
            String curVersion = ToolUtils.getAppVersionName(this);
            // An update is forced only when a download link exists, the build is not a debug one
            // and the flag is set.
            if (versionBean != null && !TextUtils.isEmpty(versionBean.getDownload()) && ToolUtils.compareVersion(curVersion, versionBean.getVersion()) < 0
                    && versionBean.getIsDebug() == 0 && versionBean.getIsForce() == 1) {
                forceUpdate = true;
                downloadUrl = versionBean.getDownload();
                return;
            }
        }


        // These steps run only when no forced update was found above.
        initPricePlan();

        subscribeTopics();

        handleIntent(this.getIntent());

        // The first branch load uses DataManager's default position. Later loads use the device
        // position through reportLocation.
        this.presenter.loadHomeList(DataManager.getInstance().getDefaultLatLng().longitude, DataManager.getInstance().getDefaultLatLng().latitude);
    }

    /**
     * When the activity was started with the boolean extra "restart" set, the app language is
     * applied again. Both initEvents and handleIntent call this, and each checks the activity's
     * current intent, not the one passed to handleIntent.
     */
    private void checkRestartLanguage() {
        if (this.getIntent() != null) {

            boolean isLanguageRestart = this.getIntent().getBooleanExtra("restart", false);

            if (isLanguageRestart) {
                LanguageUtil.setApplicationLanguage(this);
            }
        }
    }

    /**
     * Acts on a push-style intent, from onCreate through initEvents or from onNewIntent. The
     * "msgtype" extra picks the action and "msg" carries its data. Unknown or missing types do
     * nothing.
     */
    private void handleIntent(Intent intent) {
        checkRestartLanguage();

        if (intent == null) {
            return;
        }

        String type = intent.getStringExtra("msgtype");
        String msg = intent.getStringExtra("msg");
        // "call" shows the complimentary-rental dialog. It reuses showDialog once it exists
        // instead of building a new one.
        if ("call".equals(type)) {
            if (showDialog != null) {
                showDialog.show();
            } else {
                showDialog = DialogUtil.getInstance().showWithTextDialog(this, App.languageManager.lookupString("text_complimentary_rental"));
            }
        } else if ("pay".equals(type)) {
            // 需要付款, 获取订单信息
            if (!TextUtils.isEmpty(msg)) {
                // For "pay", msg is taken as the order number. The poll starts at once so the
                // order list is fetched and selectCurrentOrder can pick this order.
                orderNo = msg;
                startPolling(0, 0);
            }
        } else if ("transfer".equals(type)
                || "system".equals(type)
                || "advert".equals(type)) {
            // 显示消息
            messageDialog = DialogUtil.getInstance().showWithTextDialog(this, msg);
        }
    }

    //订阅消息
    private void subscribeTopics() {
        // Subscription needs a logged-in user. The per-user topic joins uid and token, for example
        // uid 42 and token "t" give "id_42_t". A fixed shared topic is subscribed at the same
        // time.
        if (userInfo != null && userInfo.getData() != null) {
            String topic = "id_" + userInfo.getData().getUid() + "_" + userInfo.getData().getToken();
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            FirebaseMessaging.getInstance().subscribeToTopic("Singapore_Brezze");
        }
    }
    /**
     * Parts of the configured cost rule, or null when the config has no config block.
     * initPricePlan and the price-plan dialog read it.
     */
    private String[] costRules = null;
    /**
     * Fills the inline price-plan card from costRules. Each part is written only when it exists,
     * so a rule with no separator fills just the content. The arrow toggles the card open and
     * closed, and the card starts visible but collapsed.
     */
    private void initPricePlan() {
        TextView costRule = this.findViewById(R.id.pricePlan_content);
        TextView privacy = this.findViewById(R.id.pricePlan_notify);

        if (this.costRules != null && this.costRules.length > 0) {
            costRule.setText(this.costRules[0]);
        }

        if (this.costRules != null && this.costRules.length > 1) {
            privacy.setText(this.costRules[1]);
        }

        this.ivPlanForward.setOnClickListener(v -> {
            updatePricePlanState(true, !planExpanded);
        });

        updatePricePlanState(true, false);
    }

    /**
     * Styles the toolbar with the home logo. Its menu button opens the drawer and its search
     * button opens the branch search.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();

        setupToolBarStyle(toolBar, null, ToolBar.Style.STYLE_BLUE);
        toolBar.showHomeLogoView();
        toolBar.setOnMenuClick(() -> {
            openDrawer();
        });

        toolBar.setOnSearchClick(() -> {
            openSearch();
        });
    }

    private void openDrawer() {
        slideMenu.open();
    }

    /**
     * Search needs a logged-in user and Google Play services. It centres on the device position
     * when DataManager has one, or else on the default position.
     */
    private void openSearch() {
        if (this.userInfo == null) {
            ToastUtils.showToast(getString(R.string.text_please_login_first));
            return;
        }

        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            ToastUtils.showToast(getString(R.string.text_notsupport));
        } else {
            LatLng latLng = DataManager.getInstance().getLocalLatLng() != null ?
                    DataManager.getInstance().getLocalLatLng() :
                    DataManager.getInstance().getDefaultLatLng();

            SearchActivity.start(this, latLng.latitude, latLng.longitude, this.branchList);
        }
    }

    /**
     * Opens the partner sign-up form in the in-app web view; the user must be logged in.
     */
    private void openPartnerForm(View view) {
        if (this.userInfo == null) {
            ToastUtils.showToast(getString(R.string.text_please_login_first));
        } else {
            H5Activity.start(this, getString(R.string.text_partner), "https://jinshuju.net/f/3Bb5ns");
        }
    }

    /**
     * Looks up the drawer views, wires their clicks to onClick and sets up touch blocking, the
     * rent/swap toggle, the map fragment and the button animations.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initFragment() {
        super.initFragment();
        slideMenu = findViewById(R.id.drawer_layout);
        headImage = findViewById(R.id.main_head);
        vipImage = findViewById(R.id.main_vipImage);
        usernameText = findViewById(R.id.tv_main_username);
        memberText = findViewById(R.id.tv_main_member);
        pointText = findViewById(R.id.tv_main_point);
        walletText = findViewById(R.id.tv_main_wallet);
        swapLayout = findViewById(R.id.ll_main_swap);
        TextView txVersion = findViewById(R.id.main_tv_version);
        String version = ToolUtils.getAppVersionName(this);
        txVersion.setText("V " + version);

        findViewById(R.id.rl_main_user).setOnClickListener(this);
        findViewById(R.id.rl_main_wallet).setOnClickListener(this);
        findViewById(R.id.rl_familycircle).setOnClickListener(this);
        findViewById(R.id.ll_record).setOnClickListener(this);
        findViewById(R.id.ll_offers).setOnClickListener(this);
        findViewById(R.id.ll_reward).setOnClickListener(this);
        findViewById(R.id.ll_main_help).setOnClickListener(this);
        findViewById(R.id.ll_main_feedback).setOnClickListener(this);
        findViewById(R.id.btn_buyAction).setOnClickListener(this);
        findViewById(R.id.ll_main_setting).setOnClickListener(this);
        this.ivBuyBanner.setOnClickListener(this);
        swapLayout.setOnClickListener(this);

        // The parent layout is given the slide menu, presumably so it can work with the drawer's
        // drag state.
        this.ll_parentLayout.setSlideMenu(slideMenu);

        findViewById(R.id.closeDrawer).setOnClickListener(this);
        TextView tvPartner = findViewById(R.id.main_btn_partner);
        ToolUtils.addLine(tvPartner);
        tvPartner.setOnClickListener(view -> openPartnerForm(view));


        // Listeners that return true consume every touch, so a touch on the drawer or on the order
        // panels does not reach the map underneath.
        findViewById(R.id.main_leftLayout).setOnTouchListener((view, motionEvent) -> true);

        this.ll_minLayout.setOnTouchListener((view, motionEvent) -> true);
        this.ll_rentLayout.setOnTouchListener((view, motionEvent) -> true);

        // Switching to rent shows the plan card only when there is no order number. Switching to
        // swap hides it and, if the user has no battery purchase, shows the swap-unavailable
        // dialog. rentMode then decides what the scan button does.
        this.rgPbAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_rent) {
                    tvScanAction.setText(MainActivity.this.getString(R.string.left_scan_rent));
                    MainActivity.this.rentMode = true;
                    updatePricePlanState(StrUtil.isEmpty(orderNo), planExpanded);
                } else {
                    tvScanAction.setText(MainActivity.this.getString(R.string.left_scan_swap));
                    updatePricePlanState(false, planExpanded);
                    MainActivity.this.rentMode = false;
                    if (!DataManager.getInstance().haveBuyRecord) {
                        showSwapUnableDialog();
                    }
                }
            }
        });
        // Swap stays disabled until setHaveBuyRecord reports the purchase status from the
        // SwapBuyRes response.
        this.rbSwapping.setEnabled(false);

        // map
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is ready; until then googleMap and branchClusterManager are
        // null.
        mapFragment.getMapAsync(this);

        AnimationUtil.ScaleAnimation(ivBranchList);
        AnimationUtil.ScaleAnimation(bt_dingWei);
        AnimationUtil.ScaleAnimation(bt_reported);
        AnimationUtil.ScaleAnimation(bt_feedback);
    }

    /**
     * Drawer menu items are not handled through this listener, and returning false leaves every
     * item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Asks for fine and coarse location. On grant it turns on the map's own location layer and
     * uses the last known fix from the best provider, or falls back to the fused provider. It then
     * asks for notification permission. A denial only shows a toast.
     */
    public void requestLocationPermission() {
        this.lastLocationRequestTime = System.currentTimeMillis();

        BaseActivity.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                },
                new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                        ToastUtils.showToast(MainActivity.this.getString(R.string.Please_enable_location_permissions));

                    }

                    @Override
                    public void onGranted() {
                        try {
                            // enableMyLocation returns without effect until the map and cluster
                            // manager exist; onMapReady calls it again in that case.
                            if (!myLocationEnabled) {
                                enableMyLocation();
                            }

                            if (locationManager == null) {
                                locationManager = (LocationManager) MainActivity.this.getSystemService(Context.LOCATION_SERVICE);
                            }
                            // getBestProvider with enabledOnly false can return a provider that is
                            // switched off, and then its last fix may be null, which sends the
                            // request on to the fused client.
                            String bestProvider = locationManager.getBestProvider(new Criteria(), false);
                            Location location = locationManager.getLastKnownLocation(bestProvider);
                            if (location != null) {
                                updateLocation(location, true);
                            } else {
                                requestLastLocation();
                            }

                            // 请求通知权限
                            requestNotificationPermission();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取上一次定位的位置
    private void requestLastLocation() {
        try {
            // The fused client's last location comes back through a Task, so onLastLocationResult
            // applies it later on the main thread.
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationClient.getLastLocation().addOnCompleteListener(this::onLastLocationResult);
        } catch (SecurityException ex) {
            Log.e("Exception: %s", ex.getMessage());
        }
    }

    /**
     * Notification permission exists only from API 33. It is requested only when not yet granted
     * and when the system would not show a rationale; the result is not used.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Launcher for the notification permission request. It is registered in an instance
     * initializer because registerForActivityResult must be called before the activity is started.
     */
    private final ActivityResultLauncher<String> permissionLauncher;

    {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), MainActivity::onPermissionResult);
    }

    private static void onPermissionResult(Boolean granted) {
    }


    /**
     * Presenter callback for the wallet. Any positive balance is shown with a dollar sign, and
     * zero or negative clears the text. The rent count is kept for RecordInfoActivity.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showWallet(double balance, int rentCount) {
        if (balance > 0) {
            walletText.setText("$" + MathUtil.roundStr(balance));
        } else {
            walletText.setText("");
        }
        this.rentCount = rentCount;
    }

    /**
     * Handles the map buttons and the order panels. AntiShakeUtil drops repeated taps on the same
     * view. Most actions need a logged-in user; the branch list and scan buttons also open the
     * login screen.
     */
    @OnClick({R.id.tv_pricePlan, R.id.main_branchs, R.id.main_dingwei, R.id.upArrow, R.id.downArrow, R.id.ll_main_scan, R.id.main_feedback, R.id.main_report, R.id.tv_view, R.id.iv_unpaid_forward})
    public void onViewClicked(View view) {
        // 防止重复点击
        if (AntiShakeUtil.isInvalidClick(view)) return;
        switch (view.getId()) {
            case R.id.tv_pricePlan:
                showPricePlanDialog();
                break;
            // Both the unpaid card's arrow and the view-order text open the current order's
            // details together with the rent count from showWallet.
            case R.id.iv_unpaid_forward:
            case R.id.tv_view:
                // 跳转到订单页面
                if (this.orderNo != null) {
                    RecordInfoActivity.start(this, this.orderNo, this.rentCount);
                }
                break;
            // The up arrow collapses the full rent panel to the small bar, and the down arrow
            // expands it again. downArrowPressed remembers the choice so a later order refresh
            // keeps the same panel.
            case R.id.upArrow:
                downArrowPressed = true;
                showRentLayout(true, false);
                break;
            case R.id.downArrow:
                downArrowPressed = false;
                showRentLayout(true, true);
                break;
            case R.id.main_branchs:
                //附近商户信息
                if (this.userInfo == null) {
                    LoginActivity.startLoginActivity(this);
                    ToastUtils.showToast(getString(R.string.text_please_login_first));
                    return;
                } else {
                    startActivity(new Intent(this, MerchantListActivity.class));
                }
                break;
            case R.id.main_report:
                // 跳转到问题上报管理
                if (this.userInfo == null) {
                    ToastUtils.showToast(getString(R.string.text_please_login_first));
                } else {
                    ProblemActivity.startWithOrder(this, this.orderNo);
                }
                break;
            case R.id.main_feedback:
                if (this.userInfo == null) {
                    ToastUtils.showToast(getString(R.string.text_please_login_first));
                } else {
                    FeedbackActivity.start(this,0,"");
                }
                break;
            case R.id.main_dingwei:
                //定位，点击调整到个人位置
                if (this.userInfo == null) {
                    ToastUtils.showToast(getString(R.string.text_please_login_first));
                    return;
                }
                // Locating needs Google Play services and an enabled location layer. Without the
                // layer, permission is requested again. With it, the camera jumps to the stored
                // position at zoom 16 and branches around it are reloaded.
                int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                if (errorCode != ConnectionResult.SUCCESS) {
                    ToastUtils.showToast(getString(R.string.text_notsupport));
                } else if (!myLocationEnabled) {
                    requestLocationPermission();
                } else {
                    LatLng latLng = DataManager.getInstance().getLocalLatLng();
                    if (latLng == null || googleMap == null) {
                        ToastUtils.showToast(getString(R.string.text_location_failure));
                    } else {
                        moveCameraTo(latLng, locateZoom);
                        //上报当前位置
                        reportLocation(latLng.longitude, latLng.latitude);
                    }
                }
                break;
            // In rent mode a scan is allowed when there is no order number, or for users of type 3
            // even when there is one; it first asks the presenter for the bank-card status. In
            // swap mode, users without a battery purchase are sent to the purchase screen and
            // others to the scanner with type 3.
            case R.id.ll_main_scan:
                if (this.userInfo == null) {
                    ToastUtils.showToast(getString(R.string.text_please_login_first));
                    LoginActivity.startLoginActivity(this);
                    return;
                }
                if (rentMode) {
                    if (this.userInfo.getData().getType() == 3 || TextUtils.isEmpty(this.orderNo)) {
                        this.presenter.showLoading(this);
                        this.presenter.loadBankCardStatus();
                    } else {
                        ToastUtils.showToast(getString(R.string.text_completed_order));
                    }
                } else {
                    // 换电池
                    if (!DataManager.getInstance().haveBuyRecord) {
                        ReportLostActivity.start(this);
                    } else {
                        RichScanActivity.startWithType(this, 3);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds all branch markers from a fresh list. The map is cleared and the cluster manager
     * emptied first so old markers are not left behind. Only branches with a type from 1 to 12 are
     * added, which keeps item.getType() - 1 inside the 12-entry icon arrays used by
     * BranchRenderer.
     */
    @Override
    public void showHomeList(List<HomeListInfo.DataBean> list) {
        this.presenter.hideLoading();

        if (this.branchList == null) {
            this.branchList = new ArrayList<>();
        }
        this.branchList.clear();

        // If the map is not ready yet, the list is dropped and branchList stays empty until the
        // next load.
        if (this.googleMap != null && this.branchClusterManager != null) {
            this.googleMap.clear();
            this.branchClusterManager.clearItems();
            this.branchList.addAll(list);

            // cluster item
            for (HomeListInfo.DataBean branch : this.branchList) {
                if (branch.getType() <= 12 && branch.getType() > 0) {
                    // Each branch is copied into a new item built from its latitude and longitude,
                    // with only the fields the renderer and the info panel read.
                    HomeListInfo.DataBean dataBean = new HomeListInfo.DataBean(branch.getLat(), branch.getLng());
                    dataBean.setType(branch.getType());
                    dataBean.setStatus(branch.getStatus());
                    dataBean.setId(branch.getId());
                    dataBean.setName(branch.getName());
                    dataBean.setAddress(branch.getAddress());
                    dataBean.setImg(branch.getImg());
                    dataBean.setPosit(branch.getPosit());
                    dataBean.setNoposit(branch.getNoposit());
                    this.branchClusterManager.addItem(dataBean);
                }
            }

            // cluster() re-groups the added items and redraws markers through BranchRenderer.
            this.branchClusterManager.cluster();
        }
    }

    /**
     * Stores the swap purchase status for the whole app and enables the swap option from then on,
     * whatever the status.
     */
    @Override
    public void setHaveBuyRecord(boolean haveRecord) {
        DataManager.getInstance().haveBuyRecord = haveRecord;
        this.rbSwapping.setEnabled(true);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    /**
     * Applies a branch picked in SearchActivity by moving the camera to it at zoom 16 without
     * animation. Missing extras fall back to 0.0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request REQUEST_LIST and result RESULT_SELECTED carries a chosen
        // position; missing extras fall back to 0.0.
        if (data != null && requestCode == SearchActivity.REQUEST_LIST && resultCode == SearchActivity.RESULT_SELECTED) {
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);
            if (googleMap != null) {
                // 创建新的CameraPosition
                LatLng latLng = new LatLng(latitude, longitude);
                CameraPosition newCameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(16.0f)
                        .build();
                CameraUpdate cameraUpdateAnimate = CameraUpdateFactory.newCameraPosition(newCameraPosition);
                googleMap.moveCamera(cameraUpdateAnimate);
            }
        }
    }

    /**
     * 收到返回键
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise two presses within 2000 ms finish every
        // activity. For example, presses at 0 ms and 1500 ms exit the app, but a second press at
        // 2500 ms only shows the toast again and restarts the window.
        if (slideMenu.getCurrentState() != SlideMenu.DragState.Close) {
            slideMenu.close();
        } else if (System.currentTimeMillis() - this.lastBackPressTime < 2000) {
            ActivityHelper.getAppManager().finishAll();
        } else {
            ToastUtils.showToast(getString(R.string.text_exit));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Drawer and banner clicks. All of them need a logged-in user; otherwise the login screen
     * opens with a toast.
     */
    @Override
    public void onClick(View v) {
        if (this.userInfo == null) {
            LoginActivity.startLoginActivity(this);
            ToastUtils.showToast(getString(R.string.text_please_login_first));
            return;
        }

        switch (v.getId()) {
            case R.id.btn_buyAction:
                // The buy button opens the battery purchase screen linked to the current order
                // only when an order with an order number is loaded; otherwise the tap does
                // nothing.
                if (this.currentOrder != null && !StrUtil.isEmpty(this.currentOrder.getOrderno())) {
                    ReportLostActivity.startWithOrder(this, this.currentOrder.getOrderno());
                }
                break;
            case R.id.iv_buy_banner:
                // The banner links the purchase to the current order only while that order is
                // renting; otherwise it opens the plain purchase screen.
                if (this.currentOrder != null && this.currentOrder.getStatus() == Constant.OrderState.RENTING) {
                    ReportLostActivity.startWithOrder(this, this.currentOrder.getOrderno());
                } else {
                    ReportLostActivity.start(this);
                }
                break;
            //个人中心
            case R.id.rl_main_user:
                if (this.userInfo == null) {
                    LoginActivity.startLoginActivity(this);
                    this.finish();
                } else {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.rl_main_wallet:
                Intent intent1 = new Intent(this, WalletActivity.class);
                this.startActivity(intent1);
                break;
            // The swap row opens the swap screen only after a battery purchase; otherwise it
            // explains that swap is unavailable.
            case R.id.ll_main_swap:
                if (!DataManager.getInstance().haveBuyRecord) {
                    showSwapUnableDialog();
                } else {
                    SwapAdsActivity.launch(this);
                }
                break;
            case R.id.ll_record:
                Intent intent2 = new Intent(this, RecordsActivity.class);
                this.startActivity(intent2);
                break;
            case R.id.ll_offers:
                Intent intent3 = new Intent(this, OffersActivity.class);
                this.startActivity(intent3);
                break;
            case R.id.ll_reward:
                Intent intent4 = new Intent(this, RewardActivity.class);
                startActivity(intent4);
                break;

            case R.id.ll_main_help:
                Intent intent5 = new Intent(this, HelpActivity.class);
                this.startActivity(intent5);
                break;
            case R.id.ll_main_feedback:
                Intent intent6 = new Intent(this, FeedbackActivity.class);
                this.startActivity(intent6);
                break;
            case R.id.ll_main_setting:
                Intent intent7 = new Intent(this, SettingActivity.class);
                this.startActivity(intent7);
                break;
        }
    }

    /**
     * Stops the order timer and dismisses every dialog this screen holds before the window goes
     * away, then unregisters from EventBus after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        disposeOrderTimer();

        if (this.promotionDialog != null) {
            this.promotionDialog.dismiss();
            this.promotionDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (rentInfoDialog != null) {
            rentInfoDialog.dismiss();
            rentInfoDialog = null;
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        dismissSwapDialog();
        dismissRebindDialog();
        dismissBioDialog();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void dismissBioDialog() {
        if (this.bioDialog != null) {
            this.bioDialog.dismiss();
            this.bioDialog = null;
        }
    }

    /**
     * Error codes "528" and "501" open the scan screen with reasons 528 and 1. Any other non-empty
     * message is shown as a toast, and an empty message only hides the loading state.
     */
    @Override
    public void onError(String msg) {
        presenter.hideLoading();

        if (!StrUtil.isEmpty(msg)) {
            if (msg.equals("528")) {
                RichScanActivity.startForReason(this, 528);
            } else if (msg.equals("501")) {
                RichScanActivity.startForReason(this, 1);
            } else {
                ToastUtils.showToast(this, msg, false);
            }
        }
    }

    /**
     * EventBus messages with code 101 carry a new order number as their payload. A null payload
     * leaves the current number unchanged, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgReceive(BusMain busMain) {
        if (busMain.getCode() == 101) {
            String orderNo = (String) busMain.getMsg();
            if (orderNo != null) {
                this.orderNo = orderNo;
            }
        }
    }

    /**
     * 地图准备完成
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Sets up the map in order: style, cluster manager and renderer, camera-idle saving, then
        // the location layer. The order matters because enableMyLocation returns early while
        // branchClusterManager is null.
        this.googleMap = googleMap;

        if (this.googleMap != null) {


            try {
                // The style JSON is read through the class loader from the packaged assets path. A
                // missing resource keeps the default map style, and a read error is only printed.
                InputStream styleStream = this.getClass().getClassLoader().getResourceAsStream("assets/map_style.json");
                if (styleStream != null) {
                    String styleJson = IOUtils.toString(styleStream, "UTF-8");
                    MapStyleOptions style = new MapStyleOptions(styleJson);
                    this.googleMap.setMapStyle(style);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            branchClusterManager = new BranchClusterManager<>(this, this.googleMap);
            this.branchClusterManager.setRenderer(new BranchRenderer(this, googleMap, branchClusterManager));

            // After the cluster manager has re-clustered on camera idle, the new camera position
            // is saved.
            branchClusterManager.setCameraIdleListener(() -> {
                // 保存相机位置
                saveCameraPosition();
            });

            // Only an already granted permission turns on the location layer here; a new grant
            // comes through requestLocationPermission. A stored fix moves the camera to zoom 10
            // and reloads nearby branches.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation();

                Location location = DataManager.getInstance().getLocation();
                if (location != null) {
                    moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()), defaultZoom);

                    reportLocation(location.getLongitude(), location.getLatitude());
                }
            }
        }
    }

    /**
     * Whether the price-plan body is expanded; kept across toggles and reapplied on resume and
     * mode switches.
     */
    private boolean planExpanded = false;
    /**
     * True for rent mode and false for swap mode. It decides the scan button action and whether
     * the plan card may show.
     */
    private boolean rentMode = true;
    /**
     * Set in initEvents when the server requires an update. onResume then only shows the update
     * dialog for downloadUrl and skips all loading.
     */
    private boolean forceUpdate = false;
    private String downloadUrl = "";

    /**
     * A new intent for the running activity goes through the same message handling as the first
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing fallbackShown lets the next empty order list apply the plan-card state again
        // after the screen returns.
        this.fallbackShown = false;

        if (this.pricePlanDialog != null && this.pricePlanDialog.isShowing()) {
            this.pricePlanDialog.dismiss();
        }
        // Polling stops while the screen is not visible, and onResume starts it again for a
        // logged-in user.
        disposePollTimer();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Refreshes the drawer header and the data every time the screen shows. The avatar, name,
     * points and VIP crown come from the stored user and profile. A forced update stops here with
     * the update dialog. Otherwise a logged-in user gets wallet, orders, polling, bank prompt,
     * profile, news, bank list and swap-purchase loads.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {

        super.onResume();

        slideMenu.getCurrentState();

        userInfo = DataManager.getInstance().getUserInfo();
        ProfileInfo profileInfo = DataManager.getInstance().getProfileInfo();

        if (userInfo != null && userInfo.getData() != null) {
            // A head value starting with "http" is loaded as is; any other value is taken as a
            // path and joined to the base URL from the "brezze.api.url" system property.
            if (userInfo.getData() != null && userInfo.getData().getHead().startsWith("http")) {
                Glide.with(this).asBitmap().load(userInfo.getData().getHead()).placeholder(R.drawable.ic_profile_head).error(R.drawable.ic_profile_head).into(headImage);
            } else {
                Glide.with(getApplication()).asBitmap().load(System.getProperty("brezze.api.url", "https://api.sharing-service.example/") + userInfo.getData().getHead()).placeholder(R.drawable.ic_profile_head).error(R.drawable.ic_profile_head).into(headImage);
            }

            usernameText.setText(userInfo.getData().getName());
            pointText.setText(getString(R.string.left_money) + userInfo.getData().getPoint());
        } else {
            vipImage.setVisibility(View.GONE);
            memberText.setText("");
            Glide.with(getApplication()).load(R.drawable.ic_profile_head).into(headImage);
            usernameText.setText(getString(R.string.text_click_login));
            pointText.setText(getString(R.string.left_money) + "0");
        }

        // VIP type 1 shows the blue crown, and types 2 and 3 share the other crown; any other type
        // hides it. With no stored profile the wallet text is cleared.
        if (profileInfo != null) {
            if (profileInfo.getData().getVipType() == 1) {
                vipImage.setImageResource(R.drawable.ic_profile_king_blue);
                vipImage.setVisibility(View.VISIBLE);
            } else if (profileInfo.getData().getVipType() == 3) {
                vipImage.setImageResource(R.drawable.ic_left_king);
                vipImage.setVisibility(View.VISIBLE);
            } else if (profileInfo.getData().getVipType() == 2) {
                vipImage.setImageResource(R.drawable.ic_left_king);
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
        } else {
            walletText.setText("");
        }

        if (forceUpdate) {
            if (this.updateDialog == null || !this.updateDialog.isShowing()) {
                this.updateDialog = DialogUtil.getInstance().showWebUpdateDialog(this, downloadUrl);
            }
            return;
        }

        // Location is asked for again only when the layer is still off and the last request was
        // more than 3000 ms ago. For example, a request at 0 ms and a resume at 2000 ms do not ask
        // again.
        if (!this.myLocationEnabled && System.currentTimeMillis() - lastLocationRequestTime > 3000L) {
            this.requestLocationPermission();
        }
        if (this.userInfo != null && this.userInfo.getData() != null) {
            presenter.loadWallet();
            presenter.loadOrderList();
            // The poll's first tick fires at once, so the order list is requested a second time
            // right after loadOrderList.
            startPolling(0, 0);

            if (presenter.ready)
                presenter.loadBankPrompt();

            presenter.loadProfile(); presenter.loadNews(0); presenter.loadBankList();
            presenter.loadSwapBuy();

            // The biometric prompt appears only while the bio-notify flag is 0 and the device can
            // use strong biometrics. showBioDialog stores 1 first, so the prompt shows once.
            if (DataManager.getInstance().getBioNotify() == 0) {
                boolean biometricEnabled = BiometricManager.from(getApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
                if (biometricEnabled) {
                    showBioDialog();
                }
            }
        } else {
            ToastUtils.showToast(getString(R.string.text_please_login_first));
        }

        // A "body" extra is shown once in a message dialog; removing it from the intent stops it
        // from showing again on the next resume.
        String body = this.getIntent().getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            this.getIntent().removeExtra("body");
            messageDialog = DialogUtil.getInstance().showWithTextDialog(this, body);
        }

        if (DataManager.getInstance().isShowRentInfo()) {
            DataManager.getInstance().setShowRentInfo(false);
            rentInfoDialog = DialogUtil.getInstance().showWithTextDialog(this, this.getString(R.string.text_info_scan));
        }

        // The plan card shows in rent mode only when there is no order number; swap mode always
        // hides it, and the expanded state is kept.
        if (rentMode) {
            updatePricePlanState(StrUtil.isEmpty(orderNo), planExpanded);
        } else {
            updatePricePlanState(false, planExpanded);
        }
    }

    /**
     * The flag is saved before the dialog shows, so the prompt will not come back even if the
     * dialog is dismissed. The negative button opens settings and the positive one does nothing.
     */
    private void showBioDialog() {
        DataManager.getInstance().saveBioNotify(1);
        this.bioDialog = DialogUtil.getInstance().warningGeneralDialog(
                this,
                this.getResources().getString(R.string.home_Alert_bio_title),
                this.getResources().getString(R.string.home_Alert_bio_content),
                this.getResources().getString(R.string.home_tx_SetUp),
                this.getResources().getString(R.string.home_tx_NotNow),
                false,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onPositiveClick(String content) {

                    }

                    @Override
                    public void onNegativeClick() {
                        SettingActivity.launch(MainActivity.this);
                    }
                });
    }

    /**
     * A result that needs no display only ends the loading state.
     */
    @Override
    public void onResult(Object data) {
        this.presenter.hideLoading();
    }

    /**
     * Order number on show; an empty string means no order. It comes from a "pay" intent, EventBus
     * code 101 or selectCurrentOrder, and resetOrderState clears it.
     */
    private String orderNo = "";
    /**
     * Order shown in the rent or unpaid panel, chosen by selectCurrentOrder from rentOrders.
     */
    private QueryBorrowResponse.RentOrder currentOrder = null;
    private Dialog showDialog;
    /**
     * Guards the empty-order branch of onSuccess so the plan card is reset only once per visit,
     * not on every 15-second poll.
     */
    private boolean fallbackShown = false;
    private List<QueryBorrowResponse.RentOrder> rentOrders;

    /**
     * Presenter success callback. It picks the handling by the response class: profile, swap
     * purchase, news, card prompt, bank list, expired card or rental, and order list. The
     * readiness setters tell the presenter that each of the wallet, coupon, list and bank steps
     * has finished.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onSuccess(Object data) {

        // Updates the crown, saves the profile and copies its points into the stored user so the
        // drawer and later reads agree.
        if (data instanceof ProfileInfo) {
            presenter.hideLoading();
            ProfileInfo profileInfo = (ProfileInfo) data;
            if (profileInfo.getData().getVipType() == 1) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.ic_profile_king_blue);
            } else if (profileInfo.getData().getVipType() == 3) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.ic_left_king);
            } else if (profileInfo.getData().getVipType() == 2) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.ic_left_king);
            } else {
                vipImage.setVisibility(View.GONE);
            }

            DataManager.getInstance().saveProfileInfo(profileInfo);

            if (this.userInfo != null) {
                this.userInfo.getData().setPoint(profileInfo.getData().getPoint());
                DataManager.getInstance().saveUserInfo(userInfo);
            }
            pointText.setText(getString(R.string.left_money) + profileInfo.getData().getPoint());
        } else if (data instanceof SwapBuyRes) {
            SwapBuyRes res = (SwapBuyRes) data;

            if (res.getData() != null) {
                setHaveBuyRecord(res.getData().getStatus() == 1);
            }

            this.presenter.setWalletReady(true);
        } else if (data instanceof NewsInfo) {
            NewsInfo newsInfo = (NewsInfo) data;
            // Any non-empty news list shows the promotion coupon dialog, which onDestroy
            // dismisses.
            if (newsInfo.getData() != null && newsInfo.getData().size() > 0) {
                this.promotionDialog = DialogUtil.getInstance().showPromotionCoupon(this);
            }

            this.presenter.setCouponReady(true);
        } else if (data instanceof CardPromptRes) {
            CardPromptRes resp = (CardPromptRes) data;
            if (resp.getData() != null) {
                // The prompt flag is saved for the whole app, and the presenter then decides from
                // it whether the rebind dialog should show.
                DataManager.getInstance().isCheckReBind = resp.getData().isPromptFlag();
                if (this.presenter.shouldShowRebind()) {
                    showRebindDialog(true);
                }
            }

            this.presenter.setListReady(true);
        } else if (data instanceof BankInfoResp) {
            BankInfoResp resp = (BankInfoResp) data;
            if (resp.getData() != null) {
                DataManager.getInstance().saveBankInfo(resp);
            }
            this.presenter.setBankReady(true);
        } else if (data instanceof BankCardExpiredOrRentInfo) {
            // An expired-card or rent-info response sends the user to the scan screen with reason
            // 0.
            RichScanActivity.startForReason(this, 0);
        } else if (data instanceof QueryBorrowResponse) {
            // Order list from loadOrderList or the poll. An empty list clears every order state
            // and panel. A non-empty list hides the plan card and picks the current order. A
            // renting order shows the timer panel, an unpaid or deduct-failed order shows the
            // unpaid card, and any other status clears the state.
            QueryBorrowResponse queryBorrowResponse = (QueryBorrowResponse) data;
            if (queryBorrowResponse.getData() == null || queryBorrowResponse.getData().size() == 0) {
                resetOrderState();
                if (!fallbackShown) {
                    fallbackShown = true;
                    updatePricePlanState(rentMode, planExpanded);
                }
            } else {
                rentOrders = queryBorrowResponse.getData();
                updatePricePlanState(false, false);

                // selectCurrentOrder needs rentOrders to be non-empty, which the size check above
                // ensures; it always sets currentOrder here.
                this.selectCurrentOrder();

                if (currentOrder.getStatus() == Constant.OrderState.RENTING) {
                    String currentOrderNo = this.currentOrder.getOrderno();
                    String time = ToolUtils.getTimeOfEnglish(currentOrder.getCreate_time());
                    // The duration is now minus the creation time, both in ms. For example an
                    // order created 95,000 ms ago shows formatTime(95), and each later tick adds
                    // 1000.
                    orderDuration = System.currentTimeMillis() - currentOrder.getCreate_time();
                    // The old timer is disposed before a new one starts, so repeated polls do not
                    // stack timers that each add 1000 per second.
                    disposeOrderTimer();
                    orderTimer = this.startOrderTimer(orderDuration, new TickCallback() {
                        @Override
                        public void onTick(long count) {
                            orderDuration += 1000L;

                            // Text is only updated while the drawer is closed; orderDuration keeps
                            // counting either way.
                            if (slideMenu.getCurrentState() == SlideMenu.DragState.Close) {
                                durationText.setText(ToolUtils.formatTime(orderDuration / 1000));
                            }
                        }
                    });

                    // The rent panel stays in the state the user last chose with the arrows.
                    this.showRentLayout(true, !this.downArrowPressed);

                    if (slideMenu.getCurrentState() == SlideMenu.DragState.Close) {
                        txSNO.setText(getString(R.string.Public_OrderNo) + currentOrderNo);
                        durationText.setText(ToolUtils.formatTime(orderDuration / 1000));
                        timeText.setText(time + " - NOW");

                        // cost is treated as cents. For example 1250 shows "$ 12.50".
                        float cost = this.currentOrder.getCost();
                        priceText.setText("$ " + String.format("%.2f", cost / 100f));
                    }
                } else if (currentOrder.getStatus() == Constant.OrderState.UNPAID || currentOrder.getStatus() == Constant.OrderState.DEDUCT_FAILED) {
                    // Unpaid and deduct-failed orders show the unpaid card and hide both rent
                    // panels; the number from selectCurrentOrder stays set for the view-order
                    // button.
                    showRentLayout(false, false);
                } else {
                    resetOrderState();
                }
            }
        }
    }

    /**
     * Draws branch markers. Groups are drawn as clusters only above 8 items, so 9 or more nearby
     * branches merge and 8 or fewer show one by one.
     */
    class BranchRenderer extends DefaultClusterRenderer<HomeListInfo.DataBean> {

        BranchRenderer(Context context, GoogleMap map, ClusterManager<HomeListInfo.DataBean> clusterManager) {
            super(context, map, clusterManager);
        }


        @Override
        protected boolean shouldRenderAsCluster(Cluster<HomeListInfo.DataBean> cluster) {
            return cluster.getSize() > 8;
        }

        /**
         * Picks each branch's icon from its status and counts. Status 0 uses the off set.
         * Otherwise both the rent count and the return count must be non-zero for the normal icon,
         * and zero in either gives the red icon. Type 3 maps to index 2, the hotel icon in each
         * set.
         */
        @Override
        protected void onBeforeClusterItemRendered(HomeListInfo.DataBean item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);
            Bitmap bitmap;
            if (item.getStatus() == 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), branchIconsOff[item.getType() - 1]);
            } else {
                if (item.getNoposit() != 0 && item.getPosit() != 0) {
                    bitmap = BitmapFactory.decodeResource(getResources(), branchIcons[item.getType() - 1]);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), branchIconsRed[item.getType() - 1]);
                }
            }
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Cluster manager that also tells one callback when the camera stops, after the base class has
     * re-clustered. It must be the map's camera-idle listener for this to happen, which
     * enableMyLocation sets.
     */
    static class BranchClusterManager<T extends ClusterItem> extends ClusterManager<T> {
        public BranchClusterManager(Context context, GoogleMap map) {
            super(context, map);
        }

        public CameraIdleCallback getCameraIdleListener() {
            return cameraIdleListener;
        }

        public void setCameraIdleListener(CameraIdleCallback cameraIdleListener) {
            this.cameraIdleListener = cameraIdleListener;
        }

        /**
         * Called by onCameraIdle; null means only the re-clustering happens.
         */
        private CameraIdleCallback cameraIdleListener = null;

        public BranchClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
            super(context, map, markerManager);
        }

        @Override
        public void onCameraIdle() {
            super.onCameraIdle();

            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        }
    }

    /**
     * Keeps the latest camera position from the map; a null position keeps the previous one.
     */
    private void saveCameraPosition() {
        CameraPosition cameraPosition = this.googleMap.getCameraPosition();
        if (cameraPosition != null) {
            this.lastCameraPosition = cameraPosition;
        }
    }

    /**
     * True after the up arrow collapsed the rent panel; order refreshes then show the small bar
     * instead of the full panel.
     */
    private boolean downArrowPressed = false;

    private Dialog promotionDialog;

    /**
     * Clears all order state: both timers stop, the number, order and list are emptied, and every
     * order panel is hidden. The plan card is not changed here.
     */
    private void resetOrderState() {
        disposeOrderTimer();
        disposePollTimer();
        orderNo = "";
        currentOrder = null;
        rentOrders = null;
        ll_minLayout.setVisibility(View.GONE);
        ll_rentLayout.setVisibility(View.GONE);
        cvUnpaidContainer.setVisibility(View.GONE);
    }

    /**
     * Moves the camera without animation, and does nothing before the map is ready.
     */
    private void moveCameraTo(LatLng latLng, float zoom) {
        if (this.googleMap != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Reporting a position means reloading the branch list around it.
     */
    private void reportLocation(double longitude, double latitude) {
        presenter.loadHomeList(longitude, latitude);
    }

    /**
     * 停止订单计时
     */
    private void disposeOrderTimer() {
        if (orderTimer != null) {
            orderTimer.dispose();
        }
    }

    /**
     * One-second ticker for the renting order; disposeOrderTimer stops it on refresh, reset and
     * destroy.
     */
    private Disposable orderTimer = null;

    /**
     * show true selects the rent view: the unpaid card hides and open picks the full panel (true)
     * or the small bar (false). show false shows only the unpaid card.
     */
    private void showRentLayout(boolean show, boolean open) {

        if (show) {
            this.cvUnpaidContainer.setVisibility(View.GONE);
            this.ll_rentLayout.setVisibility(open ? View.VISIBLE : View.GONE);
            this.ll_minLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        } else {
            this.cvUnpaidContainer.setVisibility(View.VISIBLE);
            this.ll_rentLayout.setVisibility(View.GONE);
            this.ll_minLayout.setVisibility(View.GONE);
        }
    }

    // 选出当前要展示的订单：优先当前订单号，其次状态为1的订单，最后取第一条
    private void selectCurrentOrder() {
        // First pass, when an order number is set: a matching renting order wins. For a type 3
        // user a matching non-renting order clears the number and the search goes on, so the next
        // renting order in the list is taken instead. For other users the match is taken. With no
        // number set, the first renting order is taken.
        QueryBorrowResponse.RentOrder curOrder = null;
        for (QueryBorrowResponse.RentOrder order : this.rentOrders) {
            if (!StrUtil.isEmpty(this.orderNo)) {
                if (this.orderNo.equals(order.getOrderno())) {
                    if (order.getStatus() == Constant.OrderState.RENTING) {
                        curOrder = order;
                        break;
                    }

                    if (this.userInfo.getData().getType() == 3) {
                        this.orderNo = "";
                        continue;
                    }

                    curOrder = order;
                    break;
                }
            } else {
                if (order.getStatus() == Constant.OrderState.RENTING) {
                    this.orderNo = order.getOrderno();
                    curOrder = order;
                    break;
                }
            }
        }

        // The first pass found both a number and an order, so its choice stands.
        if (!StrUtil.isEmpty(this.orderNo) && curOrder != null) {
            this.currentOrder = curOrder;
            return;
        }

        // Second pass: the first renting order anywhere in the list. If none is found, the first
        // order is used. For example, orders [A unpaid, B done] with no number give A.
        for (QueryBorrowResponse.RentOrder order : this.rentOrders) {
            if (order.getStatus() == Constant.OrderState.RENTING) {
                this.orderNo = order.getOrderno();
                curOrder = order;
                break;
            }
        }

        if (StrUtil.isEmpty(this.orderNo) || curOrder == null) {
            this.orderNo = this.rentOrders.get(0).getOrderno();
            curOrder = this.rentOrders.get(0);
        }
        this.currentOrder = curOrder;
    }

    private void disposePollTimer() {
        if (this.durationTimer != null) {
            this.durationTimer.dispose();
        }
    }

    /**
     * The first argument is not used; the second is the delay before the first tick. The ticks
     * then repeat every 15 seconds, so startPolling(0, 0) fetches at 0 s, 15 s, 30 s and so on.
     * Each tick reloads the order list, whose response comes back through onSuccess.
     */
    private void startPolling(int startDelaySeconds, long intervalSeconds) {
        disposePollTimer();

        this.durationTimer = Observable.interval(intervalSeconds, 15, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
            onOrderTick(tick);
        });
    }

    private void onOrderTick(Long tick) throws Exception {
        this.presenter.loadOrderList();
    }

    /**
     * Shows at most one rebind dialog at a time. When recordBalance is true, either button tells
     * the presenter the prompt was seen. Confirming also opens the add-card screen.
     */
    private void showRebindDialog(boolean recordBalance) {
        if (this.rebindDialog != null && this.rebindDialog.isShowing()) {
            return;
        }
        this.rebindDialog = DialogUtil.getInstance().warningDialog(
                MainActivity.this,
                getResources().getString(R.string.dialog_important),
                getString(R.string.dialog_rebind_content),
                getString(R.string.home_tx_NotNow),
                getString(R.string.text_ok),
                true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (recordBalance) {
                            presenter.recordRebindShown();
                        }

                        AddCardActivity.start(MainActivity.this);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (recordBalance) {
                            presenter.recordRebindShown();
                        }
                    }
                });
    }

    private void dismissRebindDialog() {
        if (this.rebindDialog != null) {
            this.rebindDialog.dismiss();
            this.rebindDialog = null;
        }
    }

    /**
     * Rebuilds the price-plan dialog from costRules each time, after closing any open one, and
     * skips the work when the activity is finishing.
     */
    private void showPricePlanDialog() {
        if (this.isFinishing()) {
            return;
        }

        dismissPricePlanDialog();
        this.pricePlanDialog = DialogUtil.getInstance().showPricePlanDialog(MainActivity.this, costRules, null);
        this.pricePlanDialog.show();
    }

    private void dismissPricePlanDialog() {
        if (this.pricePlanDialog != null && this.pricePlanDialog.isShowing()) {
            this.pricePlanDialog.dismiss();
        }
    }

    /**
     * Both buttons close the dialog. Confirming opens battery purchase, linked to the current
     * order only while it is renting.
     */
    private void showSwapUnableDialog() {
        this.swapUnableDialog = DialogUtil.getInstance().swapUnableDialog(this, new DialogUtil.DialogListener() {
            @Override
            public void onNegativeClick() {
                dismissSwapDialog();
            }

            @Override
            public void onPositiveClick(String content) {
                dismissSwapDialog();

                if (currentOrder != null && currentOrder.getStatus() == Constant.OrderState.RENTING) {
                    ReportLostActivity.startWithOrder(MainActivity.this, currentOrder.getOrderno());
                } else {
                    ReportLostActivity.start(MainActivity.this);
                }
            }
        });
    }

    private void dismissSwapDialog() {
        if (swapUnableDialog != null) {
            swapUnableDialog.dismiss();
            swapUnableDialog = null;
        }
    }

    // branch info
    private void openMapNavigation(HomeListInfo.DataBean item, View view) {
        // Navigation uses the branch address when there is one, and its coordinates otherwise.
        if (item.getAddress() != null) {
            MapJumpUtil.jumpToGoogleMap(this, item.getAddress());
        } else {
            MapJumpUtil.jumpToGoogleMap(this, item.getLat(), item.getLng());
        }
    }

    /**
     * Fills the bottom branch panel for a tapped marker. Closed branches (status 0) show the state
     * text instead of the address. Without a device position the method stops before the distance,
     * image and panel display, so the panel stays hidden. It returns false either way, which
     * leaves the map's default marker handling in place.
     */
    private boolean showBranchInfo(HomeListInfo.DataBean item) {
        tvBranchName.setText(item.getName());
        if (item.getStatus() == 0) {
            tvLocalAddress.setVisibility(View.GONE);
            tvBranchState.setVisibility(View.VISIBLE);
        } else {
            tvLocalAddress.setText(item.getAddress());
            tvLocalAddress.setVisibility(View.VISIBLE);
            tvBranchState.setVisibility(View.GONE);
        }
        tv_rent.setText("" + item.getPosit());
        tv_return.setText("" + item.getNoposit());

        if (DataManager.getInstance().getLocalLatLng() == null) {
            return false;
        }

        // Distance from the device to the branch, passed as longitude then latitude for each
        // point.
        String distance = MapDistance.getInstance().getLongDistance(
                DataManager.getInstance().getLocalLatLng().longitude,
                DataManager.getInstance().getLocalLatLng().latitude,
                item.getPosition().longitude,
                item.getPosition().latitude);
        tvDistance.setText(distance);

        Glide.with(this).load(item.getImg()).error(R.drawable.ic_holder_min).placeholder(R.drawable.ic_holder_min).into(imageLogo);

        ll_branchLayout.setVisibility(View.VISIBLE);

        // 底部区域
        ll_branchLayout.setOnClickListener(v -> {
            openOutlet(item, v);
        });

        // Tapping the panel opens the outlet details, and the go button starts navigation to this
        // branch.
        ll_go.setOnClickListener(view -> {
            openMapNavigation(item, view);
        });
        return false;
    }

    private void openOutlet(HomeListInfo.DataBean item, View view) {
        OutletActivity.start(this, item.getId());
    }

    /**
     * A tap anywhere on the map hides the branch panel; the tapped point is not used.
     */
    private void hideBranchInfo(LatLng latLng) {
        if (this.ll_branchLayout.getVisibility() == View.VISIBLE) {
            this.ll_branchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks every second on the main thread. The start value is not used, and errors are swallowed
     * so the timer ends quietly.
     */
    private Disposable startOrderTimer(Long startMs, final TickCallback callback) {
        return Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onTick, (e) -> {
            ignoreError(e);
        });

    }

    private static void ignoreError(Throwable e) throws Exception {
    }

    /**
     * Turns on the map's location dot and hands camera-idle, marker-click and item-click handling
     * to the cluster manager. It needs both the map and the cluster manager; with either missing,
     * myLocationEnabled stays false. The built-in locate button is hidden because the screen has
     * its own.
     */
    private void enableMyLocation() {
        if (this.branchClusterManager == null) {
            return;
        }
        if (this.googleMap != null) {
            this.myLocationEnabled = true;

            try {
                this.googleMap.setMyLocationEnabled(true);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }

            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.setOnMapClickListener(latLng -> {
                hideBranchInfo(latLng);
            });

            // The cluster manager must receive camera-idle and marker clicks so it can re-cluster,
            // pass clicks to items and forward idle events to saveCameraPosition.
            this.googleMap.setOnCameraIdleListener(branchClusterManager);
            this.googleMap.setOnMarkerClickListener(branchClusterManager);

            this.branchClusterManager.setOnClusterItemClickListener(dataBean -> {
                return showBranchInfo(dataBean);
            });
        }
    }

    /**
     * Stores the fix and its LatLng in DataManager, moves the camera to zoom 10 and, for a
     * logged-in user with the location layer on, reloads nearby branches.
     */
    private void updateLocation(Location location, Boolean uploadLocation) {
        DataManager.getInstance().setLocation(location);

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        DataManager.getInstance().setLocalLatLng(latLng);
        moveCameraTo(latLng, defaultZoom);

        if (this.userInfo == null) {
            return;
        }

        if (uploadLocation && this.myLocationEnabled) {
            reportLocation(location.getLongitude(), location.getLatitude());
        }
    }

    /**
     * Applies the fused provider's last location; a failed task or a null location changes
     * nothing.
     */
    private void onLastLocationResult(Task<Location> task) {
        if ((task).isSuccessful()) {
            Log.d("MainActivity", "---Success : providerLocation");

            Location location = task.getResult();
            if (location != null) {
                updateLocation(location, true);
            }
        }
    }
}
