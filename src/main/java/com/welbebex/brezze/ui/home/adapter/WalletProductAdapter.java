/*
 * Shows a two-section list: top-up amounts from a ChargeInfo, followed by products from a
 * ProductInfo. items must hold the charge AdapterItem at index 0 and the product one at index 1. A
 * flat position below the first section's count is a charge row; any other position is a product
 * row, offset by that count. Tapping a charge row opens RentalPayActivity with its amount, and
 * tapping a product row hands the price and id, with the stored bank info, to the
 * PurchaseListener.
 */
package com.welbebex.brezze.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.ChargeInfo;
import com.welbebex.brezze.entity.ProductInfo;
import com.welbebex.brezze.ui.home.impl.RentalPayActivity;

import java.util.List;

public class WalletProductAdapter extends RecyclerView.Adapter {

    private List<AdapterItem> items;
    private Activity activity;
    private int mode;
    private BankInfoResp bankInfo;
    private PurchaseListener listener;
    public WalletProductAdapter(List<AdapterItem> items, Activity activity, int mode, BankInfoResp bankInfo, PurchaseListener listener) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
        this.bankInfo = bankInfo;
        this.listener = listener;
    }

    /**
     * With 3 charges, position 4 maps to product index 1; an empty items list gives null.
     */
    public Object getItem(int position) {
        if(items.size() > 0) {
            int chargeCount = items.get(0).getCount();
            if (position < chargeCount) {
                return ((ChargeInfo) items.get(0).getResponse()).getData().get(position);
            } else {
                return ((ProductInfo) items.get(1).getResponse()).getData().get(position - chargeCount);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Sums both sections; AdapterItem counts zero for responses that are neither charge nor
        // product data.
        int count = 0;
        for (AdapterItem item : items) {
            count += item.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if(items.size() > 0) {
            // Chooses the type by comparing position with the first section's count, not by
            // AdapterItem.getType.
            return position < items.get(0).getCount() ? AdapterItem.TYPE_CHARGE : AdapterItem.TYPE_PRODUCT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  ChargeHolder) {
            ChargeHolder chargeHolder = (ChargeHolder)holder;
            final ChargeInfo.DataBean dataBean = (ChargeInfo.DataBean) getItem(position);

            // Amounts are in cents: amount 1050 with give 500 displays "$10.5(+$5 Bonus)". The
            // amount is divided as a float, the bonus as an integer.
            if(dataBean.getGive() != 0) {
                chargeHolder.amountText.setText("$" + (float) dataBean.getAmount() * 1.0f / 100.0f + "(+$" + dataBean.getGive()/100 + " Bonus)");
            } else {
                chargeHolder.amountText.setText("$" + (float) dataBean.getAmount() * 1.0f / 100.0f);
            }

            // The click target is the amount text, not the whole row; the value 1 is passed
            // through to RentalPayActivity as given.
            chargeHolder.amountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //为余额充值请求
                    RentalPayActivity.launchWithMoney(activity, 1, dataBean.getAmount());
                }
            });
        } else if(holder instanceof  ProductHolder) {
            ProductHolder productHolder = (ProductHolder)holder;
            final ProductInfo.DataBean dataBean = (ProductInfo.DataBean)getItem(position);
            productHolder.descText.setText(dataBean.getComment());
            productHolder.nameText.setText(dataBean.getName());
            productHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // Every purchase carries type 2 and the bank info given at construction;
                        // with a null listener the tap does nothing.
                        listener.onPurchase(2, bankInfo, dataBean.getPrice(), dataBean.getId());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == AdapterItem.TYPE_CHARGE) {
            View view = View.inflate(activity, R.layout.item_charge, null);
            return new ChargeHolder(view);
        } else if(viewType == AdapterItem.TYPE_PRODUCT) {
            View view = View.inflate(activity, R.layout.item_product, null);
            return new ProductHolder(view);
        }
        return null;
    }

    /**
     * Inner, non-static holders, so each keeps a reference to its adapter.
     */
    class ChargeHolder extends RecyclerView.ViewHolder {
        public ChargeHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.text);
        }

        public TextView amountText;
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        public ProductHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.topText);
            descText = itemView.findViewById(R.id.descText);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }

        public RelativeLayout rootLayout;
        private TextView nameText;
        private TextView descText;
    }

    public interface PurchaseListener {
        void onPurchase(int type, BankInfoResp bankInfoResp, int price, int goodId);
    }
}
