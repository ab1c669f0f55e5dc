/*
 * Stand-in server area: the maintenance schedule of a car (maintenance.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A car id not in the car tree (cars.json) has no plan: an empty list. Else the plan of the car or
 * its nearest listed parent (else the default) gives periodNum columns of stepKm and stepMonths;
 * an item is due (isChecked 1) in the columns whose mileage is a multiple of its everyKm.
 */
final class MaintenanceHandler {

    MaintenanceHandler(StandInServer s) {
        s.api("maintain/b/getUpkeepPeriod", call -> {
            JsonObject maintenance = s.data("maintenance").getAsJsonObject();
            List<String> path = new ArrayList<>();
            if (!find(s.data("cars").getAsJsonArray(), call.str("carId"), path)) return new JsonArray();
            JsonElement plan = maintenance.get("default");
            for (String id : path) {
                if (maintenance.getAsJsonObject("cars").has(id)) plan = maintenance.getAsJsonObject("cars").get(id);
            }
            JsonObject chosen = maintenance.getAsJsonObject("plans").getAsJsonObject(plan.getAsString());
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

    /** Whether the car tree holds this id; path gets the ids from the brand down to it. */
    private static boolean find(JsonArray nodes, String id, List<String> path) {
        if (nodes == null) return false;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            path.add(node.get("id").getAsString());
            if (path.get(path.size() - 1).equals(id) || find(node.getAsJsonArray("children"), id, path)) return true;
            path.remove(path.size() - 1);
        }
        return false;
    }
}
