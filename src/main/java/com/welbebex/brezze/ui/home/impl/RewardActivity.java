/*
 * Shows the user's referral rewards and offers several ways to share an invite. On start it reads
 * the cached user info, builds an invite link and share text from the user id, and shows the
 * invite code and point total. It also builds an adapter of three reward rules for a dialog. The
 * share buttons send the link or text to one app, a chooser, the SMS composer or the clipboard.
 * All of this setup is skipped when no user info is cached, which leaves shareLink, shareText and
 * rewardAdapter null. No presenter is used.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.EZSystem;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.history)
    TextView history;

    @BindView(R.id.system)
    TextView system;
    @BindView(R.id.whatsapp)
    Button whatsapp;
    @BindView(R.id.facebook)
    Button facebook;
    @BindView(R.id.google)
    Button google;
    @BindView(R.id.instagram)
    Button instagram;
    @BindView(R.id.contacts)
    Button contacts;
    @BindView(R.id.invitationCode)
    TextView invitationCode;
    @BindView(R.id.copy)
    Button copy;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.dollars)
    TextView dollars;
    /**
     * Full invite message, used by the SMS and copy buttons; the app-share buttons send only
     * shareLink.
     */
    private String shareText;

    /**
     * Filled only in initEvents with three label and amount rows.
     */
    private List<EZSystem> systemList = new ArrayList<>();
    private BaseQuickAdapter<EZSystem, BaseViewHolder> rewardAdapter;
    /**
     * Base of the invite link; the numeric user id is appended to it.
     */
    private String inviteUrl = "https://api.voltaro.example/app/login.html?userid=";
    private String shareLink;

    /**
     * Puts the text on the clipboard as plain text labelled "link", returning false if any step
     * throws and true otherwise.
     */
    private boolean copyToClipboard(final String str) {
        ClipboardManager clip;
        try {
            clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("link", str);
            clip.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RewardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        DataManager instance = DataManager.getInstance();
        UserInfo userInfo = instance.getUserInfo();
        // Every later step depends on the cached user; when it is null the screen keeps its layout
        // defaults.
        if (userInfo != null) {
            int invite = userInfo.getData().getUid();
            qrcode.measure(0, 0);
            // For example, a uid of 123 gives inviteUrl followed by "123".
            shareLink = inviteUrl + invite;
            shareText = "Hey! Check out Voltaro,using your phone all day should not be a challenge! Sign up via my link and get EZ $2 welcome bonus today!" + "https://api.voltaro.example/app/login.html?userid="+invite;

            // 指定文件夹路径
            String folderPath = Environment.getExternalStorageDirectory() + "/Voltaro/";
            File directory = new File(folderPath);
            // 检查文件夹是否存在，如果不存在则创建文件夹
            if (!directory.exists()) {
                directory.mkdirs();
            }
            invitationCode.setText("" + invite);
            //累计点
            int point = userInfo.getData().getPoint();
            dollars.setText(point + " " + getString(R.string.text_dollars));


            systemList.add(new EZSystem(getString(R.string.text_dollors_sys_invites), getString(R.string.text_dollors_money_2)));
            systemList.add(new EZSystem(getString(R.string.text_dollors_sys_lost), getString(R.string.text_dollors_money_10)));
            systemList.add(new EZSystem(getString(R.string.text_dollors_sys_feedbacks), getString(R.string.text_dollors_money_2)));

            // The adapter binds each rule's activity text and amount into item_ez rows; it is
            // shown later by the system button's dialog.
            rewardAdapter = new BaseQuickAdapter<EZSystem, BaseViewHolder>(R.layout.item_ez, systemList) {
                @Override
                protected void convert(BaseViewHolder holder, EZSystem ezSystem) {
                    holder.setText(R.id.activity, ezSystem.getActivity());
                    holder.setText(R.id.dollars, ezSystem.getDollars());
                }
            };
            ToolUtils.addLine(system);
            ToolUtils.addLine(history);
        }
    }

    /**
     * This screen has no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.left_rewards));
        toolBar.setOnBackClick(() -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @OnClick({R.id.history, R.id.system, R.id.whatsapp, R.id.facebook, R.id.google, R.id.instagram, R.id.contacts, R.id.copy})
    public void onViewClicked(View view) {
        Intent mShare;
        switch (view.getId()) {
            case R.id.history://点击查看历史记录
                PointActivity.start(this);
                break;
            case R.id.system:
                DialogUtil.getInstance().showEzSystem(this, rewardAdapter);

                //点击 查看系统奖金
                break;
            case R.id.whatsapp:
                // The share is limited to one app package; if that app is absent, startActivity
                // throws and a toast says so.
                try {
                    mShare = new Intent();
                    mShare.setAction(Intent.ACTION_SEND);
                    mShare.putExtra(Intent.EXTRA_TEXT, shareLink);
                    mShare.setType("text/plain");
                    mShare.setPackage("com.whatsapp");
                    startActivity(mShare);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.text_no_whatsapp), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.facebook:
            // Both buttons open the generic share chooser with the link only.
            case R.id.instagram:
                shareToApps(shareLink);
                break;
            // This button has no action.
            case R.id.google:
                break;
            case R.id.contacts:
                // A "smsto:" URI with no number opens the SMS composer with the invite text filled
                // in; if no SMS app exists, the error is only logged.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", shareText);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.copy:

                // The success toast is shown without checking the returned flag.
                copyToClipboard(shareText);
                ToastUtils.showToast(getString(R.string.text_copy_success));

                break;
            default:
                break;
        }
    }

    /**
     * Wraps a plain-text send in a system chooser titled "Share"; failures are only logged.
     */
    private void shareToApps(final String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
