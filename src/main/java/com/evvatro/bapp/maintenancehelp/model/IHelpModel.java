/*
 * Contract for requesting a car's period flags; the method returns void, so the result arrives
 * only through the callback.
 */
package com.evvatro.bapp.maintenancehelp.model;

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.maintenancehelp.entity.PeriodFlags;
import com.evvatro.superapi.http.JsonCallback;

import java.util.List;

public interface IHelpModel {
    void getPeriodFlags(long carId, int periodNum, JsonCallback<TwlResponse<List<PeriodFlags>>> responseCallback);
}
