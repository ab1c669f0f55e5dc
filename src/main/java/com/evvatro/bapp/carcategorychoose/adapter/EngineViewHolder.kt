/*
 * Row holder that shows a CarNewCategory's propertyValue in a single TextView.
 */
package com.evvatro.bapp.carcategorychoose.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.evvatro.bapp.R
import com.evvatro.bapp.entity.CarNewCategory

class EngineViewHolder(parent: ViewGroup): BaseViewHolder<Any>(parent, R.layout.car_view_new_category_engine) {
    private var mName: TextView

    init {
        mName = itemView.findViewById(R.id.name) as TextView
    }

    override fun setData(data: Any?) {
        super.setData(data)

        // Only CarNewCategory data sets the text. For any other type, the TextView keeps what it
        // showed before.
        if (data is CarNewCategory) {
            mName.text = data.propertyValue
        }
    }
}
