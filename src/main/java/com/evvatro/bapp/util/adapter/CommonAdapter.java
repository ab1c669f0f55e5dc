/*
 * Binds each item of a list to a row inflated from one layout. onCreateViewHolder inflates the row
 * through ViewHolder.createViewHolder, and onBindViewHolder hands the item to convert and then
 * sets the row's click handlers. The list and the listener are fields read on every call, so
 * setDatas and setOnItemClickListener take effect without building a new adapter.
 */
package com.evvatro.bapp.util.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter of one row layout; subclasses fill a row in convert(). A null list shows
 * no rows. The item listener gets the row's item and its position in the data.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // mDatas is not checked for null here; since getItemCount returns 0 for a null list,
        // RecyclerView has no position to bind then.
        final T item = mDatas.get(position);
        convert(holder, item);
        // The handlers are replaced on each bind, so a recycled row never keeps an earlier item;
        // item and position are the ones captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still gets the
                // click.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, leaving the long click unconsumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommonAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows the new list at once.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }
}
