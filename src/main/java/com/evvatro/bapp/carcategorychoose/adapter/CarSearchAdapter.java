/*
 * Binds CarCategory search results into list rows. Each row shows a single line that joins the
 * parent name with the category name and the manufacturer.
 */
package com.evvatro.bapp.carcategorychoose.adapter;

import android.content.Context;

import com.evvatro.bapp.R;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.util.StringUtil;
import com.evvatro.bapp.util.adapter.CommonAdapter;
import com.evvatro.bapp.util.adapter.ViewHolder;

import java.util.List;

public class CarSearchAdapter extends CommonAdapter<CarCategory> {


    public CarSearchAdapter(Context context, int layoutId, List<CarCategory> listData){
        super(context, layoutId, listData);
    }

    @Override
    public void convert(ViewHolder holder, CarCategory item){
        // Parts are joined with "-" and any part that StringUtil reports empty is dropped. For
        // example, pName "A", name "B" and an empty manufacturer give "A-B".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(item.getPName());
        if(!StringUtil.isStringEmpty(item.getCarCategoryName())){
            stringBuffer.append("-"+item.getCarCategoryName());
        }
        if(!StringUtil.isStringEmpty(item.getManufacturer())){
            stringBuffer.append("-"+item.getManufacturer());
        }
        // trim removes only surrounding whitespace and leaves any leading or trailing dash in
        // place.
        holder.setText(R.id.tv_car_name,stringBuffer.toString().trim()
        );
    }

}
