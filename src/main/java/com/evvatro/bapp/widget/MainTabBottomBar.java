/*
 * Bottom tab bar that inflates layout_main_tab_bottom into itself and reports clicks from five
 * radio buttons and a scroll-to-top image to one OnSelectListener as positions 0 to 5. Checked
 * state is managed by hand: each click clears buttons 1, 2, 4 and 5 before the handled case checks
 * its own. The listener must be set before the first click, because onClick calls it directly.
 */
package com.evvatro.bapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvatro.bapp.R;

public class MainTabBottomBar extends FrameLayout implements View.OnClickListener {

    /**
     * Buttons 1 to 5 report positions 0 to 4; this class never sets button 3 checked, and the
     * reset methods leave it out.
     */
    private RadioButton btn1, btn2, btn3, btn4, btn5;
    /**
     * 消息数
     */
    private TextView msgNum;
    private ImageView scrollTop;

    /**
     * Frame containers wrapping the buttons; the show methods switch only groups 1, 2, 4 and 5.
     */
    private FrameLayout group1, group2, group3, group4, group5;
    private OnSelectListener mListener;

    /**
     * Set by displayScrollTop so that going back to the first tab restores the scroll-to-top
     * view's visibility; the other tabs hide it.
     */
    private boolean showScrollTop = false;
    public MainTabBottomBar(Context context) {
        this(context, null);
    }

    public MainTabBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_main_tab_bottom, this);
        msgNum = findViewById(R.id.msg_num);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        group1= findViewById(R.id.group1);
        group2= findViewById(R.id.group2);
        group3= findViewById(R.id.group3);
        group4= findViewById(R.id.group4);
        group5= findViewById(R.id.group5);

        scrollTop = findViewById(R.id.scrollTop);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        scrollTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because of this clearing step, at most one of buttons 1, 2, 4 and 5 ends up checked, and
        // tapping button 3 leaves all four unchecked.
        revertBtnStatus();

        switch (v.getId()) {
            case R.id.button1:
                if (btn1.isChecked()) {
                    return;
                }
                mListener.onSelect(0);
                btn1.setChecked(true);
                scrollTop.setVisibility(showScrollTop?VISIBLE:GONE);
                break;
            case R.id.button2:
                if (btn2.isChecked()) {
                    return;
                }
                mListener.onSelect(1);
                btn2.setChecked(true);
                scrollTop.setVisibility(GONE);
                break;
            case R.id.button3:
                mListener.onSelect(2);
                break;
            case R.id.button4:
                if (btn4.isChecked()) {
                    return;
                }
                mListener.onSelect(3);
                btn4.setChecked(true);
                scrollTop.setVisibility(GONE);
                break;
            case R.id.button5:
                if (btn5.isChecked()) {
                    return;
                }
                mListener.onSelect(4);
                btn5.setChecked(true);
                scrollTop.setVisibility(GONE);
                break;
            case R.id.scrollTop:
                // Scroll-to-top reports position 5 and marks the first tab as checked again.
                mListener.onSelect(5);
                btn1.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void revertBtnStatus() {
        btn1.setChecked(false);
        btn2.setChecked(false);
        btn4.setChecked(false);
        btn5.setChecked(false);
    }

    /**
     * Returns the bar to the first tab checked without notifying the listener.
     */
    public void resetBtn() {
        btn1.setChecked(true);
        btn2.setChecked(false);
        btn4.setChecked(false);
        btn5.setChecked(false);
    }
    /**
     * Hides groups 2 and 4 and shows groups 1 and 5; neither show method changes group 3.
     */
    public void showQipeiBtn(){
        group1.setVisibility(VISIBLE);
        group2.setVisibility(GONE);
        group4.setVisibility(GONE);
        group5.setVisibility(VISIBLE);
    }
    public void showQifuBtn(){
        group1.setVisibility(VISIBLE);
        group2.setVisibility(VISIBLE);
        group4.setVisibility(VISIBLE);
        group5.setVisibility(VISIBLE);
    }

    public void setSelectListener(OnSelectListener onSelectListener) {
        mListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int pos);
    }

    /**
     * Counts above 99 show an ellipsis: for example, 150 shows "···" and 7 shows "7". Zero or a
     * negative count hides the badge.
     */
    public void showNewMessageNum(int num) {
        if(msgNum == null) return;
        if(num > 0) {
            if(num > 99) {
                msgNum.setText("···");
            }else {
                msgNum.setText(String.valueOf(num));
            }
            msgNum.setVisibility(View.VISIBLE);
        }else {
            msgNum.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag even when the view is missing, so later clicks on the first tab still use
     * it.
     */
    public void displayScrollTop(boolean show){
        showScrollTop = show;
        if(scrollTop != null){
            scrollTop.setVisibility(show?VISIBLE:GONE);
        }
    }
}
