/*
 * Binds a CarNewCategory as a titled block: its name on top, then one inflated row for each child
 * in vehicleTypeTreeROList. Each row shows the child's name, plus gearbox text and guide price
 * from the child's first fiveLevelPropertyROS entry. Tapping a row posts a CategoryComplete to the
 * default EventBus, carrying the parent and the tapped child.
 */
package com.evvatro.bapp.carcategorychoose.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.evvatro.bapp.R
import com.evvatro.bapp.carcategorychoose.entity.CategoryComplete
import com.evvatro.bapp.entity.CarNewCategory
import de.greenrobot.event.EventBus

class MultiViewHolder(parent: ViewGroup): BaseViewHolder<CarNewCategory>(parent, R.layout.car_view_new_category_multi) {
    companion object {
        /**
         * View type that CategoryAdapt.getViewType returns for items that are neither String nor
         * CarCategory. Only this class can set it.
         */
        var TYPE_MULTI: Int = 2
            private set
    }

    private var mName: TextView
    private var mItem: LinearLayout

    init {
        mName = itemView.findViewById(R.id.name) as TextView
        mItem = itemView.findViewById(R.id.item) as LinearLayout
    }

    override fun setData(data: CarNewCategory?) {
        super.setData(data)

        mName.text = data?.propertyValue
        // Holders are reused, so rows from an earlier bind are removed before the new ones are
        // added.
        mItem.removeAllViews()

        if (data?.vehicleTypeTreeROList != null) {
            for (category: CarNewCategory? in data?.vehicleTypeTreeROList!!) {
                val view: View = View.inflate(context, R.layout.car_view_new_category_multi_item, null)

                (view.findViewById(R.id.name) as TextView).text = category?.propertyValue

                // True only when the list exists and has at least one entry. Only entry 0 is read.
                var hasFiveLevelData: Boolean = category?.fiveLevelPropertyROS!=null && category?.fiveLevelPropertyROS?.size!! > 0

                if(hasFiveLevelData) {
                    var fiveLevelData = category?.fiveLevelPropertyROS?.get(0)

                    // With gearNumbers "6" and gearboxType "AT", the sub text reads "6档AT". An
                    // empty or null gearNumbers shows "--".
                    if (!TextUtils.isEmpty(fiveLevelData?.gearNumbers)) {

                        (view.findViewById(R.id.sub) as TextView).text = "${fiveLevelData?.gearNumbers}档${fiveLevelData?.gearboxType}"

                    }else{
                        (view.findViewById(R.id.sub) as TextView).text = "--"
                    }
                    if (!TextUtils.isEmpty(fiveLevelData?.guidePrice)) {
                        (view.findViewById(R.id.price) as TextView).text = "指导价格(万元)：${fiveLevelData?.guidePrice}"
                    }else{
                        (view.findViewById(R.id.price) as TextView).text = "指导价格(万元)：-"
                    }
                }else{
                    (view.findViewById(R.id.sub) as TextView).text = "--"
                    (view.findViewById(R.id.price) as TextView).text = "指导价格(万元)：-"
                }

                view.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The listener captures this bind's data and category. Type 1 marks a
                        // choice made in this holder.
                        EventBus.getDefault().post(CategoryComplete(1, data!!, category!!))
                    }
                })

                mItem.addView(view)
            }
        }
    }
}
