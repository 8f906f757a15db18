/*
 * RecyclerView adapter that shows AppListEntity rows with an icon, name, time and a delete button.
 * Every row view shares this adapter as its click listener. Binding stores the row position in the
 * view tag, and onClick reads that tag back to report the position through IRecycleItemClick. The
 * delete button instead passes the row's package name to AppListManager.uninstallApp.
 */
package com.xa.phone.mobleclear.applistabout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick

class AppListRecycleAdapter(list: List<AppListEntity>,
                                    itemClick :IRecycleItemClick) :
    RecyclerView.Adapter<AppListRecycleAdapter.RecycleViewHolder>() , View.OnClickListener{

    private var mItemClick : IRecycleItemClick ?= null

    private var adapterList : List<AppListEntity>?= null

    private var context : Context?= null

    init {
        this.adapterList = list
        this.mItemClick = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleViewHolder {

        val view = LayoutInflater.from(parent.context).
            inflate(R.layout.recycle_applist_item, null)
        // The context is kept for Glide in onBindViewHolder, so a holder must be created before
        // any bind uses it.
        context = parent.context
        view.setOnClickListener(this)
        return RecycleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  adapterList!!.size
    }

    override fun onBindViewHolder(holder: RecycleViewHolder, position: Int) {
        var entity = adapterList!![position]

        Glide.with(context!!).load(entity.appIcon)
            .placeholder(R.drawable.homerecycleitembg)
            .error(R.drawable.homerecycleitemerrorbg)
            .into(holder.imageIcon)

        holder.imageTxt.text = entity.appName
        holder.timeText.text = entity.times

        holder.deleteBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //卸载应用
                AppListManager.uninstallApp(entity.packagerName)
            }
        })

        // The tag holds the bound position, for example 3 for the fourth row, which onClick casts
        // back to Int.
        holder.itemView.tag = position
    }

    /**
     * Called for taps on the whole row, not on the delete button, which has its own listener.
     */
    override fun onClick(v: View?) {
        if (mItemClick != null) {
            mItemClick!!.recycleItemClick(v!!.tag as Int)
        }
    }

    inner class RecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageIcon: ImageView

        val imageTxt: TextView

        val timeText: TextView

        val deleteBtn: ImageView

        init {
            imageIcon = itemView.findViewById(R.id.app_icon)
            imageTxt = itemView.findViewById(R.id.appname)
            timeText = itemView.findViewById(R.id.times)
            deleteBtn = itemView.findViewById(R.id.delete_app)
        }
    }
}
