/*
 * Feeds a RecyclerView whose first row is a header sized from the screen width and whose other
 * rows each show a group title above a nested grid of that group's apps. Position 0 builds a
 * HeaderViewHolder. Every later position builds an ItemViewHolder that is bound to appList at the
 * same index, so appList[0] is never shown as a group. The grid adapters created during binding
 * are kept, so notifyDataChanged can refresh the outer list and every nested grid together.
 */
package com.evvatro.bapp.index.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.evvatro.bapp.R
import com.evvatro.bapp.index.MyGridView
import com.evvatro.bapp.index.bean.IndexAppGroup
import com.evvatro.bapp.util.DensityUtil
import com.evvatro.bapp.util.SharedPreferencesUtils

/*
 * recyclereview adapter
 */
class IndexQipeiAppAdapter(private val context: Context, private val appList: List<IndexAppGroup>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * GridAdapter does not override equals, so each bind adds another entry and earlier adapters
     * stay in the set.
     */
    private val gridAdapterSet = mutableSetOf<GridAdapter>()

    // 图片加载
    var options: RequestOptions?
    var phone = ""

    var screenWidth: Int = 0

    var headerHeight: Int = 0


    init {
        options = RequestOptions()
                .placeholder(R.drawable.icon_total_app)
                .fallback(R.drawable.icon_total_app)
                .error(R.drawable.icon_total_app)
        phone = SharedPreferencesUtils.get("login-phone", "")
        val dm = context.resources.displayMetrics
        screenWidth = dm.widthPixels
        val size = DensityUtil.dp2px(context, 90f)
        // Example: a width of 1080 px gives 691 (0.64 times the width, truncated), minus the pixel
        // size of 90dp.
        headerHeight = (screenWidth * 0.64).toInt() - size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // getItemViewType returns 0 only for position 0. The header row inflates
        // item_index_qipeiapp_item and the group rows inflate item_index_qipeiapp_title.
        if (viewType == 0) {
            holder = HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_qipeiapp_item, parent, false))
        } else {
            holder = ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_qipeiapp_title, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, index: Int) {
        if (vh is ItemViewHolder) {
            val item = appList[index]
            vh.title.text = item.resourceName
            // Each bind builds a fresh GridAdapter for the group and replaces whatever adapter the
            // recycled grid held.
            val adapter = GridAdapter(context, item.myAllAppProdResultROList)
            vh.appGridView.adapter = adapter
            adapter.notifyDataSetChanged()
            gridAdapterSet.add(adapter)
        } else if (vh is HeaderViewHolder) {
            val header = vh.header
            // The header gets the full screen width and headerHeight through LinearLayout params,
            // so its parent in the layout is expected to be a LinearLayout.
            val params = LinearLayout.LayoutParams(screenWidth, headerHeight)
            header.layoutParams = params
        }
    }

    /**
     * Use this instead of notifyDataSetChanged when app counts or icons change, because it also
     * refreshes every grid adapter created so far.
     */
    fun notifyDataChanged() {
        super.notifyDataSetChanged()
        for (gridAdapter in gridAdapterSet) {
            gridAdapter.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return appList.size
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            0
        else
            1
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView

        var appGridView: MyGridView

        init {
            title = itemView.findViewById(R.id.title)
            appGridView = itemView.findViewById(R.id.appGridView)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var header: LinearLayout


        init {
            header = itemView.findViewById(R.id.header)
        }
    }


}
