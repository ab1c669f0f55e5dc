/*
 * Stand-in server area: a rescue technician's live position (rescues.json).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Keeps each position ("lng,lat") of the signed-in technician's active rescue (the one named, else
 * their first active one) and answers true; false tells the app to stop (none, not theirs, or over).
 */
final class RescueHandler {

    RescueHandler(StandInServer s) {
        s.api("rescue/b/uploadEmployeePosition", call -> {
            String[] position = call.str("position").split(",");
            double lng, lat;
            try {
                lng = Double.parseDouble(position[0]);
                lat = Double.parseDouble(position[1]);
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(1, "位置格式错误");
            }
            JsonObject rescue = null;
            for (JsonElement e : s.data("rescues").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").equals(call.me().get("userId")) && r.get("active").getAsBoolean()
                        && (call.str("rescueId").isEmpty() || call.str("rescueId").equals(r.get("rescueId").getAsString()))) {
                    rescue = r;
                    break;
                }
            }
            if (rescue == null) return false;
            JsonObject record = new JsonObject();
            record.add("rescueId", rescue.get("rescueId"));
            record.add("userId", rescue.get("userId"));
            record.addProperty("lng", lng);
            record.addProperty("lat", lat);
            record.addProperty("time", s.now());
            s.records("positions").add(record);
            return true;
        });
    }
}
