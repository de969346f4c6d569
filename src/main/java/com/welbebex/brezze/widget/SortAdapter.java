/*
 * RecyclerView adapter that shows each string of a list as a name view and a number view,
 * splitting it at '+' when a row is bound; it also maps between list positions and first-character
 * codes so a caller can jump to the first entry starting with a given letter.
 */
package com.welbebex.brezze.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.R;

import java.util.List;
import java.util.StringTokenizer;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;
    private SortAdapter.OnItemClickListener mOnItemClickListener;

    public SortAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.mData = list;
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            // Scans from the start and returns the first index whose upper-cased first character
            // equals the section code, for example 'A' (65) matches "alice+1"; returns -1 when
            // none match.
            if (mData.get(i).toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw first character as its int code without upper-casing, so "bob+2" gives
        // 98.
        return mData.get(position).charAt(0);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(SortAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateList(List<String> data) {
        // Swaps in the new list reference and asks the RecyclerView to rebind every visible row.
        this.mData = data;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final SortAdapter.ViewHolder holder, final int pos) {
        if (mOnItemClickListener != null) {
            // The listener is only attached when one was set before binding.
            holder.itemView.setOnClickListener((v) -> mOnItemClickListener.onItemClick(holder.itemView, pos));
        }
        // Each item has the form "name+number"
        StringTokenizer st = new StringTokenizer(mData.get(pos), "+");
        // Splitting "Ann+123" yields "Ann" and "123"; the tokenizer drops the delimiter, so the
        // '+' is added back when the number is set.
        String name = st.nextToken();
        String num = st.nextToken();
        holder.tvName.setText(name);
        holder.tvNum.setText("+" + num);
    }

    public SortAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = mInflater.inflate(R.layout.item_name, viewGroup, false);
        SortAdapter.ViewHolder holder = new SortAdapter.ViewHolder(itemView);
        holder.tvName = itemView.findViewById(R.id.tvName);
        holder.tvNum = itemView.findViewById(R.id.tvNum);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled once in onCreateViewHolder, so binding does no view lookups.
         */
        TextView tvName, tvNum;

        ViewHolder(View view) {
            super(view);
        }
    }
}
