/*
 * Shows a plain list of strings, one text row each, from an internal list that starts empty and
 * changes only through updateList.
 */
package com.welbebex.brezze.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.R;

import java.util.ArrayList;
import java.util.List;

public class SwapPbAdapter extends RecyclerView.Adapter<SwapPbAdapter.ItemHolder> {
    private Context context;
    private List<String> items = new ArrayList<>();

    public SwapPbAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the row's XML root are not applied
        // by inflation.
        View view = View.inflate(context, R.layout.layout_item_pb, null);
        return new ItemHolder(view);
    }

    /**
     * Copies the given entries into the internal list, so later changes to the caller's list do
     * not show until the next call, then redraws every row.
     */
    public void updateList(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item);
        }
    }

}
