/*
 * Single-line row that draws either a plain String or a CarCategory. Strings and unchosen
 * categories use dark text on gray, and a category whose isChoose is true is drawn white on the
 * primary color.
 */
package com.evvatro.bapp.carcategorychoose.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.evvatro.bapp.R
import com.evvatro.bapp.carcategorychoose.entity.CarCategory

class StringViewHolder(parent: ViewGroup): BaseViewHolder<Any>(parent, R.layout.car_view_new_category_string) {
    companion object {
        /**
         * View type that CategoryAdapt uses for String and CarCategory items.
         */
        var TYPE_STRING: Int = 1
            private set
    }

    private var mName: TextView

    init {
        mName = itemView.findViewById(R.id.name) as TextView
    }

    override fun setData(data: Any?) {
        super.setData(data)

        if (data is String) {
            mName.text = data
            // Both colors are set on every bind, because a recycled view may still carry the
            // chosen colors of an earlier row.
            mName.setTextColor(context.resources.getColor(R.color.qccr_c_text_dark))
            mName.setBackgroundColor(context.resources.getColor(R.color.gray_bg))
        } else if (data is CarCategory) {
            mName.text = data.carCategoryName

            if (data.isChoose) {
                mName.setTextColor(context.resources.getColor(R.color.white))
                mName.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
            } else {
                mName.setTextColor(context.resources.getColor(R.color.qccr_c_text_dark))
                mName.setBackgroundColor(context.resources.getColor(R.color.gray_bg))
            }
        }
    }
}
