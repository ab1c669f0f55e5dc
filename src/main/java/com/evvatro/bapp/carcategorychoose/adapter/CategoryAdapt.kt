/*
 * Picks one of two row layouts for each item. String and CarCategory items get StringViewHolder,
 * and any other item gets MultiViewHolder. OnCreateViewHolder builds the holder for the type that
 * getViewType returned.
 */
package com.evvatro.bapp.carcategorychoose.adapter

import android.content.Context
import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.evvatro.bapp.carcategorychoose.entity.CarCategory

class CategoryAdapt(context: Context) : RecyclerArrayAdapter<Any>(context) {
    override fun getViewType(position: Int): Int {
        // Any other item, such as a CarNewCategory, takes the multi row.
        if (getItem(position) !is CarCategory && getItem(position) !is String) {
            return MultiViewHolder.TYPE_MULTI
        }

        return StringViewHolder.TYPE_STRING
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        when (viewType) {
            StringViewHolder.TYPE_STRING -> return StringViewHolder(parent!!)
            MultiViewHolder.TYPE_MULTI -> return MultiViewHolder(parent!!)
        }

        // A view type that matches neither constant falls back to the single-line row.
        return StringViewHolder(parent!!)
    }
}
