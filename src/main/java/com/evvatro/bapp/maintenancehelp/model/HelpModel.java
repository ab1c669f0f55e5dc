/*
 * Gets a car's period flags by POSTing carId and periodNum to the upkeep-period URL, then hands
 * the parsed TwlResponse<List<PeriodFlags>> to the caller's callback.
 */
package com.evvatro.bapp.maintenancehelp.model;

import com.google.gson.reflect.TypeToken;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.maintenancehelp.entity.PeriodFlags;
import com.evvatro.superapi.http.HttpRequest;
import com.evvatro.superapi.http.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpModel implements IHelpModel {

    /**
     * Each model has one HttpRequest, bound to the base URL given at construction.
     */
    private final HttpRequest mProxy;


    public HelpModel(String baseUrl) {
        mProxy = new HttpRequest(baseUrl);
    }

    @Override
    public void getPeriodFlags(long carId, int periodNum, JsonCallback<TwlResponse<List<PeriodFlags>>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("carId", carId);
        param.put("periodNum", periodNum);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal would erase.
        mProxy.request(HttpRequest.POST, HttpUrl.INSTANCE.getBAOYANG_UPKEEPPERIOD(), param, new TypeToken<TwlResponse<List<PeriodFlags>>>() {
        }.getType(), callback);
    }

}
