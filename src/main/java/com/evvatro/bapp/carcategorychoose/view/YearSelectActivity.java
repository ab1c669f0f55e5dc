/*
 * Supplies the level-4 screen. It completes when untilLevel is 4 or lower. Otherwise it starts
 * SaleModelSelectActivity with the car, the stop level, the editor, and the level-4 category id as
 * the next parent.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.content.Intent;

@Deprecated
public class YearSelectActivity extends CarLevelActivity{
    private static final String TITLE = "\u751f\u4ea7\u5e74\u4efd\u9009\u62e9";
    private static final String TIPS = "\u5982\u4f55\u67e5\u770b\u751f\u4ea7\u5e74\u4efd";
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
        Intent intent = new Intent(this, SaleModelSelectActivity.class);
        intent.putExtra("userCar", mCar);
        // The next parent id is read back from mCar by level 4, after the base onItemClick has
        // passed the tapped category to mCar.
        intent.putExtra("carLevelParentId",
                mCar.getCarCategoryByLevel(getCurrentLevel()).getCarCategoryId());
        intent.putExtra("untilLevel", mUntilLevel);
        intent.putExtra("carLevelEditor", mCarLevelEditor);
        startActivity(intent);
    }

    @Override
    protected String getCarLevelTitle() {
        return TITLE;
    }

    @Override
    public int getCurrentLevel() {
        return 4;
    }
}
