// Stand-in for SuspensionIndexBar's IndexBar (com.mcxtzhang indexlib, not on Maven Central): the
// side bar of index letters beside a list of BaseIndexPinyinBeans. It gives each bean that needs it
// its pinyin (pinyin4j) and upper-case initial as tag (# for non-letters), sorts the beans A-Z (#
// last, beans that need no pinyin first) unless told they are sorted, draws the letters (only those
// in the data with setNeedRealIndex(true), else A-Z and #) and, on touch, scrolls the list's
// LinearLayoutManager to the first bean of the touched letter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View {
    private static final List<String> ALL_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexDatas = ALL_LETTERS;
    private List<? extends BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();
    private boolean mNeedRealIndex;
    private boolean mSourceDatasAlreadySorted;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    private int mPressed = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sorted) {
        mSourceDatasAlreadySorted = sorted;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Rows of the list ahead of the first bean. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (!bean.isNeedToPinyin()) continue;
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        if (!mSourceDatasAlreadySorted) {
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    int r = rank(a) - rank(b);
                    if (r != 0 || rank(a) == 0) return r;
                    r = a.getBaseIndexTag().compareTo(b.getBaseIndexTag());
                    return r != 0 ? r : a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }
        if (mNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !tag.isEmpty() && !mIndexDatas.contains(tag)) mIndexDatas.add(tag);
            }
        }
        requestLayout();
        return this;
    }

    private static int rank(BaseIndexPinyinBean bean) {
        return !bean.isNeedToPinyin() ? 0 : "#".equals(bean.getBaseIndexTag()) ? 2 : 1;
    }

    private static String toPinyin(String target) {
        if (target == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : target.trim().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, mIndexDatas.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPressed >= 0) canvas.drawColor(0x33000000);
        float cell = cellHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(i == mPressed ? Color.BLACK : Color.GRAY);
            float baseline = getPaddingTop() + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    /**
     * A touch here only highlights the letter and scrolls the list. The library's IndexBar can
     * also show the touched letter in a TextView given with setmPressedShowTextView, and report it
     * to a listener; this stub has neither.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                if (index != mPressed) {
                    mPressed = index;
                    scrollToLetter(mIndexDatas.get(index));
                    invalidate();
                }
                return true;
            default:
                mPressed = -1;
                invalidate();
                return true;
        }
    }

    private void scrollToLetter(String letter) {
        if (mLayoutManager == null) return;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
