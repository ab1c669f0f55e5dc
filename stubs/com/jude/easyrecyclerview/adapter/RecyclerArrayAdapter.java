// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview, not on Maven
// Central): an array-backed RecyclerView adapter with item clicks and a load-more / no-more footer.
// The more footer shows once items are in; binding it (the list reached its end) calls the
// load-more listener once per added batch. An empty batch or stopMore() turns it into the no-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;
    private static final int FOOTER_NONE = 0;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mMoreRes;
    private int mNoMoreRes;
    private int mFooter = FOOTER_NONE;
    private boolean mLoading;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void add(T object) {
        mObjects.add(object);
        batchAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (n > 0) mObjects.addAll(collection);
        batchAdded(n);
    }

    public void clear() {
        mObjects.clear();
        mFooter = FOOTER_NONE;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        mMoreRes = res;
        mLoadMoreListener = listener;
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
    }

    /** No more pages: the no-more footer replaces the more footer. */
    public void stopMore() {
        mLoading = false;
        mFooter = mNoMoreRes != 0 ? TYPE_NO_MORE : FOOTER_NONE;
        notifyDataSetChanged();
    }

    private void batchAdded(int n) {
        mLoading = false;
        if (n > 0 && mMoreRes != 0) {
            mFooter = TYPE_MORE;
        } else if (n == 0 && mFooter == TYPE_MORE) {
            mFooter = mNoMoreRes != 0 ? TYPE_NO_MORE : FOOTER_NONE;
        }
        // Every change here redraws the whole list with notifyDataSetChanged. The library's
        // adapter notifies only the inserted range, so appended rows get no insert animation in
        // this stub.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the items plus at most one footer row. The library's adapter also counts the
        // header and footer views added with addHeader and addFooter, which this stub does not
        // offer.
        return mObjects.size() + (mFooter == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? mFooter : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int res = viewType == TYPE_MORE ? mMoreRes : mNoMoreRes;
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(res, parent, false));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position == mObjects.size()) {
            if (mFooter == TYPE_MORE && !mLoading && mLoadMoreListener != null) {
                mLoading = true;
                // not while the list is laying out: the listener may change the adapter
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreListener.onLoadMore();
                    }
                });
            }
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(pos);
                }
            }
        });
        OnBindViewHolder(holder, position);
    }
}
