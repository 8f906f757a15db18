/*
 * Binds WxCleanEntity rows to one item layout and passes taps on a whole row to IRecycleItemClick.
 * The selection lives on the entity, not the view, so it survives scrolling.
 */
package com.xa.phone.mobleclear.weixinclean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick

/**
 * Rows of icon, type and size. A summary entry (title type -1) also shows whether it is selected,
 * and a tap on that mark changes it.
 */
class WxCleanAdapter(private val list: List<WxCleanEntity>, private val itemClick: IRecycleItemClick) :
    RecyclerView.Adapter<WxCleanAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.wx_clean_item, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = list[position]
        holder.icon.setImageResource(entity.leftViewIcon)
        holder.type.text = entity.typeText
        holder.size.text = ByteSizeToStringUnitUtils.byteToStringUnit(entity.fileSize)
        // Category rows, which WeiXinCleanTask builds with title types 0 to 4, hide the mark.
        holder.select.visibility = if (entity.titleType == -1) View.VISIBLE else View.GONE
        // This is set on every bind because a reused holder still shows the last entity's state.
        holder.select.isSelected = entity.isSelectImage()
        // A fresh listener on each bind captures this entity, so a recycled mark toggles the row
        // it now shows.
        holder.select.setOnClickListener {
            entity.setSelectImage(!entity.isSelectImage())
            it.isSelected = entity.isSelectImage()
        }
        // The position is read at tap time because items may have moved since binding; it is -1
        // (NO_POSITION) when the holder is no longer bound.
        holder.itemView.setOnClickListener { itemClick.recycleItemClick(holder.adapterPosition) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.wx_item_icon)
        val type: TextView = itemView.findViewById(R.id.wx_item_type)
        val size: TextView = itemView.findViewById(R.id.wx_item_size)
        val select: ImageView = itemView.findViewById(R.id.wx_item_select)
    }
}
