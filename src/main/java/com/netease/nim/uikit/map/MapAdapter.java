/*
 * RecyclerView adapter for map list rows. Each holder is inflated from adapter_mapview and caches
 * its main title, subtitle and tag views, and an index and a click listener are held through
 * setters.
 */
package com.netease.nim.uikit.map;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.VH> {

    private int index = 0;

    private View.OnClickListener onClickListener;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, while passing
        // parent still applies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mapview, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {


    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Looks up the three row views once per holder, so binding needs no repeated findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView mainTitle;
        public final TextView subTitle;
        public final ImageView tag;

        public VH(View itemView) {
            super(itemView);
            mainTitle = itemView.findViewById(R.id.main_title);
            subTitle = itemView.findViewById(R.id.sub_title);
            tag = itemView.findViewById(R.id.tag);
        }
    }
}
