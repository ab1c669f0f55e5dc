/*
 * Acts as the end step of the picker and finishes itself within onCreate. It reads the finished
 * car from the Intent and announces it in a CompleteSelectedCarEvent. It then posts a close-all
 * CloseEvent that carries the same car, so the level screens finish. Last, it passes the car's
 * category to Weex as a global carCategory event.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.os.Bundle;

import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseActivity;
import com.evvatro.bapp.carcategorychoose.event.CloseEvent;
import com.evvatro.bapp.carcategorychoose.event.CompleteSelectedCarEvent;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.jump.IntentHelper;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CarPauseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_activity_select_concrete_category);
        UserCar car = getIntent().getParcelableExtra("userCar");
        // Posted before the close event, so subscribers receive the selected car before the picker
        // screens close.
        EventBus.getDefault().post(new CompleteSelectedCarEvent(car));
        // CLOSE_EVENT_TYPE_ALL matches CarLevelActivity.onEvent, so every open level screen finishes.
        CloseEvent closeEvent = new CloseEvent(IntentHelper.CLOSE_EVENT_TYPE_ALL);

        closeEvent.setUserCar(car);
        EventBus.getDefault().post(closeEvent);

        WXSDKInstance mWXSDKInstance = new WXSDKInstance(this);
        Map<String, Object> options = new HashMap<>();
        options.put("carCategory",car.getCategory());
        //通过一个事件回调将车型信息给WEEX汇报
        mWXSDKInstance.fireGlobalEventCallback("carCategory", options);
        finish();
    }
}
