/*
 * Shows a list of ClassListEntity rows as RecyclerView items inflated from filemanager_item, with
 * each row's name, count and size text. The adapter is itself the click listener of every item
 * view. Binding stores the row position in the view's tag, and onClick reads that tag back and
 * passes it to the IRecycleItemClick callback.
 */
package com.xa.phone.mobleclear.filemanger.fileitemmsg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.filemanger.ClassListEntity
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick

class FileManangerMainAdapter(itemList: List<ClassListEntity>, itemClick: IRecycleItemClick) : RecyclerView.Adapter<FileManangerMainAdapter.ManagerMainHolderView>(), View.OnClickListener {
    private var adapterList: List<ClassListEntity>? = null
    private var clickItem: IRecycleItemClick? = null

    init {
        adapterList = itemList
        clickItem = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagerMainHolderView {
        // Inflating with a null parent means the layout params on the XML root are not applied to
        // the item view.
        var view = LayoutInflater.from(parent.context).inflate(R.layout.filemanager_item, null)
        view.setOnClickListener(this)
        return ManagerMainHolderView(view)
    }

    override fun getItemCount(): Int {
        // adapterList is set in init from a non-null constructor argument, so this !! and the one
        // in onBindViewHolder find a list.
        return adapterList!!.size
    }

    override fun onBindViewHolder(holder: ManagerMainHolderView, position: Int) {
        with(adapterList!![position]) {
            holder.typeText.text = classListName
            // A null typeNumber goes through Kotlin's nullable toString and shows as the text
            // "null".
            holder.numberText.text = typeNumber.toString()
            holder.rightNumberText.text = fileSize
            // the item position is read back in onClick
            holder.itemView.tag = position
        }
    }

    override fun onClick(v: View?) {
        // Only item views made in onCreateViewHolder get this listener, and each gets its Int tag
        // in onBindViewHolder before it is shown, so the cast reads the position from the last
        // bind.
        clickItem?.recycleItemClick(v!!.tag as Int)
    }

    open inner class ManagerMainHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText:TextView=itemView.findViewById(R.id.type_text)
        val numberText:TextView=itemView.findViewById<TextView>(R.id.typenumber)
        val rightNumberText:TextView=itemView.findViewById<TextView>(R.id.typenumber)
    }
}
