/*
 * Shows the signed-in user's profile and lets the user edit name, gender, birth date, email and
 * avatar, and link or unlink a Google account. Cached user and profile data from DataManager are
 * shown first, then the presenter reloads the profile, and results come back through the
 * CancelView callbacks onSuccess and onError. An edit sends a ModProfileRequest while the new
 * value waits in a pending field; when a plain BaseResponse arrives, onSuccess applies each
 * pending value to the cached models and views, clears it, and reloads the profile.
 * linkingPlatform carries the platform of a bind or unbind from the click to its reply. Avatar
 * changes go from camera or album pick, through crop, to a copied file that is uploaded, followed
 * by a profile reload.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.FileUpdateInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.request.ModProfileRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.response.PlatResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.mine.presenter.CancelPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DateUtil;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ImageUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;
import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.TakePhotoManager;
import com.sl.utakephoto.manager.UTakePhoto;

import de.hdodenhof.circleimageview.CircleImageView;

import permission.PermissionCallback;

import java.io.InputStream;
import java.util.List;

import mineview.CancelView;

/**
 * Implements CancelView so that the CancelPresenter created in createPresenter reports its results
 * to this screen.
 */
public class ProfileActivity extends BaseActivity<CancelPresenter> implements CancelView {
    /**
     * These platform keys are passed to the presenter and also stored as link markers in the
     * cached user's google and facebook fields.
     */
    private static final String PLATFORM_GOOGLE = "google";
    private static final String PLATFORM_FACEBOOK = "facebook";
    /**
     * onActivityResult matches this code to tell the Google sign-in result apart from other
     * results.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 10001;

    private UserInfo userInfo;
    private ProfileInfo profileInfo;
    private GoogleSignInClient googleSignInClient;
    private Dialog loadingDialog;
    private Dialog warningDialog;
    /**
     * Empty means no bind or unbind is in flight. It is set before a platform request, read in
     * onSuccess to choose which user field to set or clear, and then reset to "".
     */
    private String linkingPlatform = "";
    /**
     * maleText and femaleText are resolved once in initEvents, before showProfile or onSuccess can
     * use them.
     */
    private String maleText;
    private String femaleText;
    /**
     * Created on the first openPhotoPicker call and reused after that, together with the crop and
     * compress settings below.
     */
    private TakePhotoManager takePhotoManager = null;
    private CropOptions cropOptions = null;
    private CompressConfig compressConfig = null;
    /**
     * Each pending field holds the value sent in the latest edit request until the reply comes
     * back. null means nothing is waiting.
     */
    private String pendingName = null;
    /**
     * -1 is the empty marker because 0 and 1 are real values; showProfile reads 0 as male and 1 as
     * female.
     */
    private int pendingSex = -1;
    private String pendingPhone = null;
    private String pendingBirth = null;
    private String pendingEmail = null;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.editUsername)
    ImageView editUsername;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.editGender)
    ImageView editGender;
    @BindView(R.id.phone)
    TextView tvPhone;
    @BindView(R.id.editPhone)
    ImageView editPhone;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.editHead)
    ImageView editHead;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.editBirth)
    ImageView editBirth;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.editEmail)
    ImageView editEmail;
    @BindView(R.id.llWithFaceBook)
    LinearLayout llWithFaceBook;
    @BindView(R.id.llWithGoogle)
    LinearLayout llWithGoogle;
    @BindView(R.id.facebookText)
    TextView facebookText;
    @BindView(R.id.googleText)
    TextView googleText;
    @BindView(R.id.ll_userVip)
    LinearLayout ll_userVip;
    @BindView(R.id.userVip_tv)
    TextView userVip_tv;
    @BindView(R.id.vipImage)
    ImageView vipImage;
    @BindView(R.id.userVip_tx)
    TextView userVip_tx;
    @BindView(R.id.tvUserId)
    TextView tvUserId;

    /**
     * Convenience launcher; it needs no extras because the screen reads everything from
     * DataManager and the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.title_profile), R.color.white);
        // The toolbar back button closes the screen.
        toolBar.setOnBackClick(this::finish);

    }


    /**
     * Order matters here: the gender strings and the Google client must exist before showProfile
     * or a link click runs. The cached profile is shown at once, and a fresh one is requested in
     * parallel.
     */
    @Override
    protected void initEvents() {
        super.initEvents();


        maleText = getString(R.string.text_male);
        femaleText = getString(R.string.text_female);
        // The sign-in options ask for the account id, which handleGoogleSignInResult sends to
        // bindPlatform.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().build());
        userInfo = DataManager.getInstance().getUserInfo();
        profileInfo = DataManager.getInstance().getProfileInfo();
        llWithGoogle.setOnClickListener(this::onGoogleLinkClick);

        presenter.showLoading(this);
        presenter.loadProfile();

        // The cached profile is shown only when both cached objects exist; otherwise the screen
        // waits for the loadProfile reply.
        if (userInfo != null && profileInfo != null) {
            showProfile(profileInfo);
        }
    }


    @Override
    public String getUserName() {
        return null;
    }

    @Override
    protected CancelPresenter createPresenter() {
        return new CancelPresenter(this);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request is handled here. Every request code still reaches the
        // superclass call above.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    public void onError(String msg) {
        // An empty message is not toasted, but loading is always hidden so the indicator does not
        // stay on screen after a failure.
        if (!StrUtil.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        presenter.hideLoading();
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unlink confirmation is dismissed when the screen loses the foreground.
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Link labels are rebuilt from DataManager on every resume, including the return from the
        // Google sign-in screen.
        refreshLinkButtons();
    }

    /**
     * Dispatches on the runtime type of the reply. The instanceof checks run in order and the
     * first match wins, so a reply matching more than one branch is handled only by the earlier
     * one.
     */
    @Override
    public void onSuccess(Object baseResponse) {
        presenter.hideLoading();
        if (baseResponse instanceof ProfileInfo) {
            profileInfo = (ProfileInfo) baseResponse;
            // The field has already been replaced at this point. The profile is still not shown or
            // saved when no user is cached or when its uid differs from the cached user's uid.
            if (userInfo == null || profileInfo.getData().getUid() != userInfo.getData().getUid())
                return;
            showProfile(profileInfo);
            Log.d("TAG", "---user = " + profileInfo.getData().toString());
            DataManager.getInstance().saveProfileInfo(profileInfo);
            UserInfo user = DataManager.getInstance().getUserInfo();
            if (user != null && user.getData() != null) {
                UserInfo.DataBean dataBean = user.getData();
                // Phone and head are copied into the cached user only when they are non-empty, so
                // an empty server value does not erase a cached one.
                if (!TextUtils.isEmpty(profileInfo.getData().getPhone()))
                    dataBean.setPhone(profileInfo.getData().getPhone());
                if (!TextUtils.isEmpty(profileInfo.getData().getHead()))
                    dataBean.setHead(profileInfo.getData().getHead());
                user.setData(dataBean);
                DataManager.getInstance().saveUserInfo(user);
            }
        } else if (baseResponse instanceof FileUpdateInfo) {
            // Avatar upload reply: the new image is shown and stored on the cached user, and the
            // profile is reloaded so profileInfo also picks it up.
            FileUpdateInfo info = (FileUpdateInfo) baseResponse;
            Glide.with(getApplication()).load(info.getData().getImg()).into(head);
            UserInfo.DataBean beans = userInfo.getData();
            beans.setHead(info.getData().getImg());
            userInfo.setData(beans);
            DataManager.getInstance().saveUserInfo(userInfo);
            presenter.loadProfile();
        } else if (baseResponse instanceof BaseResponse) {
            ProfileInfo.DataBean dataBean = profileInfo.getData();
            if(pendingName != null){
                dataBean.setName(pendingName);
                UserInfo.DataBean userInfoData = userInfo.getData();
                userInfoData.setName(pendingName);
                userInfo.setData(userInfoData);
                username.setText(pendingName);
                pendingName = null;
            }
            if(pendingSex != -1){
                dataBean.setSex(pendingSex);
                gender.setText(pendingSex == 0 ? maleText : femaleText);
                UserInfo.DataBean userInfoData = userInfo.getData();
                userInfoData.setSex(pendingSex);
                userInfo.setData(userInfoData);
                pendingSex = -1;
            }
            if(pendingPhone != null){
                UserInfo.DataBean userInfoData = userInfo.getData();
                userInfoData.setPhone(pendingPhone);
                userInfo.setData(userInfoData);
                // The phone is shown the same way as in showProfile, through encryptionPhone
                // applied to the country code joined with the number.
                tvPhone.setText(ToolUtils.encryptionPhone(userInfo.getData().getCode() + pendingPhone));
                pendingPhone = null;
            }
            if(pendingBirth != null){
                // pendingBirth holds a numeric string from the birth dialog. It is parsed as a
                // long both for the model and for the date text.
                dataBean.setBirth(Long.parseLong(pendingBirth));
                birth.setText(DateUtil.getDateDefault(Long.parseLong(pendingBirth)));
                pendingBirth = null;
            }
            if(pendingEmail != null){
                email.setText(pendingEmail);
                pendingEmail = null;
            }
            // A successful bind stores the platform name itself in the user field;
            // refreshLinkButtons only tests whether the field is non-empty.
            if(linkingPlatform.equals(PLATFORM_GOOGLE)){
                userInfo.getData().setGoogle(PLATFORM_GOOGLE);
                linkingPlatform = "";
            }else if(linkingPlatform.equals(PLATFORM_FACEBOOK)){
                userInfo.getData().setFacebook(PLATFORM_FACEBOOK);
                linkingPlatform = "";
            }
            // The user is saved after the pending values are applied, and the reload brings
            // profileInfo back in line with the server.
            presenter.showLoading(this);
            presenter.loadProfile();
            DataManager.getInstance().saveUserInfo(userInfo);
            refreshLinkButtons();
        } else if (baseResponse instanceof PlatResponse) {
            if(linkingPlatform.equals(PLATFORM_GOOGLE)){
                userInfo.getData().setGoogle("");
                linkingPlatform = "";
            }else if(linkingPlatform.equals(PLATFORM_FACEBOOK)){
                userInfo.getData().setFacebook("");
                linkingPlatform = "";
            }
            DataManager.getInstance().saveUserInfo(userInfo);
            refreshLinkButtons();
        }
    }

    /**
     * linkingPlatform is reset first so that a failed or cancelled sign-in leaves no stale marker.
     * An unsuccessful task is dropped without a message; a successful one binds Google with the
     * account id.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            linkingPlatform = "";
            if (completedTask.isSuccessful()) {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                linkingPlatform = PLATFORM_GOOGLE;
                presenter.showLoading(this);
                presenter.bindPlatform(PLATFORM_GOOGLE, account.getId());
            }
        } catch (ApiException e) {
            // A sign-in error from getResult is reported with the authorization failure text.
            ToastUtils.showToast(getString(R.string.text_auth_fai));
            e.printStackTrace();
        }
    }

    /**
     * The marker is set before either branch because both the bind reply and the unlink reply read
     * it.
     */
    private void onGoogleLinkClick(View view) {
        linkingPlatform = PLATFORM_GOOGLE;
        // When no Google link is stored, signing out first clears any cached Google account so the
        // account picker appears again. Otherwise an unlink confirmation opens, where type 1
        // selects Google.
        if (StrUtil.isEmpty(userInfo.getData().getGoogle())) {
            googleSignInClient.signOut();
            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
        } else {
            showUnlinkDialog(1, getString(R.string.Profile_unLinkGoogle));
        }
    }

    @OnClick({R.id.editUsername, R.id.editGender, R.id.editHead, R.id.editBirth, R.id.editPhone, R.id.editEmail})
    public void onViewClicked(View view) {
        // Every editor depends on a loaded profile; modifyEmail, for example, reads the current
        // sex from profileInfo.
        if (profileInfo == null) {
            ToastUtils.showToast(getString(R.string.text_error));
            return;
        }
        switch (view.getId()) {
            case R.id.editUsername:
                DialogUtil.getInstance().showEditUserNameDialog(this, new DialogUtil.OnChangeUserInfo() {
                    @Override
                    public void changeUserName(String strings) {
                        // An empty name is rejected with a toast and no request is sent.
                        if (!TextUtils.isEmpty(strings)) {
                            // 保存修改的昵称
                            pendingName = strings;
                            ModProfileRequest request = new ModProfileRequest();
                            request.setName(strings);
                            presenter.showLoading(ProfileActivity.this);
                            presenter.modifyProfile(request);
                        } else
                            ToastUtils.showToast(getString(R.string.text_username_empty));
                    }
                });
                break;
            case R.id.editGender:
                DialogUtil.getInstance().showEditGenderDialog(this, this::modifySex);
                break;
            case R.id.editHead:
                String[] permissions;
                // From API 33 on, image access needs READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE. The camera permission is requested in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                }
                // The picker choice dialog opens only after every requested permission is granted;
                // any denial shows a toast instead.
                BaseActivity.requestPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> denied) {
                        ToastUtils.showToast(getString(R.string.text_proceed));
                    }

                    @Override
                    public void onGranted() {
                        DialogUtil.getInstance().showSelectImageDialog(ProfileActivity.this, new DialogUtil.DialogCLick() {
                            @Override
                            public void onclick(View view) {
                                switch (view.getId()) {
                                    case R.id.btnTakePhoto:
                                        openPhotoPicker(true);
                                        break;
                                    case R.id.btnOpenAlbum:
                                        openPhotoPicker(false);
                                        break;
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.editBirth:
                DialogUtil.getInstance().showEditBirthDialog(this, this::modifyBirth);
                break;
            case R.id.editEmail:
                DialogUtil.getInstance().showEditEmailDialog(this, this::modifyEmail);
                break;
        }
    }

    /**
     * The gender dialog supplies 0 or 1, which is kept in pendingSex until onSuccess applies it.
     */
    private void modifySex(int gender) {
        pendingSex = gender;
        ModProfileRequest request = new ModProfileRequest();
        request.setSex(gender);
        presenter.showLoading(this);
        presenter.modifyProfile(request);
    }

    /**
     * Only the first dialog string is used as the birth value. The request also carries the
     * current sex from the cached user, which must therefore be present.
     */
    private void modifyBirth(String[] strings) {
        pendingBirth = strings[0];
        UserInfo user = DataManager.getInstance().getUserInfo();
        ModProfileRequest request = new ModProfileRequest();
        request.setBirth(pendingBirth);
        request.setSex(user.getData().getSex());
        presenter.showLoading(this);
        presenter.modifyProfile(request);
    }

    /**
     * The request carries the current sex from profileInfo together with the new email. On reply
     * only the email text is updated directly, and the reload refreshes the model.
     */
    private void modifyEmail(String[] strings) {
        ModProfileRequest request = new ModProfileRequest();
        request.setEmail(strings[0]);
        request.setSex(profileInfo.getData().getSex());
        presenter.modifyProfile(request);
        pendingEmail = strings[0];
        presenter.showLoading(this);
    }


    /**
     * Reads the user fresh from DataManager rather than from the field, so it reflects whatever
     * onSuccess last saved. With no user, both link rows are made unclickable and show the
     * unlinked labels.
     */
    private void refreshLinkButtons() {
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        llWithFaceBook.setClickable(userInfo != null);
        llWithGoogle.setClickable(userInfo != null);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getData().getFacebook())) {
            facebookText.setText(getString(R.string.profile_facebook));
        } else {
            facebookText.setText(getString(R.string.profile_facebook_linked));
        }
        if (userInfo == null || TextUtils.isEmpty(userInfo.getData().getGoogle())) {
            googleText.setText(getString(R.string.profile_google));
        } else {
            googleText.setText(getString(R.string.profile_google_linked));
        }
    }

    /**
     * Head, uid, birth, email and VIP values are read from the argument, while name, sex and phone
     * are read from the field. Both callers pass the field's own object, so the two always agree.
     */
    private void showProfile(ProfileInfo profileInfo) {
        if (profileInfo == null || profileInfo.getData() == null) return;
        String headUrl = profileInfo.getData().getHead();
        // A head path that does not start with "http" is treated as relative and prefixed with the
        // base URL from the brezze.api.url system property, or with the built-in default.
        if (!headUrl.startsWith("http")) {
            headUrl = System.getProperty("brezze.api.url", "https://api.service.example/") + headUrl;
        }
        // The default head drawable is used both while loading and when the load fails.
        Glide.with(getApplication()).asBitmap().placeholder(R.drawable.ic_profile_head).error(R.drawable.ic_profile_head).load(headUrl).into(head);
        tvUserId.setText(getString(R.string.text_id) + profileInfo.getData().getUid());
        username.setText(this.profileInfo.getData().getName());
        // Sex 0 shows male and 1 shows female; any other value, such as -1, shows the not-set
        // text.
        if (this.profileInfo.getData().getSex() == 0) {
            gender.setText(maleText);
        } else if (this.profileInfo.getData().getSex() == 1) {
            gender.setText(femaleText);
        } else {
            gender.setText(getString(R.string.text_not_set));
        }
        if (TextUtils.isEmpty(this.profileInfo.getData().getPhone())) {
            tvPhone.setText(getString(R.string.text_not_set));
        } else {
            tvPhone.setText(ToolUtils.encryptionPhone(this.profileInfo.getData().getCode() + this.profileInfo.getData().getPhone()));
        }
        long birthValue = profileInfo.getData().getBirth();
        // A birth value of zero or less is treated as not set.
        if (birthValue <= 0) {
            birth.setText(getString(R.string.text_not_set));
        } else {
            birth.setText(DateUtil.getDateDefault(birthValue));
        }
        if (TextUtils.isEmpty(profileInfo.getData().getEmail())) {
            email.setText(getString(R.string.text_not_set));
        } else {
            email.setText(profileInfo.getData().getEmail());
        }
        // VIP type 1 shows the blue king icon, types 2 and 3 share the other icon, and any other
        // type hides the icon.
        if (profileInfo.getData().getVipType() == 1) {
            vipImage.setImageResource(R.drawable.ic_profile_king_blue);
        } else if (profileInfo.getData().getVipType() == 3) {
            vipImage.setImageResource(R.drawable.ic_left_king);
        } else if (profileInfo.getData().getVipType() == 2) {
            vipImage.setImageResource(R.drawable.ic_left_king);
        } else {
            vipImage.setVisibility(View.GONE);
        }
        // The VIP row appears only when both the type and vips are positive, and vips is formatted
        // as a date.
        if (this.profileInfo.getData().getVipType() > 0 && this.profileInfo.getData().getVips() > 0) {
            ll_userVip.setVisibility(View.VISIBLE);
            userVip_tv.setText(DateUtil.getDateDefault(this.profileInfo.getData().getVips()));
        } else {
            ll_userVip.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses camera or album, then applies the crop and compress settings and registers the
     * result callback with build. The settings are created only once and reused on later calls.
     */
    private void openPhotoPicker(boolean isTakePhoto) {
        if (takePhotoManager == null) {
            takePhotoManager = UTakePhoto.with(this);
        }
        if (isTakePhoto) {
            takePhotoManager.openCamera();
        } else {
            // The album source is an ACTION_PICK intent limited to images in external media
            // storage.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            takePhotoManager.openAlbum(intent);
        }
        // Take a set crop parameter, does not set this is not crop
        if (cropOptions == null) {
            // The 100:100 aspect ratio gives a square crop, and the output is 300 by 300 pixels.
            cropOptions = new CropOptions.Builder().setAspectX(100).setAspectY(100).setOutputX(300).setOutputY(300)
                    .setWithOwnCrop(true).create();
        }
        takePhotoManager.setCrop(cropOptions);
        // The compression config is built, but compression is left off
        if (compressConfig == null) {
            compressConfig = new CompressConfig.Builder().setLeastCompressSize(80).create();
        }
        takePhotoManager.setCompressConfig(null);
        takePhotoManager.build(new ITakePhotoResult() {
            @Override
            public void takeFailure(TakeException ex) {
                if (ex != null && ex.getMessage() != null) {
                    ToastUtils.showToast(ex.getMessage());
                }
            }

            @Override
            public void takeSuccess(List<Uri> imgs) {
                // Only the first returned URI is used. Its content is copied to a file named with
                // a random string plus ".jpg", and the upload starts only when a path comes back.
                if (imgs != null && imgs.size() > 0) {
                    Log.i("TAG", "Take Photo :" + imgs.get(0).getPath());
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(imgs.get(0));
                        String path = ImageUtil.InputStream2File(ProfileActivity.this, inputStream, ToolUtils.getRandomString() + ".jpg", imgs.get(0));
                        Log.i("TAG", "Take path :" + path);
                        if (path != null) {
                            presenter.uploadHead(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void takeCancel() {
            }
        });
    }

    /**
     * type 1 unlinks Google and any other value unlinks Facebook. The dialog is kept in
     * warningDialog so onPause can dismiss it. Cancelling sends nothing and leaves linkingPlatform
     * unchanged.
     */
    private void showUnlinkDialog(int type, String text) {
        warningDialog = DialogUtil.getInstance().warningDialog(this, "", text,
                getString(R.string.Public_No),
                getString(R.string.Public_Yes), true, new DialogUtil.DialogListener() {
                    @Override
                    public void onPositiveClick(String s) {
                        if (type == 1) {
                            presenter.unlinkPlatform(PLATFORM_GOOGLE);
                        } else {
                            presenter.unlinkPlatform(PLATFORM_FACEBOOK);
                        }
                        // Loading is shown here and hidden by onSuccess or onError when the unlink
                        // reply arrives.
                        presenter.showLoading(ProfileActivity.this);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

}
