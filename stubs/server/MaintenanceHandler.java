/*
 * Stand-in server area: the maintenance schedule of a car (maintenance.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The car's plan (by its id, else the default) gives periodNum columns of stepKm and stepMonths;
 * an item is due (isChecked 1) in the columns whose mileage is a multiple of its everyKm.
 */
final class MaintenanceHandler {

    MaintenanceHandler(StandInServer s) {
        s.api("maintain/b/getUpkeepPeriod", call -> {
            JsonObject maintenance = s.data("maintenance").getAsJsonObject();
            JsonElement plan = maintenance.getAsJsonObject("cars").get(call.str("carId"));
            JsonObject chosen = maintenance.getAsJsonObject("plans")
                    .getAsJsonObject(plan == null ? maintenance.get("default").getAsString() : plan.getAsString());
            int columns = Math.min(Math.max(call.num("periodNum", 20), 1), 100);
            long stepKm = chosen.get("stepKm").getAsLong();
            JsonArray rows = new JsonArray();
            for (JsonElement e : chosen.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonArray flags = new JsonArray();
                for (int j = 1; j <= columns; j++) {
                    JsonObject flag = new JsonObject();
                    flag.addProperty("mileage", j * stepKm);
                    flag.addProperty("rulerTime", String.valueOf(j * chosen.get("stepMonths").getAsInt()));
                    flag.addProperty("isChecked", j * stepKm % item.get("everyKm").getAsLong() == 0 ? 1 : 0);
                    flags.add(flag);
                }
                JsonObject row = new JsonObject();
                row.add("categoryName", item.get("categoryName"));
                row.add("periodFlagROs", flags);
                rows.add(row);
            }
            return rows;
        });
    }
}
