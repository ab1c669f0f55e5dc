// Stand-in for SuspensionIndexBar's SuspensionDecoration (com.mcxtzhang indexlib, not on Maven
// Central): a RecyclerView decoration that draws a title bar (the bean's suspension tag) above the
// first row of each run of equal tags, and keeps the current run's title stuck to the top, pushed up
// by the next title as it comes near.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextLeft;
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF666666;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mTitleHeight = dp(context, 30);
        mTextLeft = dp(context, 10);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        mPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    /** Rows of the list ahead of the first bean. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private String tagAt(int pos) {
        if (mDatas == null || pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return null;
        return mDatas.get(pos).getSuspensionTag();
    }

    private boolean hasTitle(int pos) {
        String tag = tagAt(pos);
        return !TextUtils.isEmpty(tag) && (pos == 0 || !tag.equals(tagAt(pos - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasTitle(parent.getChildAdapterPosition(view) - mHeaderViewCount)) outRect.set(0, mTitleHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (hasTitle(pos)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, tagAt(pos));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        // Takes the first attached child as the top row, so any layout manager works. The
        // library's decoration asks the RecyclerView's LinearLayoutManager for
        // findFirstVisibleItemPosition.
        int pos = parent.getChildAdapterPosition(first) - mHeaderViewCount;
        String tag = tagAt(pos);
        if (TextUtils.isEmpty(tag)) return;
        int top = parent.getPaddingTop();
        // the next run's title pushes this one up
        if (hasTitle(pos + 1) && first.getBottom() < top + mTitleHeight) top = first.getBottom() - mTitleHeight;
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        c.drawText(tag, parent.getPaddingLeft() + mTextLeft, top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
