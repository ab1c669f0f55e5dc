/*
 * Drives the brand and series steps of car selection. init registers with EventBus, reads
 * untilLevel and a CarLevelEditor from the page arguments, and requests hot and all brands; the
 * user then searches or picks a brand, whose series are fetched and sorted. Picking a series fills
 * mCar with the brand and series, and since this step is level 2, mCar either goes to the editor
 * or is passed to CarNewCategoryActivity for level 3. exit must be called to undo the EventBus
 * registration made in init.
 */
package com.evvatro.bapp.carcategorychoose.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarLevelEditor;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.RecognizeResult;
import com.evvatro.bapp.carcategorychoose.entity.SelectCarEditor;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.event.CloseEvent;
import com.evvatro.bapp.carcategorychoose.iview.ICarCategoryView;
import com.evvatro.bapp.carcategorychoose.model.CarCategoryModel;
import com.evvatro.bapp.carcategorychoose.model.ICarCategoryModel;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.carcategorychoose.net.NextOrCompletion;
import com.evvatro.bapp.carcategorychoose.view.CarNewCategoryActivity;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.jump.IntentHelper;
import com.evvatro.bapp.util.CharacterParser;
import com.evvatro.bapp.util.HttpUtil;
import com.lordera.qccr.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarCategoryPresenter implements ICarCategoryPresenter, NextOrCompletion {

    /**
     * UI控制器
     */
    private final ICarCategoryView mUIController;

    /**
     * 网络访问器
     */
    private final ICarCategoryModel mInternetAccessor;

    /**
     * 需要陪着到那一层停止，需要在init方法中获取
     */
    private int mUntilLevel;

    /**
     * 选车逻辑修改
     */
    private CarLevelEditor mCarLevelEditor;

    /**
     * Set by selectBrand or rebuilt from the series in selectSeries; setUserCar puts it first in
     * the category list, so it stays null if a series is chosen with neither.
     */
    private CarCategory mSelectedBrand;

    private CarCategory mSelectedSeries;

    /**
     * Created in init if absent and refilled by every setUserCar call, so repeated series picks
     * overwrite the same object that is passed onward.
     */
    private UserCar mCar;

    public CarCategoryPresenter(ICarCategoryView uiController) {
        this.mUIController = uiController;
        mInternetAccessor = new CarCategoryModel(uiController.getPageTag());
    }

    private final CharacterParser characterParser = CharacterParser.getInstance();

    /**
     * EventBus finds this handler by its onEvent name once init has registered; the edit-car-level
     * and close-all types finish the page, and any other type is ignored.
     */
    public void onEvent(CloseEvent event) {
        if (CloseEvent.TYPE_EDIT_CAR_LEVEL == event.type
                || event.type == IntentHelper.CLOSE_EVENT_TYPE_ALL) {
            mUIController.finishPage();
        }
    }

    @Override
    public void init() {

        // Registration must be matched by exit, which unregisters this presenter.
        EventBus.getDefault().register(this);

        // 初始化car
        if (mCar == null) {
            mCar = new UserCar();
        }

        // 需要陪着到那一层停止，需要在init方法中获取
        mUntilLevel = mUIController.getArgument().getInt("untilLevel", 5);
        // A missing editor falls back to SelectCarEditor; the editor is used by complete or
        // forwarded by next.
        if ((mCarLevelEditor = mUIController.getArgument().getParcelable("carLevelEditor")) == null) {
            mCarLevelEditor = new SelectCarEditor();
        }

        // 获取热门品牌
        mInternetAccessor.getHotCarBrand(new Callback<List<CarCategory>>() {
            @Override
            public void onSuccess(TwlResponse<List<CarCategory>> response) {
                // A null response does nothing, and a response that HttpUtil.parseCodeAndMsgFailed
                // rejects from its code and msg never reaches the view.
                if (response != null) {
                    if (HttpUtil.parseCodeAndMsgFailed(mUIController.getContext(), response.getCode(), response.getMsg())) {
                        return;
                    }
                    mUIController.showHotBrand(response.getInfo());
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure is only logged under the page tag; the view gets no toast and no list.
                Logger.w(mUIController.getPageTag(), "热门品牌 failed: " + error);
            }
        });

        // 获取所有品牌的列表，用于用户选择
        mInternetAccessor.getAllCarBrand(new Callback<List<CarCategory>>() {
            @Override
            public void onSuccess(TwlResponse<List<CarCategory>> response) {
                if (response != null) {
                    if (HttpUtil.parseCodeAndMsgFailed(mUIController.getContext(), response.getCode(), response.getMsg())) {
                        return;
                    }
                    // The two brand requests are independent, so showHotBrand and showAllBrand may
                    // be called in either order.
                    mUIController.showAllBrand(response.getInfo());
                }
            }

            @Override
            public void onFailed(String error) {
                Logger.w(mUIController.getPageTag(), "所有品牌 failed: " + error);
            }
        });
    }

    @Override
    public void beginSearchCar(String carName) {
        mInternetAccessor.searchCarSeries(carName, new Callback<List<CarCategory>>() {
            @Override
            public void onSuccess(TwlResponse<List<CarCategory>> response) {
                if (response != null) {
                    if (HttpUtil.parseCodeAndMsgFailed(mUIController.getContext(), response.getCode(), response.getMsg())) {
                        return;
                    }
                    mUIController.showSearchList(response.getInfo());
                }
            }

            @Override
            public void onFailed(String error) {
                Logger.w(mUIController.getPageTag(), "搜索车辆 failed:" + error);
            }
        });


    }

    @Override
    public void selectBrand(CarCategory carBrand) {
        // The brand is stored and the series panel shown before the request returns, so setUserCar
        // has the brand even if the series request fails.
        mSelectedBrand = carBrand;
        // 显示系列
        mUIController.showSeriesLayout(carBrand);
        // 刷新本页面的系列数据
        mInternetAccessor.getSubCategoryListByParentId(carBrand.getCarCategoryId(), new Callback<List<CarSeriesCategory>>() {
            @Override
            public void onSuccess(TwlResponse<List<CarSeriesCategory>> response) {
                if (response != null) {
                    if (HttpUtil.parseCodeAndMsgFailed(mUIController.getContext(), response.getCode(), response.getMsg())) {
                        return;
                    }
                    // Sorts the received list in place by manufacturer using String.compareTo, so
                    // series from one manufacturer sit together; for example manufacturers B, A, B
                    // come out as A, B, B.
                    Collections.sort(response.getInfo(), new Comparator<CarSeriesCategory>() {
                        @Override
                        public int compare(CarSeriesCategory lhs, CarSeriesCategory rhs) {
                            return lhs.getManufacturer().compareTo(rhs.getManufacturer());
                        }
                    });
                    List<CarSeriesCategory> seriesList = response.getInfo();
                    mUIController.showSeries(seriesList);
                }
            }

            String manufacturer = "";

            /**
             * 添加标题所需要替换的分类
             */
            private List<CarSeriesCategory> insertSeriesCategory(List<CarSeriesCategory> list) {
                List<CarSeriesCategory> listTemp = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CarSeriesCategory carCategory = list.get(i);
                    if (!TextUtils.isEmpty(carCategory.getManufacturer())) {
                        //取出当前字符串以汉语拼音排序的第一个大写字母
                        String firstLetter = (characterParser.getSelling(carCategory.getManufacturer())).substring(0, 1).toUpperCase();
                        if (firstLetter.matches("[A-Z]")) { // 先判断英文
                            carCategory.setShortCut(firstLetter.toUpperCase());
                        } else { // 再判断中文
                            carCategory.setShortCut("#");
                        }
                        if (manufacturer.equals(carCategory.getManufacturer())) {
                            // 判断之前与当前类名是否有改变
                            carCategory.setManufacturer("");
                        } else {
                            // 类名有改变，把新的类名赋值给manufacturer，用于下次判断是否为变化
                            manufacturer = carCategory.getManufacturer();
                        }
                    }
                    listTemp.add(carCategory);
                }
                return listTemp;
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    @Override
    public void selectSeries(CarCategory selectedSeries, boolean fillBrandFromSeries) {

        // The brand is rebuilt from the parent fields the series carries: name from getPName, id
        // from getParentId, logo from getPlogo, and category type 1.
        if (fillBrandFromSeries) {
            // 填充品牌
            CarCategory brand = new CarCategory();
            brand.setCarCategoryName(selectedSeries.getPName());
            brand.setCarCategoryId(selectedSeries.getParentId());
            brand.setLogoImg(selectedSeries.getPlogo());
            brand.setCarCategoryType(1);
            mSelectedBrand = brand;
        }

        mSelectedSeries = selectedSeries;

        // setUserCar must run before the branch, because both complete and next send mCar.
        setUserCar();

        if (isCompletion()) {
            complete();
        } else {
            next();
        }
    }

    @Override
    public void vinRecognize(String url) {
        // Any non-null response goes to the view as is, without the code check the list callbacks
        // apply; failures produce nothing.
        mInternetAccessor.vinRecognize(url, new Callback<RecognizeResult>() {
            @Override
            public void onSuccess(TwlResponse<RecognizeResult> response) {
                if (response != null) {
                    mUIController.vinRecognizeSuccess(response.getInfo());
                }
            }

            @Override
            public void onFailed(String jsonString) {
            }
        });
    }

    private void setUserCar() {
        if (mCar == null) {
            mCar = new UserCar();
        }
        // 准备好添加到用户的car信息
        List<CarCategory> categoryList = new ArrayList<>();
        // The list holds the brand first and the series second, and the series alone also becomes
        // the car's category.
        categoryList.add(mSelectedBrand);
        categoryList.add(mSelectedSeries);
        mCar.setCategory(mSelectedSeries);
        mCar.setCarCategoryList(categoryList);
    }

    @Override
    public boolean isCompletion() {
        // With the default untilLevel 5, 5 <= 2 is false, so selectSeries calls next and opens
        // level 3; with untilLevel 2, it is true and complete ends the edit on this page.
        return mUntilLevel <= getCurrentLevel();
    }

    @Override
    public void complete() {
        mCarLevelEditor.onLevelEditionComplete(mUIController.getContext(), mCar);
    }

    @Override
    public void next() {
        // The extras pass the car so far as userCar, the selected series id as carLevelParentId,
        // LEVEL 3 as the next step, and the same editor unchanged; selectSeries has already set
        // mSelectedSeries before this runs.
        Intent intent = new Intent(mUIController.getContext(), CarNewCategoryActivity.class);
        intent.putExtra("userCar", mCar);
        intent.putExtra("carLevelParentId", mSelectedSeries.getCarCategoryId());
        intent.putExtra("LEVEL", 3);
        intent.putExtra("carLevelEditor", mCarLevelEditor);
        mUIController.getContext().startActivity(intent);
    }

    @Override
    public void exit() {
        // 销毁的逻辑到这里
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCurrentLevel() {
        // Fixed at 2: this page covers brand and series, and next always starts level 3.
        return 2;
    }
}
