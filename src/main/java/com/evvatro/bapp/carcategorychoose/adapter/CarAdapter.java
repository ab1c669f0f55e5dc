/*
 * Binds CarCategory items into list rows. It shows each item's name, plus a logo that Picasso
 * loads from the item's image URL when one is set.
 */
package com.evvatro.bapp.carcategorychoose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.util.adapter.CommonAdapter;
import com.evvatro.bapp.util.adapter.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarAdapter extends CommonAdapter<CarCategory> {

    public CarAdapter(Context context, int layoutId, List<CarCategory> listData){
        super(context, layoutId, listData);
    }

    @Override
    public void convert(ViewHolder holder, CarCategory item){
        holder.setText(R.id.tv_car_name,item.getCarCategoryName());
        // Visibility is set in both branches, so a holder reused for another item does not keep
        // the logo hidden or shown from the earlier binding.
        if(TextUtils.isEmpty(item.getLogoImg())) {
            holder.getView(R.id.iv_car_logo).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_car_logo).setVisibility(View.VISIBLE);
            Picasso.get().load(item.getLogoImg()).into((ImageView) holder.getView(R.id.iv_car_logo));
        }
    }

}
