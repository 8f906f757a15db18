/*
 * Binds ChildEntity paths to rows that show the file name and formatted size. A check toggle
 * writes straight into the entity, so whoever holds the same list reads the user's choices from it
 * without any callback.
 */
package com.xa.phone.mobleclear.clearui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.clearui.ChildEntity;
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils;

import java.io.File;
import java.util.List;

/**
 * Rows of files with their name and size; a tap on the row or its mark checks it.
 */
public class ClearFileAdapter extends RecyclerView.Adapter<ClearFileAdapter.Holder> {
    /**
     * The list is held by reference, not copied, so the checks stay visible to the list's owner.
     */
    private List<ChildEntity> mList;

    public ClearFileAdapter(List<ChildEntity> list) {
        mList = list;
    }

    public void setData(List<ChildEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clear_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChildEntity entity = mList.get(position);
        // Name and size are read from the file system on each bind; a missing file reports length
        // 0 and shows as 0.00B.
        File file = new File(entity.getPath());
        holder.name.setText(file.getName());
        holder.size.setText(ByteSizeToStringUnitUtils.byteToStringUnit(file.length()));
        holder.check.setSelected(entity.isCheck());
        // Listeners are set on every bind because a recycled holder would otherwise keep the
        // previous entity's listener.
        holder.itemView.setOnClickListener(v -> {
            entity.setCheck(!entity.isCheck());
            holder.check.setSelected(entity.isCheck());
        });
        // The mark forwards to the row, so both taps toggle through one listener.
        holder.check.setOnClickListener(v -> holder.itemView.performClick());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            size = itemView.findViewById(R.id.item_size);
            check = itemView.findViewById(R.id.item_check);
        }
    }
}
