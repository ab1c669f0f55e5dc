/*
 * Supplies the level-5 screen, the last one in the chain. A tap stores the category and calls
 * complete() directly, so the car goes to the editor whatever untilLevel is.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.view.View;
import android.view.ViewGroup;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.net.NextOrCompletion;

@Deprecated
public class SaleModelSelectActivity extends CarLevelActivity implements NextOrCompletion{
    private static final String TITLE = "\u5177\u4f53\u8f66\u578b";
    @Override
    public boolean isCompletion() {
        return mUntilLevel <= getCurrentLevel();
    }

    @Override
    public void complete() {
        mCarLevelEditor.onLevelEditionComplete(this, mCar);

    }

    @Override
    public void next() {
        //车型不需要跳转
    }

    @Override
    protected String getCarLevelTitle() {
        return TITLE;
    }

    @Override
    public int getCurrentLevel() {
        return 5;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // Takes the item from the adapter by position instead of casting the passed object, as the
        // base class does.
        CarCategory carCategory = mCategoryAdapter.getItem(position);
        mCar.setCarCategoryInfo(carCategory);
        mCar.setCategory(carCategory);
        complete();
    }
}
