// Stand-in for the NetEase IM UIKit's RecyclerViewHolder: binds one kind of row of an adapter.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

public abstract class RecyclerViewHolder<T, V extends BaseViewHolder, K> {
    protected final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
