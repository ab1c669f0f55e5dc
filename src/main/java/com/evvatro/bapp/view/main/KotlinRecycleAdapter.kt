/*
 * Shows a list of FilterItem rows in a RecyclerView. getItemViewType picks a header or an option
 * holder for each position. Binding styles each option from its checked flag and attaches a click
 * handler. The handler mutates the shared FilterItem objects and then redraws the whole list. The
 * adapter keeps the caller's list reference, so the caller can read the selection from that same
 * list.
 */
package com.evvatro.bapp.view.main

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evvatro.bapp.R

/**
 * Kotlin版本的RecycleAdapter。
 */
class KotlinRecycleAdapter(mContext: Context, private var list: ArrayList<FilterItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var itemClickListener: IKotlinItemClickListener? = null


     /**
      * These are the text colors for unchecked and checked options. Each is parsed once per
      * adapter.
      */
     private var normalColor : Int? = Color.parseColor("#666666")
     private var checkedColor : Int? = Color.parseColor("#1F44FF")

    init {
        this.context = mContext
    }

    /**
     * viewType comes from getItemViewType, which mirrors each item's viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FilterItem.VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(this.context).inflate(R.layout.item_index_filter_header, parent, false)
            return HeaderHolder(view)
        }
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_index_filter_item, parent, false)
        return ItemHolder(view)
    }

    /**
     * Throws if the adapter was built with a null list.
     */
    override fun getItemCount() = list!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ITEM 的数据源
        val item = list!![position]

        if (holder is HeaderHolder) {
            holder.text.setText(item.title)
        }

        if (holder is ItemHolder) {
            holder.text.setText(item.title)

            val bg = if (item.checked) R.drawable.shape_index_filter_btn_checked else R.drawable.shape_index_filter_btn_unchecked

            val intValue : Int = if (item.checked) this.checkedColor!! else this.normalColor!!

            holder.text.setBackgroundResource(bg)
            holder.text.setTextColor(intValue)

            // The listener is set again on every bind so that it captures the item now at this
            // position.
            holder.itemView.setOnClickListener {
                if(item.viewType == FilterItem.VIEW_TYPE_NORMAL){
                    if(item.clickType == FilterItem.CLICK_TYPE_MULTIPLE){
                        item.checked = !item.checked
                    }else{

                        // Clicking an already-checked single option does nothing. Otherwise the
                        // handler unchecks every row sharing the groupType and then checks this
                        // one.
                        if(!item.checked){
                            list!!.forEach {
                                if(it.groupType == item.groupType){
                                    it.checked = false;
                                }
                            }
                            item.checked = true
                        }
                    }
                    // A full refresh is needed because other rows in the group may have changed
                    // too.
                    this@KotlinRecycleAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        val item = list?.get(position)
        // With a null list, this falls back to the option view type.
        return item?.viewType ?: FilterItem.VIEW_TYPE_NORMAL
    }


    class HeaderHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var text: TextView = itemView!!.findViewById<TextView>(R.id.item_text)
    }

    class ItemHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var text: TextView = itemView!!.findViewById<TextView>(R.id.item_text)
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(position: Int)
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

}
