/*
 * Runs one screen of a step-by-step car category picker. On creation it reads the car being built,
 * the parent category id and the stop level from the launching Intent. It then loads that parent's
 * child categories into a list, and a tap writes the chosen category into the car. The subclass's
 * isCompletion then picks either complete(), which hands the car back, or next(), which opens the
 * following level screen. Each screen stays registered with EventBus while it lives, so one
 * CloseEvent of the edit-level or close-all type finishes every open level screen.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseActivity;
import com.evvatro.bapp.carcategorychoose.adapter.SeriesAdapter;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarLevelEditor;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.event.CloseEvent;
import com.evvatro.bapp.carcategorychoose.model.CarCategoryModel;
import com.evvatro.bapp.carcategorychoose.model.ICarCategoryModel;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.carcategorychoose.net.NextOrCompletion;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.jump.IntentHelper;
import com.evvatro.bapp.util.HttpUtil;
import android.support.v7.widget.DividerItemDecoration;
import com.evvatro.bapp.util.adapter.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 车型选择
 * Abstract base for one step of the level-by-level car category picker. Subclasses give the
 * title, their level number, and what completing or moving on means.
 * @deprecated
 */
@Deprecated
public abstract class CarLevelActivity extends BaseActivity implements NextOrCompletion, OnItemClickListener<Object>{
    private static final String TAG = "CarLevelActivity";

    RecyclerView mCarList;
    private TextView mTitle;
    /**
     * Subclasses read tapped items from this adapter. It holds no rows until getCategoryList
     * delivers data.
     */
    protected SeriesAdapter mCategoryAdapter;
    /**
     * Passed on unchanged from screen to screen through the Intent. Subclasses hand it the
     * finished car in complete().
     */
    protected CarLevelEditor mCarLevelEditor;

    /**
     * Id of the category whose children this screen lists. It is 0 when the Intent carries no such
     * extra.
     */
    protected long mParentLevelId;
    /**
     * Level at which selection stops; subclasses compare it with getCurrentLevel. Example:
     * untilLevel 4 on the level-4 screen gives 4 <= 4, so a tap completes instead of opening the
     * next screen.
     */
    protected int mUntilLevel;
    Toolbar mToolbar;

    /**
     * Set to this activity in initView, so it is null until onCreate has run.
     */
    public Context mContext;

    /**
     * Built with this class's tag and inherited by every level screen.
     */
    protected ICarCategoryModel carCategoryModel = new CarCategoryModel(TAG);
    /**
     * Collects one chosen category per level. It is never null after initData, because a fresh
     * UserCar replaces a missing extra.
     */
    protected UserCar mCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_activity_select_concrete_category);
        // EventBus keeps a reference to each registered subscriber, so this call must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // initView must run first, because the request started in initData ends in
        // mCategoryAdapter.setDatas, and the adapter is created in initView.
        initView();
        initData();
    }

    /**
     * EventBus calls this by method name for each posted CloseEvent. Any type other than the two
     * checked here leaves the screen open.
     */
    public void onEvent(CloseEvent event) {
        if (CloseEvent.TYPE_EDIT_CAR_LEVEL == event.type || IntentHelper.CLOSE_EVENT_TYPE_ALL == event.type) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mContext = this;
        mCarList = findViewById(R.id.carList);
        mTitle = findViewById(R.id.toolbar_title);
        mCarList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; rows appear once the category request returns.
        mCategoryAdapter = new SeriesAdapter(this, R.layout.car_adapter_series_item, null);
        mCarList.setAdapter(mCategoryAdapter);
        mCarList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mCategoryAdapter.setOnItemClickListener(this);
        // The title comes from the subclass before initData runs, so getCarLevelTitle cannot rely
        // on Intent extras or on mCar.
        mTitle.setText(getCarLevelTitle());
        // The toolbar id comes from the push module's R class, not this app's R.
        mToolbar = findViewById(com.evvatro.push.R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // These extra keys must match the ones that the subclasses' next() puts into the Intent.
        mCar = getIntent().getParcelableExtra("userCar");
        if (mCar == null) {
            mCar = new UserCar();
        }
        mParentLevelId = getIntent().getLongExtra("carLevelParentId", 0);
        // Defaults to 6, so without the extra the level 3, 4 and 5 screens never complete through
        // isCompletion: for example 6 <= 5 is false.
        mUntilLevel = getIntent().getIntExtra("untilLevel", 6);
        mCarLevelEditor = getIntent().getParcelableExtra("carLevelEditor");
        getCategoryList();
    }

    protected void getCategoryList() {
        carCategoryModel.getSubCategoryListByParentId(mParentLevelId, new Callback<List<CarSeriesCategory>>() {
            @Override
            public void onSuccess(TwlResponse<List<CarSeriesCategory>> response) {
                // A null response is ignored and the list keeps its current rows.
                if (response!= null) {
                    // When parseCodeAndMsgFailed returns true, the adapter is not updated.
                    if (HttpUtil.parseCodeAndMsgFailed(CarLevelActivity.this,response.getCode(),response.getMsg())) {
                        return;
                    }
                    mCategoryAdapter.setDatas(response.getInfo());
                }
            }

            @Override
            public void onFailed(String error) {
                // A failed request takes the completion path, so the editor receives mCar as
                // filled in so far.
                complete();
            }
        });
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // The cast requires the adapter to hold CarCategory items; any other type throws
        // ClassCastException.
        CarCategory carCategory = (CarCategory) o;
        mCar.setCarCategoryInfo(carCategory);
        mCar.setCategory(carCategory);
        // The subclass's level and mUntilLevel decide whether this tap ends the flow or moves one
        // level deeper.
        if (isCompletion()) {
            complete();
        }else {
            next();
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Called from initView during onCreate, before the Intent extras are read.
     */
    protected abstract String getCarLevelTitle();
}
