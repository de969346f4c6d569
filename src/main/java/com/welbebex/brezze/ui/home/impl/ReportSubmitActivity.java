/*
 * Lets the user file a repair report against a station, either for a failed rental or for a failed
 * return, with a reason, an optional slot position and description, and a required uploaded photo.
 * The intent extras decide which reason panel is shown, and a station check on start picks the
 * slot diagram. Text watchers and reason buttons copy the user's input into fields. A photo is
 * taken or picked, copied to a local file and uploaded. Submit validates those fields and sends a
 * ReportDamageRequest. Every presenter result comes back through onSuccess, which branches on the
 * result's type.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.FileUpdateInfo;
import com.welbebex.brezze.entity.StationCheck;
import com.welbebex.brezze.http.request.ReportDamageRequest;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.mine.presenter.FeedbackPresenter;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ImageUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;
import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.TakePhotoManager;
import com.sl.utakephoto.manager.UTakePhoto;

import permission.PermissionCallback;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 报修页面
 */
public class ReportSubmitActivity extends BaseActivity<FeedbackPresenter> implements MvpView {

    private final static String TAG = "ReportSubmitActivity";
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.upload_button)
    ImageView upload_button;
    @BindView(R.id.report_edit)
    EditText report_edit;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.upload_content)
    ImageView upload_content;
    @BindView(R.id.ll_no_rent)
    LinearLayout ll_noRent;
    @BindView(R.id.rent_button)
    Button btRentFailed;
    @BindView(R.id.ll_no_return)
    LinearLayout ll_noReturn;
    @BindView(R.id.no_return_edit)
    EditText no_return_edit;
    @BindView(R.id.running_button)
    Button btn_RtRunning;
    @BindView(R.id.secured_button)
    Button btn_RtSecured;
    @BindView(R.id.iv_slot)
    ImageView ivSlotImage;

    /**
     * Path of the local copy of the chosen photo; it is set before the upload starts, because
     * onSuccess loads this file into the upload preview when the upload reply arrives.
     */
    private String imagePath;
    /**
     * Kept so onDestroy can dismiss the image-source dialog if it is still open.
     */
    private Dialog selectImageDialog;
    private Dialog progressDialog;
    /**
     * Mirrors the slot field and stays null until the user first edits it; checks treat null,
     * empty and whitespace-only text alike as missing.
     */
    String positionText;
    /**
     * Empty until a reason button is tapped, and submit refuses to send while it is empty; each
     * tap overwrites it, so only the last chosen reason is sent.
     */
    String reason ="";
    /**
     * Mirrors the description field and is sent unchecked, so an empty description is allowed.
     */
    String description ="";
    private String serialNo;
    /**
     * Server-side address of the uploaded photo, set only from an upload reply in onSuccess; it
     * starts as an empty string so the submit check can call equals before any upload.
     */
    private String imageUrl ="";

    /**
     * Created lazily on the first pick and reused for later picks; the compress config below
     * follows the same pattern.
     */
    private TakePhotoManager takePhotoManager = null;
    private CompressConfig compressConfig = null;

    /**
     * 0 shows the rent panel, 1 makes the slot position required, and a missing extra reads as -1,
     * which shows the return panel but skips the slot check.
     */
    private int reportType;
    private String orderNo;

    /**
     * Copies each field's text into positionText and description after every change, so submit
     * reads those fields rather than the views.
     */
    private void addTextWatchers(){
        //卡槽位置
        no_return_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                positionText = s.toString();
            }
        });
        //描述
        report_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                description = s.toString();
            }
        });

    }

    /**
     * The extra keys "sno", "orderNo" and "reportType" must match the ones initEvents reads back.
     */
    public static void start(Activity activity, int type, String orderNo, String serialNo) {
        Intent intent = new Intent(activity, ReportSubmitActivity.class);
        intent.putExtra("sno", serialNo);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("reportType", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_submit;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        reportType = getIntent().getIntExtra("reportType", -1);
        serialNo = getIntent().getStringExtra("sno");
        orderNo = getIntent().getStringExtra("orderNo");
        // Only 0 selects the rent panel; every other value, including the -1 default, shows the
        // return panel.
        if (reportType == 0) {
            ll_noRent.setVisibility(View.VISIBLE);
            ll_noReturn.setVisibility(View.GONE);
        } else {
            ll_noRent.setVisibility(View.GONE);
            ll_noReturn.setVisibility(View.VISIBLE);
        }
        // The loading state shown here is cleared in onSuccess when the station check returns, or
        // in onError.
        presenter.showLoading(this);
        presenter.checkStation(serialNo);

        addTextWatchers();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        toolBar.setOnBackClick(() -> finish());
        setupDefaultToolBar(toolBar, getString(R.string.Public_Help));
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    /**
     * Handles the five buttons bound by the view binding: the three reason buttons set reason and
     * restyle themselves, upload starts the photo flow, and submit validates and sends the report.
     */
    @OnClick({R.id.rent_button, R.id.secured_button, R.id.running_button, R.id.upload_button, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rent_button:
                reason =  getResources().getString(R.string.power_bank_did_not_dispense);

                // The rent panel has a single reason, so its button is switched to the selected
                // style and never switched back.
                btRentFailed.setBackgroundResource(R.drawable.shape_button_bg_unable);
                btRentFailed.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.secured_button:
                // The two return reasons exclude each other, so selecting one also puts the other
                // back in the default style to match the single value held in reason.
                reason =  getResources().getString(R.string.power_bank_couldn_t_be_secured);

                btn_RtSecured.setBackgroundResource(R.drawable.shape_button_bg_unable);
                btn_RtRunning.setBackgroundResource(R.drawable.shape_button_bg);

                btn_RtSecured.setTextColor(Color.parseColor("#ffffff"));
                btn_RtRunning.setTextColor(Color.parseColor("#7f7f7f"));
                break;
            case R.id.running_button:
                reason =  getResources().getString(R.string.power_bank_returned_but_order_still_running);

                btn_RtSecured.setBackgroundResource(R.drawable.shape_button_bg);
                btn_RtSecured.setTextColor(Color.parseColor("#7f7f7f"));

                btn_RtRunning.setBackgroundResource(R.drawable.shape_button_bg_unable);
                btn_RtRunning.setTextColor(Color.parseColor("#ffffff"));

                break;
            case R.id.upload_button:
                // From API 33 (TIRAMISU), image access is requested through READ_MEDIA_IMAGES
                // instead of READ_EXTERNAL_STORAGE, in both cases together with CAMERA.
                String[] permissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES
                    };
                } else {
                    permissions = new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                }

                // The image-source dialog opens only from onGranted; onDenied just shows a toast
                // and the photo flow stops.
                requestPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList) {
                        ToastUtils.showToast(getString(R.string.text_proceed));
                    }

                    @Override
                    public void onGranted() {
                        selectImageDialog = DialogUtil.getInstance().showSelectImageDialog(ReportSubmitActivity.this, ReportSubmitActivity.this::onOptionClicked);
                    }

                });
                break;
            case R.id.submit:
                // Checks run in a fixed order: slot position (type 1 only), then reason, then
                // uploaded image. The first failure shows a toast and returns without sending.
                if (reportType == 1) {
                    if (positionText == null || positionText.equals("") || positionText.trim().equals("")) {
                        ToastUtils.showLongToast(getResources().getString(R.string.Please_enter_slot));
                        return;
                    }
                }
                if (reason == null || reason.equals("")) {
                    ToastUtils.showLongToast(getResources().getString(R.string.Please_select_or_enter_reason));
                    return;
                }
                if(imageUrl.equals("")){
                    ToastUtils.showToast(getResources().getString(R.string.Please_upload_pictures));
                    return;
                }
                ReportDamageRequest reportDamageRequest = new ReportDamageRequest();
                reportDamageRequest.setDesc(description);
                reportDamageRequest.setImage(imageUrl);
                reportDamageRequest.setOrderNo(orderNo);
                reportDamageRequest.setType(reportType);
                reportDamageRequest.setSno(serialNo);

                // For type 1 this always holds after the check above; for other types the position
                // is optional and is left unset when it is blank.
                if (positionText != null && !positionText.equals("") && !positionText.trim().equals("")) {
                    reportDamageRequest.setPosition(positionText);
                }
                reportDamageRequest.setReason(reason);
                // A successful reply falls into the last branch of onSuccess, which opens the
                // result screen and closes this one.
                presenter.showLoading(this);
                presenter.reportDamage(reportDamageRequest);
                break;
        }
    }

    /**
     * 选择图片方式弹框的点击事件监听
     *
     * @param view 点击按钮
     */
    private void onOptionClicked(View view) {
        // Any other view id from the dialog is ignored.
        switch (view.getId()) {
            case R.id.btnTakePhoto:
                launchPicker(true);
                break;
            case R.id.btnOpenAlbum:
                launchPicker(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up one pick in order: create the manager if needed, choose camera or album, then apply
     * crop and compress settings, and register the callbacks with build last.
     */
    private void launchPicker(boolean isCamera) {
        if (takePhotoManager == null) {
            takePhotoManager = UTakePhoto.with(this);
        }

        if (isCamera) {
            takePhotoManager.openCamera();
        } else {
            // ACTION_PICK over the external images content URI with an image MIME type limits the
            // album chooser to pictures.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            takePhotoManager.openAlbum(intent);
        }

        // No crop options are passed for this pick.
        takePhotoManager.setCrop(null);

        if (compressConfig == null) {
            compressConfig = new CompressConfig.Builder()
                    .setFocusAlpha(false)
                    .setLeastCompressSize(80)
                    .create();
        }
        takePhotoManager.setCompressConfig(compressConfig);
        takePhotoManager.build(new ITakePhotoResult() {
            @Override
            public void takeSuccess(List<Uri> uriList) {
                // Only the first returned URI is used; a null or empty list is ignored.
                if (uriList != null && uriList.size() > 0) {
                    try {
                        // The content URI is copied into a file with a random name ending in
                        // ".jpg", because uploadImage takes a file path; a null path means nothing
                        // is uploaded.
                        InputStream is = getContentResolver().openInputStream(uriList.get(0));
                        String fileName = ToolUtils.getRandomString() + ".jpg";
                        String filePath = ImageUtil.InputStream2File(ReportSubmitActivity.this, is, fileName, uriList.get(0));
                        if (filePath != null) {
                            imagePath = filePath;
                            //上传图片 返回图片地址
                            presenter.uploadImage(imagePath);
                        }
                    } catch (Exception e) {
                        // Any failure while copying is logged and its message shown, and imagePath
                        // keeps its previous value.
                        e.printStackTrace();
                        ToastUtils.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void takeCancel() {

            }

            @Override
            public void takeFailure(TakeException e) {
                // A failure with no message is dropped silently.
                if (e != null && e.getMessage() != null) {
                    Log.e("TAG", "Take Photo :" + e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onError(String message) {
        // Blank messages are not shown, but the loading state is always cleared.
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showLongToast(message);
        }
        presenter.hideLoading();
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so none outlives its activity's
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        //销毁对话框
        if (selectImageDialog != null) {
            selectImageDialog.dismiss();
            selectImageDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        // The branch is chosen by result type: a station check sets the slot diagram, an upload
        // reply sets the preview and imageUrl, and anything else, including null, counts as a
        // submitted report.
        if (data instanceof StationCheck) {
            StationCheck mStationStatus = (StationCheck) data;
            // The position stays at -1 and the diagram is left unchanged when the check carries no
            // data.
            int position = -1;
            if (mStationStatus.getData() != null) {
                position = mStationStatus.getData().getPosCount();
                // Only a posCount of exactly 48 selects the 48-slot image; any other count, such
                // as 24, shows the 8-slot image.
                ivSlotImage.setImageResource(position == 48 ? R.mipmap.ic_charge_48 : R.mipmap.ic_charge_8);
            }
        } else if (data instanceof FileUpdateInfo) {
            // The preview is loaded from the local file while imageUrl comes from the server
            // reply, and only imageUrl is sent on submit.
            FileUpdateInfo fileUpdateInfo = (FileUpdateInfo) data;
            ((RequestBuilder)Glide.with(this)
                    .load(new File(imagePath))
                    .placeholder(R.drawable.ic_holder_min))
                    .into(upload_button);
            imageUrl = fileUpdateInfo.getData().getImg();
        } else {
            ReportResultActivity.start(this);
            finish();
        }
    }


}
