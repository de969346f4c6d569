/*
 * Builds and shows the app's modal dialogs from layout resources, through one shared instance
 * returned by getInstance. Most show methods follow the same path: inflate a layout with no parent
 * and wrap it in a Dialog styled with R.style.dialog. They then set how it may be cancelled, size
 * and place the window through adjustSizeGravity using a fraction of ScreenUtils.getScreenSize,
 * wire clicks to the caller's listener, show it, and return the Dialog so the caller can dismiss
 * it. Two dialogs keep state on the instance: the auto-closing dialog is tied to mCountTimer and
 * closed by its countdown, and the text dialog is closed by textTimer after three seconds. The
 * nested interfaces carry button clicks and entered values back to callers.
 */
package com.welbebex.brezze.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.d_2;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.ui.App;
import com.welbebex.brezze.ui.WebViewGoogleplayActivity;
import com.welbebex.brezze.ui.home.adapter.WalletProductAdapter;
import com.welbebex.brezze.ui.home.impl.NewsActivity;

import units.UnitConverter;

import listeners.PowerBankDialogListener;
import listeners.ReportButtonsListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint's InflateParams warning is suppressed because every layout here is inflated without a
 * parent view. The Dialog becomes the parent through setContentView, so the window's size comes
 * from adjustSizeGravity rather than from root layout params.
 */
@SuppressLint("InflateParams") 
public class DialogUtil {
    /**
     * Countdown that drives the auto-closing dialog. Only one runs at a time, because
     * startCountDownTimer cancels the previous one before replacing it.
     */
    private CountDownTimer mCountTimer = null;
    /**
     * Dialog currently owned by the countdown. onFinish dismisses whatever this field holds when
     * time runs out, and dismissAutoDialog clears it.
     */
    private Dialog autoDialog;

    /**
     * Lazily created shared instance, so the auto dialog and text dialog fields are shared by
     * every caller of getInstance.
     */
    private static DialogUtil appInstance;

    /**
     * Last dialog opened by showWithTextDialog. Each call overwrites it, and the timer task
     * dismisses whatever it refers to when the task fires.
     */
    private Dialog textDialog;
    /**
     * One-shot timer that closes textDialog after three seconds. It is replaced on each
     * showWithTextDialog call, so cancelTextDialog reaches only the latest one.
     */
    private Timer textTimer = null;

    /**
     * 改变dialog窗口的布局属性
     *
     * @param dialog      dialog
     * @param width       宽度，为0时不修改
     * @param height      高度，为0时不修改
     * @param gravity     布局位置 居中或底部，为0时不修改
     */
    private void adjustSizeGravity(Dialog dialog, int width, int height, int gravity) {
        // Zero means leave unchanged for all three arguments, so a literal zero width or height
        // cannot be requested. For example, the edit dialogs pass width 0 with a measured height,
        // which keeps the style's width and sets only the height.
        Window window = dialog.getWindow();
        // Assigns the flags field outright, so any other window flags already set are replaced by
        // dim-behind alone, which darkens the activity under the dialog.
        window.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        WindowManager.LayoutParams lp = window.getAttributes();
        if (width != 0)
            lp.width = width;
        if (height != 0)
            lp.height = height;
        if (gravity != 0)
            window.setGravity(gravity);
        // Passing the edited params back through setAttributes is what makes the window apply the
        // new width and height.
        window.setAttributes(lp);
    }

    /**
     * 单例模式的dialog工具类
     */
    public synchronized static DialogUtil getInstance() {
        // The instance is created on the first call only; the method itself is synchronized, so
        // concurrent first calls cannot create two instances.
        if (appInstance == null) {
            synchronized (DialogUtil.class) {
                appInstance = new DialogUtil();
            }
        }
        return appInstance;
    }

    /**
     * 启动自动关闭的Timer
     */
    private void startCountDownTimer(final TextView view, final String contentString, long totalTime, final OnCountFinishListener listener) {
        // Cancels any running countdown first, so an older timer cannot later dismiss the dialog
        // now held in autoDialog or call its listener.
        stopCountDownTimer();
        // Ticks once per second for totalTime milliseconds, then calls onFinish.
        mCountTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With no label view or empty text, a tick does nothing; showAutoTextDialog relies
                // on this to run a silent countdown.
                if (view == null || StrUtil.isEmpty(contentString)) return;
                // Integer division truncates the remaining seconds. With contentString "Wait" and
                // 4999 ms left, the label reads "Wait(4s)".
                String time = String.format("%s(%ds)", contentString, millisUntilFinished / 1000);
                view.setText(time);

            }

            @Override
            public void onFinish() {
                // Dismisses the dialog stored in the field at finish time, which is the one shown
                // by the latest showAutoTextDialog call.
                if (autoDialog != null)
                    autoDialog.dismiss();
                // Runs after dismissal with no null check, so callers must supply a listener.
                listener.countFinish();
            }
        };
        mCountTimer.start();
    }

    /**
     * 停止自动关闭Timer
     */
    private void stopCountDownTimer() {
        // cancel leaves the field set; the next startCountDownTimer overwrites it.
        if (mCountTimer != null)
            mCountTimer.cancel();
    }

    /**
     * 取消显示带文字的Timer
     */
    public void cancelTextDialog() {
        // Only stops the pending auto-close. The text dialog stays visible until the user
        // dismisses it.
        if (textTimer != null)
            textTimer.cancel();
    }

    /**
     * 申请权限dialog
     *
     * @param content 说明
     */
    public Dialog denidePermissionDialog(Activity activity, String content, final View.OnClickListener listener) {
        // AlertDialog buttons dismiss the dialog on their own. The empty Cancel handler therefore
        // just closes it, and Apply closes it after notifying the listener.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog)
                .setTitle("Notify").setMessage(content)
                .setNegativeButton("Cancel", (dialog12, which) -> {

                })
                .setPositiveButton("Apply", (dialog1, which) -> {
                    // The listener receives a null view, so it must not rely on its argument.
                    listener.onClick(null);
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 销毁Timer dialog消失
     */
    public void dismissAutoDialog() {
        // Dismisses the dialog only while it is showing, then always clears the field and stops
        // the countdown, so no later onFinish touches this dialog or calls its listener.
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        autoDialog = null;
        stopCountDownTimer();
    }

    /**
     * 倒计时结束后自动关闭的提示框
     *
     * @param activity activity
     */
    public void showAutoTextDialog(Activity activity, String text, long waitTime, final OnCountFinishListener listener) {
        // Clears any previous auto dialog and its timer first, so at most one auto-closing dialog
        // exists per instance.
        dismissAutoDialog();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_with_text, null, false);
        TextView countText = inflate.findViewById(R.id.info);
        countText.setText(text);
        autoDialog = new Dialog(activity, R.style.dialog);
        autoDialog.setContentView(inflate);
        // Neither an outside touch nor back press closes it; only the countdown or
        // dismissAutoDialog does.
        autoDialog.setCanceledOnTouchOutside(false);
        autoDialog.setCancelable(false);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        // 92% of screen width: on a screen 1080 pixels wide this is (int) 993.6 = 993 pixels, with
        // the height left to the layout.
        int width = (int) (screenSize.x * 0.92);
        adjustSizeGravity(autoDialog, width, 0, Gravity.CENTER);
        autoDialog.show();
        // The null view and empty text make onTick skip label updates. The message stays as given,
        // the dialog closes after waitTime milliseconds, and then the listener runs.
        startCountDownTimer(null, "", waitTime, listener);
    }

    /**
     * 有退款返点 文字提示
     */
    public Dialog showBillRefundDialog(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_refund_info, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        // Can be closed by outside touch, back press or the OK button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        // 90% of screen width, centered; height comes from the layout content.
        int width = (int) (screenSize.x * 0.9);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        dialog.show();
        inflate.findViewById(R.id.refund_ok).setOnClickListener(v -> dialog.dismiss());

        TextView textView1 = inflate.findViewById(R.id.refund_top);
        TextView textView2 = inflate.findViewById(R.id.refund_content);
        // The top line joins the two refund strings with "--" between them.
        textView1.setText(activity.getString(R.string.refund_payPb_content1) + "--" + activity.getString(R.string.refund_payPb_content2));

        return dialog;
    }

    /**
     * 充值金额的选择-btn
     */
    public Dialog showChooseTopUp(Activity activity, WalletProductAdapter adapter) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_top_up, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.85);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        ImageView close = inflate.findViewById(R.id.close);
        RecyclerView view = inflate.findViewById(R.id.recyclerView);
        close.setOnClickListener(v -> dialog.dismiss());
        view.setLayoutManager(new LinearLayoutManager(activity));
        // The caller's adapter supplies the amount rows and handles their clicks. The dialog
        // itself closes through the close icon, back press or an outside touch.
        view.setAdapter(adapter);
        dialog.show();
        return dialog;
    }

    /**
     * 删除布卡二次确认
     */
    public Dialog showDeleteCard(Activity activity, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_delcard, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.9);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        //点击叉号，退出
        inflate.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        //点击确认按钮删除
        inflate.findViewById(R.id.yesText).setOnClickListener(onClickListener);
        // The confirm listener does not dismiss the dialog, so the caller closes the returned
        // instance after acting on it.
        dialog.show();
        return dialog;
    }

    /**
     * 充值说明弹窗
     */
    public Dialog showDepositDialog(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_sheet_deposit, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dialog.dismiss());
        Point screenSize = ScreenUtils.getScreenSize(activity);
        // Full screen width with Gravity.BOTTOM gives a bottom sheet whose height comes from the
        // layout.
        int width = screenSize.x;
        adjustSizeGravity(dialog, width, 0, Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * 编辑生日
     */
    public Dialog showEditBirthDialog(Activity activity, final OnOptionalSubmitListener submitListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_birth, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = inflate.findViewById(R.id.rootLayout);
        Button saveButton = inflate.findViewById(R.id.submit);
        // A MeasureSpec of 0 is UNSPECIFIED, so each view reports its natural size. The two
        // heights are summed into the window height: a 600-pixel root and a 150-pixel button give
        // 750 pixels, while width 0 keeps the style's width.
        rootLayout.measure(0, 0);
        saveButton.measure(0, 0);
        int height = rootLayout.getMeasuredHeight() + saveButton.getMeasuredHeight();
        adjustSizeGravity(dialog, 0, height, Gravity.BOTTOM);
        dialog.show();
        ImageView iv_close = inflate.findViewById(R.id.close);
        LinearLayout choose = inflate.findViewById(R.id.choose);
        //  获取日月年
        final TextView dayText = inflate.findViewById(R.id.birth_tv_day);
        final TextView monthText = inflate.findViewById(R.id.birth_tv_mouth);
        final TextView yearText = inflate.findViewById(R.id.birth_tv_year);
        //  点击右上角取消按钮
        iv_close.setOnClickListener(view -> dialog.dismiss());
        //  点击选择
        final long[] timeStamp = new long[1];
        // timeStamp is a one-element array so the picker callback can write into it from inside a
        // lambda. It stays 0 when no date is chosen or parsing fails, so Save then submits "0".
        choose.setOnClickListener(view -> {
            // 配置日期选择器的样式和可选范围
            d_2 datePicker = new d_2(activity, d_2.NONE);
            datePicker.o(true);
            datePicker.j0(UnitConverter.toPx(activity, 20f));
            datePicker.B0(activity.getResources().getColor(android.R.color.black));
            datePicker.b0(activity.getResources().getColor(android.R.color.black));
            datePicker.o0(activity.getResources().getColor(android.R.color.black));
            datePicker.P(activity.getResources().getColor(R.color.color_1c96f2));
            datePicker.X(activity.getResources().getColor(R.color.color_1c96f2));

            datePicker.g0(activity.getResources().getColor(android.R.color.transparent));
            datePicker.D0(14);
            datePicker.m1(1950, 1, 1);
            // Calendar.MONTH counts from 0, so +1 gives a month from 1 to 12. The values passed
            // are today's year, month and day.
            int dYear = Calendar.getInstance().get(Calendar.YEAR);
            int dMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int dDay = Calendar.getInstance().get(Calendar.DATE);
            datePicker.k1(dYear, dMonth, dDay);
            // Reads Calendar again, this time adding the current hour and minute for the following
            // call.
            int cYear = Calendar.getInstance().get(Calendar.YEAR);
            int cMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int cDay = Calendar.getInstance().get(Calendar.DATE);
            int cHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int cMinute = Calendar.getInstance().get(Calendar.MINUTE);
            datePicker.s1(cYear, cMonth, cDay, cHour, cMinute);
            datePicker.o1((year, month, day, hour, minute) -> {
                //得到年月日
                dayText.setText(day);
                monthText.setText(month);
                yearText.setText(year);
                //  选择完后，格式化日期
                String birth = year + "-" + month + "-" + day;
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(birth);
                    timeStamp[0] = date.getTime();
                } catch (ParseException e) {
                    // On a parse error the message appears as a toast, and timeStamp keeps its
                    // previous value.
                    ToastUtils.showToast(e.getMessage());
                    e.printStackTrace();
                }
            });
            datePicker.C();
        });

        saveButton.setOnClickListener(view -> {
            // Sends the millisecond timestamp as a decimal string through the varargs listener,
            // then closes the dialog.
            submitListener.submit(timeStamp[0] + "");
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * 编辑邮件地址
     */
    public Dialog showEditEmailDialog(Activity activity, final OnOptionalSubmitListener submitListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_email, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = inflate.findViewById(R.id.rootLayout);
        Button saveButton = inflate.findViewById(R.id.save);
        // Sized like the birthday dialog: natural heights are summed, the width is left unchanged,
        // and the dialog is anchored at the bottom.
        rootLayout.measure(0, 0);
        saveButton.measure(0, 0);
        int height = rootLayout.getMeasuredHeight() + saveButton.getMeasuredHeight();
        adjustSizeGravity(dialog, 0, height, Gravity.BOTTOM);
        dialog.show();


        inflate.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
        final EditText newEmail = inflate.findViewById(R.id.newEmail);
        final EditText confirmEmail = inflate.findViewById(R.id.confirmEmail);
        //  点击保存
        saveButton.setOnClickListener(view -> {
            String nEmail = newEmail.getText().toString();
            String cEmail = confirmEmail.getText().toString();
            // The format is checked before the two fields are compared, so a bad address shows the
            // format message even if the fields also differ. Either failure keeps the dialog open
            // for correction.
            if (StrUtil.isEmailTwo(nEmail)) {
                if (nEmail.equals(cEmail)) {
                    submitListener.submit(nEmail);
                    dialog.dismiss();
                } else {
                    // Toast text is looked up by key through App.languageManager.
                    ToastUtils.showToast(App.languageManager.lookupString("text_email_diff"));
                }
            } else {
                ToastUtils.showToast(App.languageManager.lookupString("text_email_format"));
            }
        });
        return dialog;
    }

    /**
     * 编辑性别
     */
    public Dialog showEditGenderDialog(Activity activity, final OnOneOptionalSubmitListener submitListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_gender, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        LinearLayout rootLayout = inflate.findViewById(R.id.rootLayout);
        // Same measuring as the other edit dialogs: root height plus Save button height becomes
        // the bottom-anchored window height.
        rootLayout.measure(0, 0);

        Button saveButton = inflate.findViewById(R.id.save);
        saveButton.measure(0, 0);
        int height = rootLayout.getMeasuredHeight() + saveButton.getMeasuredHeight();
        adjustSizeGravity(dialog, 0, height, Gravity.BOTTOM);
        dialog.show();

        RadioButton rbMale = inflate.findViewById(R.id.rbMale);
        RadioButton rbFeMale = inflate.findViewById(R.id.rbFeMale);

        inflate.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

        //  男
        rbMale.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rbMale.setChecked(isChecked);
            rbFeMale.setChecked(!isChecked);
        });
        //  女
        rbFeMale.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rbFeMale.setChecked(isChecked);
            rbMale.setChecked(!isChecked);
        });
        //  点击保存
        saveButton.setOnClickListener(view -> {
            // Female submits 1 and male submits 0. If neither is checked nothing is submitted, but
            // the dialog still closes.
            if (rbFeMale.isChecked() && !rbMale.isChecked()) {
                //女
                submitListener.submit(1);
            } else if (rbMale.isChecked() && !rbFeMale.isChecked()) {
                //男
                submitListener.submit(0);
            }
            dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Bottom sheet with on and off radio buttons, preset from DataManager's stored notification
     * flag; Save reports 1 for on and 0 for off, then closes.
     */
    public Dialog showEditNotify(Activity activity, final OnOneOptionalSubmitListener submitListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_notify, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = screenSize.x;
        adjustSizeGravity(dialog, width, 0, Gravity.BOTTOM);
        //点击叉号
        ImageView closeDialog = inflate.findViewById(R.id.close);
        RadioButton rbOn = inflate.findViewById(R.id.on);
        RadioButton rbOff = inflate.findViewById(R.id.off);
        Button save = inflate.findViewById(R.id.save);
        closeDialog.setOnClickListener(view -> dialog.dismiss());
        // Same mutual exclusion as the gender dialog, so exactly one of on and off stays checked.
        rbOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rbOn.setChecked(isChecked);
            rbOff.setChecked(!isChecked);
        });
        rbOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rbOff.setChecked(isChecked);
            rbOn.setChecked(!isChecked);
        });
        save.setOnClickListener(view -> {
            if (rbOff.isChecked() && !rbOn.isChecked()) {
                //off
                submitListener.submit(0);
            } else if (rbOn.isChecked() && !rbOff.isChecked()) {
                //on
                submitListener.submit(1);
            }
            dialog.dismiss();
        });
        // The buttons are preset after the listeners are attached, so the change listener also
        // sets the opposite button.
        boolean isOpen = DataManager.getInstance().getNotify();
        rbOn.setChecked(isOpen);
        rbOff.setChecked(!isOpen);
        dialog.show();
        return dialog;
    }

    /**
     * 编辑用户名
     */
    public Dialog showEditUserNameDialog(Activity activity, final OnChangeUserInfo changeUserInfo) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_username, null, false);
        EditText username = inflate.findViewById(R.id.username);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = inflate.findViewById(R.id.rootLayout);
        Button save = inflate.findViewById(R.id.savechanges);
        ImageView close = inflate.findViewById(R.id.close);
        rootLayout.measure(0, 0);
        save.measure(0, 0);
        int height = rootLayout.getMeasuredHeight() + save.getMeasuredHeight();
        adjustSizeGravity(dialog, 0, height, Gravity.BOTTOM);
        dialog.show();

        close.setOnClickListener(view -> dialog.dismiss());
        save.setOnClickListener(view -> {
            // The trimmed text is passed on even when empty; any check belongs to the
            // OnChangeUserInfo subclass.
            String sUsername = username.getText().toString().trim();
            changeUserInfo.changeUserName(sUsername);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * 点击每个柜规则弹窗
     */
    public Dialog showEzSystem(Activity activity, BaseQuickAdapter adapter) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_ez_rule, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.getWindow();
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.85);
        // A fixed box of 85% width and 60% height: a 1080x2340-pixel screen gives 918x1404, and a
        // longer rule list scrolls inside the RecyclerView.
        int height = (int) (screenSize.y * 0.6);
        adjustSizeGravity(dialog, width, height, Gravity.CENTER);
        dialog.show();
        // Looked up through the dialog, which searches the content view set above.
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        ImageView closeBtn = inflate.findViewById(R.id.close);
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    /**
     * 关闭消息通知后确认提示
     */
    public Dialog showNotifyWarnDialog(Activity activity, View.OnClickListener confirmListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_warn_notify, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.9);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        inflate.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
        // Confirm runs the caller's listener with the clicked view, then closes the dialog.
        inflate.findViewById(R.id.yesText).setOnClickListener(view -> {
            confirmListener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * 充电宝订单的弹窗
     */
    public Dialog showPayOrderDialog(Activity activity, PayOrderInfo payOrderInfo) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_sheet_order, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //setContentView执行之后
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.85);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        dialog.show();

        TextView powerBankText = inflate.findViewById(R.id.powerBankText);
        TextView timeText = inflate.findViewById(R.id.orderTimeText);
        TextView durationText = inflate.findViewById(R.id.durationText);
        TextView orderNoText = inflate.findViewById(R.id.orderNoText);
        // With null order info, the four text views keep whatever text the layout defines.
        if (payOrderInfo != null) {
            powerBankText.setText(payOrderInfo.powerBankId);
            // The time line joins start and end with " - ".
            timeText.setText(payOrderInfo.startTime + " - " + payOrderInfo.endTime);
            durationText.setText(payOrderInfo.duration);
            orderNoText.setText(payOrderInfo.orderNo);
        }
        TextView okText = inflate.findViewById(R.id.action_ok);
        okText.setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    /**
     * 选择支付方式
     */
    public Dialog showPaymentMethodDialog(Activity activity, BaseQuickAdapter adapter, String disabledText) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_paymentmethod, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = screenSize.x;
        // Bottom sheet of full width and 78% of screen height: a screen 2340 pixels tall gives
        // (int) 1825.2 = 1825.
        int height = (int) (screenSize.y * 0.78);
        adjustSizeGravity(dialog, width, height, Gravity.BOTTOM);
        dialog.show();
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        ImageView close = inflate.findViewById(R.id.close);
        TextView title = inflate.findViewById(R.id.title);
        RelativeLayout layout = inflate.findViewById(R.id.layout);
        close.setOnClickListener(view -> dialog.dismiss());
        // The notice row is shown only for non-null, non-empty text; otherwise GONE removes its
        // space from the sheet.
        if (disabledText != null && !"".equals(disabledText)) {
            layout.setVisibility(View.VISIBLE);
            title.setText(disabledText);
        } else {
            layout.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        return dialog;
    }

    /**
     * 售货响应对话框
     */
    public Dialog showPowerBankResDialog(Activity activity, int type, boolean isEject, boolean isRefund,
                                         PowerBankDialogListener powerBankDialogListener,
                                         ReportButtonsListener reportButtonsListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_swap_buy_res, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button ejectButton = inflate.findViewById(R.id.btnEject);
        Button reportButton = inflate.findViewById(R.id.btnReport);
        Button cancelButton = inflate.findViewById(R.id.btnCancel);
        // The eject button's enabled state follows isEject for every type, separately from its
        // visibility.
        ejectButton.setEnabled(isEject);
        // Type 1 and any type other than 2 behave the same: eject is visible, even when disabled,
        // and report carries the power bank issue label.
        if (type == 1) {
            ejectButton.setVisibility(View.VISIBLE);
            reportButton.setText(activity.getString(R.string.text_ReportPbIssue));
        } else if (type == 2) {
            ejectButton.setVisibility(isEject ? View.VISIBLE : View.GONE);
            reportButton.setVisibility(!isEject ? View.VISIBLE : View.GONE);
            reportButton.setText(activity.getString(isRefund ? R.string.text_IssueARefund : R.string.text_ReportPbIssue));
        } else {
            ejectButton.setVisibility(View.VISIBLE);
            reportButton.setText(activity.getString(R.string.text_ReportPbIssue));
        }
        ejectButton.setOnClickListener(view -> {
            // Clicks that AntiShakeUtil.isInvalidClick rejects are dropped before onEject is
            // called.
            if (AntiShakeUtil.isInvalidClick(view)) return;
            powerBankDialogListener.onEject();
        });
        // None of the three buttons dismisses the dialog, so the listener must close the returned
        // instance.
        reportButton.setOnClickListener(view -> powerBankDialogListener.onReport());
        cancelButton.setOnClickListener(view -> powerBankDialogListener.onCancel());
        // Called before the window is sized and shown, so the caller can adjust both buttons
        // first.
        reportButtonsListener.onButtonsCreated(ejectButton, reportButton);
        int width = ScreenUtils.getScreenSize(activity).x;
        adjustSizeGravity(dialog, width, 0, Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * 计费说明
     */
    public Dialog showPricePlanDialog(Activity activity, String[] content, DialogCLick dialogCLick) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_price_plan, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.85);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        dialog.show();
        TextView title = inflate.findViewById(R.id.plan_title);
        TextView text = inflate.findViewById(R.id.plan_content);
        TextView note = inflate.findViewById(R.id.plan_notify);
        // Needs at least two entries: the first fills the content and the second the note. A null
        // or shorter array leaves both as the layout defines them.
        if (content != null && content.length > 1) {
            text.setText(content[0]);
            note.setText(content[1]);
        }
        inflate.findViewById(R.id.plan_ok).setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * 显示登录进度条
     */
    public Dialog showProgressDialog(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_login, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        // Back press closes it, but an outside touch does not.
        dialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.5);
        // The height is also taken from screen width, giving a square half the screen wide, such
        // as 540x540 on a screen 1080 pixels wide.
        int height = (int) (screenSize.x * 0.5);
        adjustSizeGravity(dialog, width, height, Gravity.CENTER);
        // Not shown when the activity is finishing, but still returned so the caller holds a
        // dialog it can dismiss.
        if (activity != null && !activity.isFinishing())
            dialog.show();
        return dialog;
    }

    /**
     * 领取优惠券弹窗
     */
    public Dialog showPromotionCoupon(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_promotioncoupon, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        int width = (int) (inflate.getWidth() * 0.8);
        int height = (int) (inflate.getHeight() * 0.6);
        adjustSizeGravity(dialog, width, height, Gravity.CENTER);
        dialog.show();
        ImageView gotoCoupon = inflate.findViewById(R.id.goto_coupon);
        gotoCoupon.setOnClickListener(v -> {
            // The coupon image opens NewsActivity, then the dialog closes.
            NewsActivity.start(activity);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * 退款说明
     */
    public Dialog showRefundHelpDialog(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_sheet_refund, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dialog.dismiss());
        Point screenSize = ScreenUtils.getScreenSize(activity);
        // Full-width bottom sheet like the deposit dialog; height comes from the layout.
        int width = screenSize.x;
        adjustSizeGravity(dialog, width, 0, Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * 选择照片
     *
     * @param confirmListener 选择后响应
     */
    public Dialog showSelectImageDialog(Activity activity, final DialogCLick confirmListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_selete_img, null);
        final Dialog inputPhoneNumber = new Dialog(activity, R.style.dialog);
        inputPhoneNumber.setContentView(inflate);
        int width = ScreenUtils.getScreenSize(activity).x;
        int height = (int) (ScreenUtils.getScreenSize(activity).y * 0.6);
        // Full width and 60% of screen height, anchored at the bottom.
        adjustSizeGravity(inputPhoneNumber, width, height, Gravity.BOTTOM);
        //拍照
        inflate.findViewById(R.id.btnTakePhoto).setOnClickListener(view -> {
            // All three buttons call the same callback with their own view, so the caller tells
            // take-photo, album and cancel apart by view id. The dialog closes after the callback
            // returns.
            confirmListener.onclick(view);
            inputPhoneNumber.dismiss();
        });
        //打开相册
        inflate.findViewById(R.id.btnOpenAlbum).setOnClickListener(view -> {
            confirmListener.onclick(view);
            inputPhoneNumber.dismiss();
        });
        //取消按钮
        inflate.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            confirmListener.onclick(view);
            inputPhoneNumber.dismiss();
        });
        inputPhoneNumber.show();
        return inputPhoneNumber;
    }

    /**
     * 展示商家信息
     */
    public Dialog showShowMerchant(Activity activity, CouponsInfo.DataBean dataBean, RequestManager requestManager, final OnOptionalSubmitListener confirmListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_show_merchant, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView close = inflate.findViewById(R.id.close);
        TextView desc = inflate.findViewById(R.id.desc);
        desc.setText(dataBean.getBrief());

        ImageView imageView = inflate.findViewById(R.id.image);
        // The bean's image is loaded into the view through the caller's Glide RequestManager.
        requestManager.load(dataBean.getImage()).into(imageView);

        Button redeemed = inflate.findViewById(R.id.redeemed);
        redeemed.setOnClickListener(v -> {
            // Closes the dialog before calling submit with no arguments, so the varargs array the
            // listener receives is empty.
            dialog.dismiss();
            confirmListener.submit();
        });

        close.setOnClickListener(v -> dialog.dismiss());
        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.85);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * 更新弹窗
     */
    public Dialog showWebUpdateDialog(final Activity activity, final String url) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        // Back press and outside touch cannot close it; only a successful jump from the Update
        // text dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.8);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);

        TextView titleText = inflate.findViewById(R.id.titleText);
        TextView descText = inflate.findViewById(R.id.descText);

        //  更新
        TextView updateText = inflate.findViewById(R.id.updateText);
        updateText.setOnClickListener(v -> {
            try {
                //尝试跳转playStore
                Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
                googlePlayIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                googlePlayIntent.setPackage("com.android.vending");
                // A null from resolveActivity means no installed app handles the intent, so the
                // next fallback is tried instead of starting the intent.
                if (googlePlayIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(googlePlayIntent);
                } else {
                    //尝试跳转浏览器
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(url));
                    if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(webIntent);
                    } else {
                        // 跳转内置web view webViewGoogleplayActivity
                        Intent webIntentNew = new Intent(activity, WebViewGoogleplayActivity.class);
                        webIntentNew.putExtra("url", url);
                        activity.startActivity(webIntentNew);
                    }
                }
                // Reached only after one of the starts returns. A thrown ActivityNotFoundException
                // skips this line and leaves the dialog open.
                dialog.dismiss();
            } catch (ActivityNotFoundException anfe) {
                Log.e(App.class.getSimpleName(), "GoogleMarket Intent not found");
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * 带有文字的dialog
     *
     * @param content String  Integer
     * @return 返回dialog
     */
    public Dialog showWithTextDialog(Activity activity, Object content) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_with_text, null, false);
        TextView info = inflate.findViewById(R.id.info);
        // An Integer is treated as a string resource id; any other type leaves the layout's text
        // unchanged.
        if (content instanceof Integer) {
            info.setText((int) content);
        } else if (content instanceof String) {
            info.setText((String) content);
        }
        textDialog = new Dialog(activity, R.style.dialog);
        textDialog.setContentView(inflate);
        textDialog.setCanceledOnTouchOutside(true);
        textDialog.setCancelable(true);
        Point screenSize = ScreenUtils.getScreenSize(activity);
        int width = (int) (screenSize.x * 0.92);
        adjustSizeGravity(textDialog, width, 0, Gravity.CENTER);
        textDialog.show();
        // Timer runs the task on its own background thread after 3000 ms.
        textTimer = new Timer();
        textTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (textDialog != null && textDialog.isShowing()) {
                    textDialog.dismiss();
                }
                // Cancelling inside the task ends the thread of this single-use timer.
                textTimer.cancel();
            }
        }, 3000);
        return textDialog;
    }

    /**
     * 没有可用充电宝对话框
     */
    public Dialog swapUnableDialog(Activity activity, final DialogListener dialogListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_swap_unable, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView notNow = inflate.findViewById(R.id.btn_notNow);
        TextView detail = inflate.findViewById(R.id.btn_detail);
        //点击稍后
        notNow.setOnClickListener(v -> dialogListener.onNegativeClick());
        //点击前往查看
        detail.setOnClickListener(v -> dialogListener.onPositiveClick(null));
        // Neither button dismisses the dialog, so the listener closes it; onPositiveClick always
        // receives null here.
        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.96);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * 警告提示 - 带有确定按钮
     */
    public Dialog warningDialog(Activity activity, String title, String content, String positiveStr, final boolean isCancelOut,
                                DialogListener dialogListener) {
        // Reuses the update layout and relabels its Update text as the single positive button.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        // isCancelOut controls both an outside touch and back press.
        dialog.setCanceledOnTouchOutside(isCancelOut);
        dialog.setCancelable(isCancelOut);
        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.8);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);

        TextView titleText = inflate.findViewById(R.id.titleText);
        // An empty title hides the title view, leaving only the content and the button.
        if (StrUtil.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
        TextView descText = inflate.findViewById(R.id.descText);
        descText.setText(content);

        TextView updateText = inflate.findViewById(R.id.updateText);
        updateText.setText(positiveStr);
        // The positive click does not dismiss the dialog; the callback receives null.
        updateText.setOnClickListener(v -> dialogListener.onPositiveClick(null));
        dialog.show();
        return dialog;
    }

    /**
     * 通用双按钮弹窗
     */
    public Dialog warningGeneralDialog(Activity activity, String title, String content, String negative, String positive, final boolean isCancelOut,
                                       DialogListener dialogListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_general, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(isCancelOut);
        dialog.setCancelable(isCancelOut);
        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.8);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);

        TextView titleText = inflate.findViewById(R.id.titleText);
        titleText.setText(title);
        TextView descText = inflate.findViewById(R.id.descText);
        descText.setText(content);

        TextView leftText = inflate.findViewById(R.id.left_Text);
        leftText.setText(negative);
        // The two buttons order their steps differently: negative dismisses before its callback,
        // and positive calls its callback before dismissing.
        leftText.setOnClickListener(v -> {
            dialog.dismiss();
            dialogListener.onNegativeClick();
        });
        TextView rightText = inflate.findViewById(R.id.right_Text);
        rightText.setText(positive);
        rightText.setOnClickListener(v -> {
            dialogListener.onPositiveClick(null);
            dialog.dismiss();

        });
        dialog.show();
        return dialog;
    }

    /**
     * progress dialog
     *
     * @param content content
     */
    public ProgressDialog showProgressDialog(Activity activity, String content) {
        // There is no cancel path at all, so the caller must dismiss the returned ProgressDialog.
        ProgressDialog dialog = new ProgressDialog(activity, R.style.dialog);
        dialog.setMessage(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 双按钮警告提示
     */
    public Dialog warningDialog(Activity activity, final String title, final String content, String leftString, String rightString, final boolean isCancelOut,
                                DialogListener dialogListener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_notify_warn, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(isCancelOut);
        dialog.setCancelable(isCancelOut);

        TextView titleText = inflate.findViewById(R.id.titleText);
        if (StrUtil.isEmpty(title))
            titleText.setVisibility(View.GONE);
        else
            titleText.setText(title);
        TextView contentText = inflate.findViewById(R.id.contentText);
        contentText.setText(content);
        TextView leftText = inflate.findViewById(R.id.left_Text);
        TextView rightText = inflate.findViewById(R.id.right_Text);
        leftText.setText(leftString);
        rightText.setText(rightString);
        // Both buttons dismiss the dialog before their callback, and onPositiveClick receives
        // null.
        leftText.setOnClickListener(v -> {
            dialog.dismiss();
            dialogListener.onNegativeClick();
        });

        rightText.setOnClickListener(v -> {
            dialog.dismiss();
            dialogListener.onPositiveClick(null);
        });

        // The window is sized after the views are filled: 96% of screen width, centered.
        int width = (int) (ScreenUtils.getScreenSize(activity).x * 0.96);
        adjustSizeGravity(dialog, width, 0, Gravity.CENTER);

        dialog.show();
        return dialog;
    }

    /**
     * Runs when the auto dialog's countdown finishes, after that dialog has been dismissed.
     */
    public interface OnCountFinishListener {
        void countFinish();
    }

    /**
     * 对话框按钮点击响应
     */
    public interface DialogCLick {
        /**
         * Receives the clicked view, so one implementation can serve several buttons by checking
         * the view id.
         */
        void onclick(View view);
    }

    /**
     * Callbacks for the one- and two-button dialogs; every call in this class passes null to
     * onPositiveClick.
     */
    public interface DialogListener {
        void onNegativeClick();

        void onPositiveClick(String str);
    }

    /**
     * Abstract class with a no-op default, so callers override only changeUserName, which receives
     * the trimmed name.
     */
    public abstract static class OnChangeUserInfo {
        public void changeUserName(String username) {
        }
    }

    /**
     * Variable arity lets each dialog pass what it has: one timestamp string, one email address,
     * or nothing from the merchant dialog.
     */
    public interface OnOptionalSubmitListener {
        void submit(String... optional);
    }

    /**
     * A single int code: the gender dialog sends 1 for female and 0 for male, and the notification
     * dialog sends 1 for on and 0 for off.
     */
    public interface OnOneOptionalSubmitListener {
        void submit(int optional);
    }
}
