/*
 * Binds ChildEntity paths to grid cells whose pictures Glide loads. The mark toggles the entity's
 * check inside the shared list. A tap on the picture goes to the listener set through
 * setOnItemClickListener.
 */
package com.xa.phone.mobleclear.clearui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.clearui.ChildEntity;
import com.xa.phone.mobleclear.clearui.OnItemClickListener;

import java.io.File;
import java.util.List;

/**
 * Grid cells of pictures: a tap on the picture reports its position, a tap on the mark checks it.
 */
public class ClearImageAdapter extends RecyclerView.Adapter<ClearImageAdapter.Holder> {
    private List<ChildEntity> mList;
    /**
     * This listener is optional; while none is set, picture taps do nothing.
     */
    private OnItemClickListener mListener;

    public ClearImageAdapter(List<ChildEntity> list) {
        mList = list;
    }

    public void setData(List<ChildEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clear_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChildEntity entity = mList.get(position);
        // Glide is bound to the cell's view, so the request is tied to that view and is replaced
        // when the holder is rebound.
        Glide.with(holder.image).load(new File(entity.getPath())).into(holder.image);
        holder.check.setSelected(entity.isCheck());
        // Set anew on each bind, so a recycled cell toggles its current entity and not the one it
        // showed before.
        holder.check.setOnClickListener(v -> {
            entity.setCheck(!entity.isCheck());
            v.setSelected(entity.isCheck());
        });
        holder.image.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at tap time rather than captured at bind, so it follows
                // later inserts and removals; it can be NO_POSITION while a layout is pending.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            check = itemView.findViewById(R.id.item_check);
        }
    }
}
