// Stand-in for ScrollablePanel (com.kelin.scrollablepanel, not on Maven Central): a table whose
// first row stays on top and whose first column stays on the left. The other rows scroll up and
// down under the first row, and every row's cells (header row included) scroll sideways together
// (moveRow scrolls them to a column).
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScrollablePanel extends LinearLayout {
    private final LinearLayout mHeader;
    private final ScrollView mBody;
    private final LinearLayout mRows;
    private final List<HorizontalScrollView> mScrollers = new ArrayList<>();
    private PanelAdapter mAdapter;
    private boolean mSyncing;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new LinearLayout(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBody = new ScrollView(context);
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        mBody.addView(mRows, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPanelAdapter(PanelAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /** Builds the table again from the adapter. */
    public void notifyDataSetChanged() {
        mHeader.removeAllViews();
        mRows.removeAllViews();
        mScrollers.clear();
        if (mAdapter == null || mAdapter.getRowCount() == 0) return;
        fillRow(mHeader, 0);
        for (int row = 1; row < mAdapter.getRowCount(); row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            fillRow(rowView, row);
            mRows.addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Scrolls every row sideways so that its scrolling cell at this position (0: the first after the
     * fixed column) comes first; below 0: the start.
     */
    public void moveRow(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mScrollers.isEmpty()) return;
                ViewGroup cells = (ViewGroup) mScrollers.get(0).getChildAt(0);
                int index = Math.min(position, cells.getChildCount() - 1);
                mScrollers.get(0).scrollTo(index > 0 ? cells.getChildAt(index).getLeft() : 0, 0);
            }
        });
    }

    private void fillRow(LinearLayout rowView, int row) {
        rowView.addView(cell(rowView, row, 0));
        LinearLayout cells = new LinearLayout(getContext());
        for (int column = 1; column < mAdapter.getColumnCount(); column++) {
            cells.addView(cell(cells, row, column));
        }
        HorizontalScrollView scroller = new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mSyncing) return;
                mSyncing = true;
                for (HorizontalScrollView other : mScrollers) {
                    if (other != this) other.scrollTo(l, 0);
                }
                mSyncing = false;
            }
        };
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.addView(cells);
        mScrollers.add(scroller);
        rowView.addView(scroller, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private View cell(ViewGroup parent, int row, int column) {
        RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, mAdapter.getItemViewType(row, column));
        mAdapter.onBindViewHolder(holder, row, column);
        return holder.itemView;
    }
}
