/*
 * BaseAdapter for the main-page grid that maps each MainDataEntity to an icon and two lines of
 * text. getView reuses recycled cell views through a HolderView kept in each view's tag. Because
 * of this, findViewById runs only when a cell is first inflated.
 */
package com.xa.phone.mobleclear.applistabout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.xa.phone.mobleclear.R

/**
 *
 * 主页面的网格Adapter
 *
 */

class MainGridViewAdapter(adapterList: List<MainDataEntity>) : BaseAdapter() {

    private var mAdapterList : List<MainDataEntity>?= null

    init {
        this.mAdapterList = adapterList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: HolderView
        var convertViewT: View? = convertView

        // A new view gets a fresh HolderView stored as its tag; a recycled view already carries
        // one, which is read back instead.
        if (convertView == null) {

            convertViewT = LayoutInflater.from(parent!!.context).
                inflate(R.layout.maingridview_item, null)
            view = HolderView(convertViewT)
            convertViewT.tag = view
        } else {

            view = convertView.tag as HolderView
        }

        val mainDataEntity = mAdapterList!![position]
        view.imageView.setImageResource(mainDataEntity.imageRes)
        view.mainTextView.text = mainDataEntity.titleText
        view.secondTextView.text = mainDataEntity.secondTitleText

        return convertViewT!!
    }

    override fun getItem(position: Int): Any {
        return mAdapterList!!.get(position)
    }

    override fun getCount(): Int {
        return mAdapterList!!.size
    }

    /**
     * The id is just the position, so position 2 gives id 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caches the three child views, looked up once per inflated cell.
     */
    inner class HolderView(view: View) {
        val imageView: ImageView
        val mainTextView: TextView
        val secondTextView: TextView

        init {
            this.imageView = view.findViewById(R.id.iconitem)
            this.mainTextView = view.findViewById(R.id.maintext)
            this.secondTextView = view.findViewById(R.id.secondtext)
        }
    }

}
