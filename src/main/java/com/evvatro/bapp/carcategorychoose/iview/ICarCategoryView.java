/*
 * View contract the car category presenter drives: it shows hot, full and searched brand lists,
 * opens the series panel for a brand, fills in that brand's series and takes a VIN recognition
 * result, on top of the base page operations from IView.
 */
package com.evvatro.bapp.carcategorychoose.iview;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.RecognizeResult;
import com.evvatro.bapp.carcategorychoose.net.IView;

import java.util.List;

public interface ICarCategoryView extends IView {

    void showHotBrand(List<CarCategory> list);

    void showAllBrand(List<CarCategory> list);

    void showSearchList(List<CarCategory> list);

    void showSeriesLayout(CarCategory carBrand);

    void showSeries(List<CarSeriesCategory> seriesList);

    void vinRecognizeSuccess(RecognizeResult result);

}
