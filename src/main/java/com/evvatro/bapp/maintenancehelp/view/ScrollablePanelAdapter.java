/*
 * Feeds a PanelAdapter grid from three lists that the owner sets: the item names give the rows,
 * the date entries give the columns, and ordersList[row - 1][column - 1] gives each body cell.
 * getRowCount and getColumnCount each add one for the header row or column. getItemViewType picks
 * one of four cell kinds by position, onCreateViewHolder builds that kind's view in code, and
 * onBindViewHolder fills it. A header cell's highlight is not stored anywhere; it is derived by
 * scanning the orders in its column.
 */
package com.evvatro.bapp.maintenancehelp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvatro.bapp.maintenancehelp.entity.MaintenanceDateInfo;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceItemInfo;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceOrderInfo;
import com.evvatro.bapp.util.DensityUtil;
import com.kelin.scrollablepanel.library.PanelAdapter;

import java.util.List;

/**
 * The maintenance table: row 0 holds the mileage/months columns, column 0 the maintenance items,
 * and each other cell a red dot where the item is due at that column's mileage. The column nearest
 * the car's mileage is highlighted. Cells are built in code. The lists are read on each refresh,
 * so the owner may refill them and call ScrollablePanel.notifyDataSetChanged().
 */
public class ScrollablePanelAdapter extends PanelAdapter {
    /**
     * The four cell kinds, chosen only by whether the row and the column are 0.
     */
    private static final int TITLE_TYPE = 0;
    private static final int DATE_TYPE = 1;
    private static final int ITEM_TYPE = 2;
    private static final int ORDER_TYPE = 3;

    /**
     * ARGB colours for the cell border, body cells, header cells, the highlighted column and the
     * due dot.
     */
    private static final int LINE = 0xFFE5E5E5;
    private static final int NORMAL = 0xFFFFFFFF;
    private static final int HEADER = 0xFFF7F7F7;
    private static final int CHOSEN = 0xFFFFEFD5;
    private static final int DUE = 0xFFFF8285;

    private List<MaintenanceItemInfo> itemInfoList;
    private List<MaintenanceDateInfo> dateInfoList;
    /**
     * Indexed [row - 1][column - 1]; rows or columns shorter than the grid are tolerated because
     * order() returns null for them.
     */
    private List<List<MaintenanceOrderInfo>> ordersList;

    public void setItemInfoList(List<MaintenanceItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public void setDateInfoList(List<MaintenanceDateInfo> dateInfoList) {
        this.dateInfoList = dateInfoList;
    }

    public void setOrdersList(List<List<MaintenanceOrderInfo>> ordersList) {
        this.ordersList = ordersList;
    }

    @Override
    public int getRowCount() {
        // One extra row for the header, so a null list still shows the title cell; for example, 5
        // items give 6 rows.
        return itemInfoList == null ? 1 : itemInfoList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // One extra column for the item names; for example, 3 date entries give 4 columns.
        return dateInfoList == null ? 1 : dateInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int row, int column) {
        if (row == 0) {
            return column == 0 ? TITLE_TYPE : DATE_TYPE;
        }
        return column == 0 ? ITEM_TYPE : ORDER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Column 0 (title and item cells) is 100 dp wide and the other columns 80 dp; the header
        // row is 56 dp high and the other rows 44 dp, so every cell in a column has the same width
        // and every cell in a row the same height.
        int width = DensityUtil.dp2px(context, viewType == TITLE_TYPE || viewType == ITEM_TYPE ? 100 : 80);
        int height = DensityUtil.dp2px(context, viewType == TITLE_TYPE || viewType == DATE_TYPE ? 56 : 44);
        // A body cell is a frame with a 10 dp centred oval, and the holder keeps that dot so
        // binding only has to toggle its visibility.
        if (viewType == ORDER_TYPE) {
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            View dot = new View(context);
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(DUE);
            dot.setBackground(oval);
            int size = DensityUtil.dp2px(context, 10);
            cell.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            return new OrderViewHolder(cell, dot);
        }
        TextView text = new TextView(context);
        text.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(viewType == DATE_TYPE ? 12 : 14);
        text.setTextColor(0xFF333333);
        text.setMaxLines(2);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return new TextViewHolder(text);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        switch (getItemViewType(row, column)) {
            case TITLE_TYPE:
                bindText(holder, "保养项目", HEADER);
                break;
            case DATE_TYPE:
                // DATE_TYPE only occurs for column 1 or higher, and only when dateInfoList is
                // non-null, because otherwise the column count is 1; so column - 1 is in range.
                MaintenanceDateInfo date = dateInfoList.get(column - 1);
                // Mileage above date on two lines, which fits the TextView's two-line limit; the
                // cell is blank only when both values are null.
                String text = date.getMileage() == null && date.getDate() == null ? ""
                        : date.getMileage() + "\n" + date.getDate();
                bindText(holder, text, isChosenColumn(column) ? CHOSEN : HEADER);
                break;
            case ITEM_TYPE:
                // Rows below the header exist only when itemInfoList is non-null, so row - 1 is in
                // range.
                bindText(holder, itemInfoList.get(row - 1).getRoomName(), NORMAL);
                break;
            default:
                MaintenanceOrderInfo order = order(row, column);
                // Both the background and the dot are set on every bind, because a recycled holder
                // may still show the previous cell's colour and dot.
                holder.itemView.setBackground(cellBackground(order != null && order.isChoose() ? CHOSEN : NORMAL));
                ((OrderViewHolder) holder).dot.setVisibility(order != null && order.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    private MaintenanceOrderInfo order(int row, int column) {
        // Returns null when there is no data for the position, so missing or short order lists
        // draw an empty white cell instead of throwing.
        if (ordersList == null || row - 1 >= ordersList.size()) {
            return null;
        }
        List<MaintenanceOrderInfo> orders = ordersList.get(row - 1);
        return orders == null || column - 1 >= orders.size() ? null : orders.get(column - 1);
    }

    private boolean isChosenColumn(int column) {
        // Checks every body row of the column, so one header bind costs a pass over all items; the
        // header is highlighted if any cell in its column is marked chosen.
        for (int row = 1; row < getRowCount(); row++) {
            MaintenanceOrderInfo order = order(row, column);
            if (order != null && order.isChoose()) {
                return true;
            }
        }
        return false;
    }

    private static void bindText(RecyclerView.ViewHolder holder, String text, int color) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(text);
        tv.setBackground(cellBackground(color));
    }

    /**
     * setStroke takes its width in pixels, so the grid line is 1 px at any screen density.
     */
    private static GradientDrawable cellBackground(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setStroke(1, LINE);
        return bg;
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps a reference to the dot so onBindViewHolder does not have to search the frame's
     * children.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        final View dot;

        OrderViewHolder(View itemView, View dot) {
            super(itemView);
            this.dot = dot;
        }
    }
}
