/*
 * Shows every item with EngineViewHolder, whatever its view type. The parent must be non-null, or
 * the !! throws.
 */
package com.evvatro.bapp.carcategorychoose.adapter

import android.content.Context
import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class EngineAdapt(context: Context): RecyclerArrayAdapter<Any>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return EngineViewHolder(parent!!)
    }
}
