/*
 * Binds CarSeriesCategory items into list rows, showing only each item's category name. It uses
 * the same name view id as the other car adapters.
 */
package com.evvatro.bapp.carcategorychoose.adapter;

import android.content.Context;

import com.evvatro.bapp.R;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.util.adapter.CommonAdapter;
import com.evvatro.bapp.util.adapter.ViewHolder;

import java.util.List;

public class SeriesAdapter extends CommonAdapter<CarSeriesCategory> {

    public SeriesAdapter(Context context, int layoutId, List<CarSeriesCategory> listData){
        super(context, layoutId, listData);
    }

    @Override
    public void convert(ViewHolder holder, CarSeriesCategory item){
        holder.setText(R.id.tv_car_name,item.getCarCategoryName());
    }
}
