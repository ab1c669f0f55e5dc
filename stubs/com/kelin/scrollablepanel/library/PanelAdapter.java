// Stand-in for ScrollablePanel's PanelAdapter (com.kelin.scrollablepanel, not on Maven Central): the
// table's contents. Row 0 is the fixed header row, column 0 the fixed first column; each cell is a
// RecyclerView.ViewHolder made by onCreateViewHolder and filled by onBindViewHolder(holder, row, column).
package com.kelin.scrollablepanel.library;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class PanelAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);
}
