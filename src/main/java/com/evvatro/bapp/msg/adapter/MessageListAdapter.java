/*
 * Adapter holding the AppMsg items of a message list; every row is a MessageListHolder built from
 * the parent view, and binding is left to the base class. A flag set through needAnimation decides
 * whether a row's animation is cleared when it leaves the window.
 */
package com.evvatro.bapp.msg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evvatro.bapp.msg.AppMsg;
import com.evvatro.bapp.msg.view.MessageListHolder;

public class MessageListAdapter extends RecyclerArrayAdapter<AppMsg> {
    private final int lastPosition = -1;
    private boolean mNeedAnimation = false;

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageListHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing on detach stops a running animation from continuing on a view that is no longer
        // shown.
        if (mNeedAnimation) {
            holder.itemView.clearAnimation();
        }
    }

    public void needAnimation(boolean needAnimation) {
        this.mNeedAnimation = needAnimation;
    }

}
