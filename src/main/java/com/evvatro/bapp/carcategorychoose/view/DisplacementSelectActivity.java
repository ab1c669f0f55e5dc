/*
 * Supplies the level-3 screen of the picker. It completes when untilLevel is 3 or lower. Otherwise
 * it opens YearSelectActivity with the car, the stop level, the editor, and the level-3 category
 * id as the next parent.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.content.Intent;

@Deprecated
public class DisplacementSelectActivity extends CarLevelActivity{
    private static final String TITLE = "\u6392\u91cf\u9009\u62e9";
    private static final String TIPS = "\u5982\u4f55\u67e5\u770b\u53d1\u52a8\u673a\u6392\u91cf";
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
        Intent intent = new Intent(this, YearSelectActivity.class);
        intent.putExtra("userCar", mCar);
        // The next parent id is read back from mCar by level 3, after the base onItemClick has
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
        return 3;
    }
}
