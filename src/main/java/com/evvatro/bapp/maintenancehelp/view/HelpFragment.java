/*
 * Shows a car's maintenance schedule as a grid in a scrollable panel, with one row per maintenance
 * category and one column per mileage step. newInstance puts the car in the arguments, and
 * onCreateView reads it back. onCreateView then binds an adapter to three shared lists and
 * requests the schedule for the car's category. makeData turns a successful, non-empty reply into
 * rows, column headers and cells, and marks the column nearest the car's mileage; a failed or
 * empty reply shows the empty view instead.
 */
package com.evvatro.bapp.maintenancehelp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseFragment;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceDateInfo;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceItemInfo;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceOrderInfo;
import com.evvatro.bapp.maintenancehelp.entity.PeriodFlags;
import com.evvatro.bapp.maintenancehelp.model.HelpModel;
import com.evvatro.bapp.maintenancehelp.model.IHelpModel;
import com.evvatro.bapp.widget.IconFontSuperTextView;
import com.evvatro.superapi.http.JsonCallback;
import com.evvatro.superapi.http.OKHttpUtils;
import com.lordera.qccr.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseFragment {

    private final String TAG = "HelpFragment";

    public static final String CAR = "car";

    private ScrollablePanel mScrollablePanel;

    private View mEmptyView;

    /**
     * makeData clears and refills these same list instances rather than replacing them, so the
     * adapter keeps the lists it was given in initView.
     */
    List<MaintenanceItemInfo> itemInfoList = new ArrayList<>();
    List<MaintenanceDateInfo> dateInfoList = new ArrayList<>();
    List<List<MaintenanceOrderInfo>> ordersListList = new ArrayList<>();

    private UserCar mCar;

    IHelpModel mHelpModel;


    public static HelpFragment newInstance(UserCar car) {
        HelpFragment fragment = new HelpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CAR, car);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mainteance_help, container, false);
        // The model gets the same name that onDestroyView passes to cancelTag.
        mHelpModel = new HelpModel(getFragmentName());
        // The order matters: initData needs the car, and the reply callbacks need the panel and
        // empty view that initView looks up.
        getIntentData();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        OKHttpUtils.cancelTag(getFragmentName());
        super.onDestroyView();
    }

    public void getIntentData() {
        // Relies on the arguments set by newInstance.
        mCar = getArguments().getParcelable(CAR);
    }

    private void initView(View view) {
        mEmptyView = view.findViewById(R.id.empty_view);
        mScrollablePanel = view.findViewById(R.id.scrollable_panel);
        IconFontSuperTextView top = view.findViewById(R.id.top);
        // Builds the banner from three segments and gives the middle word its own colour.
        top.text(" 红点代表您的爱车已达到")
                .setFontColor(0xFF333333)
                .add()
                .text("更换")
                .setFontColor(0xFFFF8285)
                .add()
                .text("条件，请尽快更换")
                .setFontColor(0xFF333333)
                .add();

        ScrollablePanelAdapter adapter = new ScrollablePanelAdapter();
        adapter.setItemInfoList(itemInfoList);
        adapter.setDateInfoList(dateInfoList);
        adapter.setOrdersList(ordersListList);
        mScrollablePanel.setPanelAdapter(adapter);
    }

    private void initData() {
        getHttpData(mCar);
    }


    public void getHttpData(UserCar car) {
        this.mCar = car;
        mHelpModel.getPeriodFlags(mCar.getCarCategoryId(), 20, new JsonCallback<TwlResponse<List<PeriodFlags>>>(){

            @Override
            public void onFailure(Exception e) {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(TwlResponse<List<PeriodFlags>> response) throws IOException {
                // A successful reply with a null or empty list is handled like a failure.
                if (response.isSuccess() && response.getInfo() != null && response.getInfo().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    makeData(response.getInfo());
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void makeData(List<PeriodFlags> periodFlagsList){
        itemInfoList.clear();
        dateInfoList.clear();
        ordersListList.clear();

        // index is the chosen column, worked out while walking the first category and reused for
        // later ones; preMileage holds the previous column's mileage.
        int index = -1;
        long preMileage = 0;
        // 遍历循环周期
        for (int i = 0; i < periodFlagsList.size(); i ++) {

            PeriodFlags periodFlags = periodFlagsList.get(i);

            MaintenanceItemInfo maintenanceItemInfo = new MaintenanceItemInfo();
            maintenanceItemInfo.setRoomName(periodFlags.getCategoryName());
            itemInfoList.add(maintenanceItemInfo);

            List<MaintenanceOrderInfo> maintenanceOrderInfo = new ArrayList<>();

            // 遍历周期人工项
            for (int j = 0; j < periodFlags.getPeriodFlagROs().size(); j ++) {

                PeriodFlags.PeriodFlagROsBean periodFlagROsBean = periodFlags.getPeriodFlagROs().get(j);

                // Only the first category builds the column headers and moves index. Later
                // categories reuse the final index and compare the mileage at that position in
                // their own list.
                if(i == 0) { // 计算该更换位置
                    if (j == 0) {
                        preMileage = periodFlagROsBean.getMileage();
                        if (preMileage >= mCar.getLikeMileage()) {
                            index = j;
                        }
                    }

                    MaintenanceDateInfo maintenanceDateInfo = new MaintenanceDateInfo();
                    maintenanceDateInfo.setMileage(periodFlagROsBean.getMileage() + "km");
                    maintenanceDateInfo.setDate(periodFlagROsBean.getRulerTime() + "个月");
                    dateInfoList.add(maintenanceDateInfo);

                    // When the car's mileage lies between the previous and current column, the
                    // nearer one wins, and a tie goes to the current column. With mileages 5000,
                    // 10000 and 15000 and a car at 12000: at j=2, 2000 < 3000, so index becomes 1.
                    if (preMileage - mCar.getLikeMileage() <= 0
                            && periodFlagROsBean.getMileage() - mCar.getLikeMileage() >= 0) {
                        if (mCar.getLikeMileage() - preMileage >= periodFlagROsBean.getMileage() - mCar.getLikeMileage()) {
                            index = j;
                        } else {
                            index = j - 1;
                            // The previous column's cell was already added unmarked, so it is
                            // marked here directly.
                            maintenanceOrderInfo.get(index).setChoose(true);
                        }
                    }
                    preMileage = periodFlagROsBean.getMileage();
                    // A car at or past the last column's mileage selects the last column.
                    if (j == periodFlags.getPeriodFlagROs().size() - 1 && mCar.getLikeMileage() >= periodFlagROsBean.getMileage()) {
                        index = j;
                    }

                }

                MaintenanceOrderInfo maintenanceOrder = new MaintenanceOrderInfo();
                // A cell is marked when its mileage equals the mileage at index. In the example
                // above, the cell at 15000 stays unmarked because index points to 10000.
                if (index >= 0 && periodFlags.getPeriodFlagROs().get(index).getMileage() == periodFlagROsBean.getMileage()) {
                    maintenanceOrder.setChoose(true);
                }
                maintenanceOrder.setStatus(periodFlagROsBean.getIsChecked());
                maintenanceOrderInfo.add(maintenanceOrder);

            }

            ordersListList.add(maintenanceOrderInfo);

        }

        Logger.d(TAG, index + ":" + mCar.getLikeMileage());

        // Leaves the header list one blank entry longer than the columns.
        dateInfoList.add(new MaintenanceDateInfo());
        mScrollablePanel.notifyDataSetChanged();
        // Scrolls relative to the chosen index; it stays -1 only if the first category has no
        // entries, which gives -3.
        mScrollablePanel.moveRow(index - 2);
        mScrollablePanel.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

    }

}
