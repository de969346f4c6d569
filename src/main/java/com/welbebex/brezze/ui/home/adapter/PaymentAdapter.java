/*
 * Lists payment methods in a RecyclerView through BaseQuickAdapter, and configId drives each row.
 * Id 0 is the add-card row: a click on it reports to the listener instead of selecting it, while
 * other rows can be selected only when enabled. Selection is kept in each PayMtConfig's select
 * flag, and every change rewrites those flags and then refreshes the list. convert reads the
 * flags, the enable state and configId to choose title, icons, check mark and dimming.
 * setEnableById and selectById let the host change rows by id from outside.
 */
package com.welbebex.brezze.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.PayMtConfig;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.pay.StripeHelper;

import callback.PaymentItemListener;

import java.util.List;

public class PaymentAdapter extends BaseQuickAdapter<PayMtConfig, BaseViewHolder> {
    private Context context;
    private PaymentItemListener listener;

    public PaymentAdapter(Context context, int layoutResId, @Nullable List<PayMtConfig> data, PaymentItemListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Disabled rows other than the add-card row ignore clicks; position is the value captured when
     * the row was last bound.
     */
    private void onItemClick(PayMtConfig item, int position, View view) {
        if (item.getConfigId() == 0) {
            listener.onAddCardClick();
        } else if (item.isEnable()) {
            selectItem(position);
        }
    }

    // 绑定银行卡品牌图标
    private void bindBrandIcon(ImageView ivIcon, BankInfoResp.BankBean bankBean) {
        // An empty brand falls back to the generic bind icon; otherwise StripeHelper maps the
        // brand string to its icon.
        if (!StrUtil.isEmpty(bankBean.getBrand())) {
            ivIcon.setImageResource(StripeHelper.getFromBrandStr(bankBean.getBrand()).getIcon());
        } else {
            ivIcon.setImageResource(R.mipmap.ic_pay_bind);
        }
    }

    // 选中指定项
    private void selectItem(int position) {
        // 清除所有选择
        for (PayMtConfig item : getData()) {
            item.setSelect(false);
        }
        // The chosen row is flagged only after all others are cleared, then the listener hears the
        // position before the full refresh redraws every check mark.
        getItem(position).setSelect(true);
        listener.onItemSelected(position);
        notifyDataSetChanged();
    }

    /**
     * Unselects every row without telling the listener, unlike selectItem.
     */
    public void clearSelection() {
        if (getData().isEmpty()) return;
        for (PayMtConfig item : getData()) {
            item.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PayMtConfig item) {
        ConstraintLayout lgItem = helper.getView(R.id.lg_method_item);
        ImageView ivIcon = helper.getView(R.id.iv_item_img);
        TextView tvTitle = helper.getView(R.id.tv_item_name);
        TextView tvHint = helper.getView(R.id.tv_item_hint);
        ImageView ivState = helper.getView(R.id.iv_state);
        TextView itemLine = helper.getView(R.id.item_line);

        // Position is looked up from the item rather than taken from the holder, and the click
        // lambda below captures it.
        int position = getItemPosition(item);

        // Hides the divider only under the last row.
        itemLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        lgItem.setOnClickListener((v) -> onItemClick(item, position, v));

        // The add-card row shows an arrow and hint text; other rows show a checkbox that is on
        // only when the row is both enabled and selected.
        if (item.getConfigId() == 0) {
            // 添加新卡
            ivState.setImageResource(R.mipmap.icon_right);
            tvHint.setVisibility(View.VISIBLE);
        } else {
            // 支付方式状态
            if (item.isEnable()) {
                ivState.setImageResource(item.isSelect() ? R.mipmap.ic_box_method_on : R.mipmap.ic_box_method_off);
            } else {
                ivState.setImageResource(R.mipmap.ic_box_method_off);
            }
            tvHint.setVisibility(View.GONE);
        }

        // 显示支付方式信息
        if (item.getConfigId() != 0
                && item.getConfigId() != 1
                && item.getConfigId() != 4
                && item.getConfigId() != 10
                && item.getConfigId() != 7
                && item.getConfigId() != 8
                && item.getConfigId() != 2
                && item.getConfigId() != 3
                && item.getConfigId() != 6
                ) {
            // Any configId outside 0, 1, 2, 3, 4, 6, 7, 8 and 10 is treated as a saved card, and
            // its name is masked to the last four characters, e.g. "4242424242424242" gives "****
            // **** **** 4242". Names of four or fewer characters are appended whole, and a null
            // name shows only the mask.
            if (item.getName() != null && item.getName().length() > 4) {
                tvTitle.setText("**** **** **** " + item.getName().substring(item.getName().length() - 4));
            } else {
                tvTitle.setText("**** **** **** " + (item.getName() == null ? "" : item.getName()));
            }
        } else {
            // configId 1 shows a wallet label when enabled and a fund label when disabled; the
            // other listed ids show their name as is.
            if (item.getConfigId() == 1) {
                tvTitle.setText(item.isEnable() ? context.getString(R.string.Public_Pay_Wallet) : context.getString(R.string.Public_Pay_Fund));
            } else {
                tvTitle.setText(item.getName());
            }
        }

        // Fixed icons exist for ids 0, 1, 2, 3, 6, 7, 8 and 10. Every other id, including 4, takes
        // the card brand icon from the bank data, or the generic bind icon when there is none.
        switch (item.getConfigId()) {
            case 0:
                ivIcon.setImageResource(R.mipmap.ic_pay_card_new);
                break;
            case 1:
                ivIcon.setImageResource(R.mipmap.ic_pay_wallet_w);
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.ic_pay_wechatpay);
                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.ic_pay_alipay);
                break;
            case 6:
                ivIcon.setImageResource(R.mipmap.icon_google_pay);
                break;
            case 7:
                ivIcon.setImageResource(R.mipmap.ic_pay_grabpay);
                break;
            case 8:
                ivIcon.setImageResource(R.mipmap.ic_pay_paynow);
                break;
            case 10:
                ivIcon.setImageResource(R.mipmap.ic_pay_nets);
                break;
            default:
                if (item.getDataBean() != null) {
                    bindBrandIcon(ivIcon, item.getDataBean());
                } else {
                    ivIcon.setImageResource(R.mipmap.ic_pay_bind);
                }
                break;
        }
        // Disabled rows get a lighter title and 0.64 alpha on both icons. Color and alpha are set
        // in both branches, so a reused holder never keeps a previous row's dimming.
        tvTitle.setTextColor(ContextCompat.getColor(context, item.isEnable() ? R.color.color_808080 : R.color.color_CCCCCC));
        ivIcon.setAlpha(item.isEnable() ? 1.0f : 0.64f);
        ivState.setAlpha(!item.isEnable() ? 0.64f : 1.0f);
    }

    /**
     * 根据支付方式ID设置启用状态
     */
    public void setEnableById(int payMtId, boolean isEnable) {
        // Matches on getId, not configId, changes only the first match, and redraws a single row
        // instead of the whole list.
        if (getData().isEmpty()) return;
        int changeIndex = 0;
        for (PayMtConfig item : getData()) {
            if (item.getId() == payMtId) {
                item.setEnable(isEnable);
                changeIndex = getItemPosition(item);
                break;
            }
        }
        notifyItemChanged(changeIndex);
    }

    /**
     * 根据支付方式ID选中项目
     */
    public void selectById(int payMtId) {
        // Only enabled rows are touched, each becoming selected exactly when its id equals
        // payMtId; disabled rows keep whatever select flag they had, and the listener is not
        // called.
        if (getData().isEmpty()) return;
        for (PayMtConfig item : getData()) {
            if (item.isEnable()) {
                item.setSelect(item.getId() == payMtId);
            }
        }
        notifyDataSetChanged();
    }
}
