/*
 * Stand-in server area: the message centre and IM side data (messages.json, users.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Unread count, message groups, a group's messages (newest first, before the ltId cursor; reading
 * marks them read), a user's IM account and a customer's nearest appointment.
 */
final class MessageHandler {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    MessageHandler(StandInServer s) {
        s.api("messageprod/b/getNewMessageNum", call -> {
            int unread = 0;
            for (JsonObject message : mine(s, call, 0)) if (!message.get("read").getAsBoolean()) unread++;
            return unread;
        });
        s.api("messageprod/b/getMessageGroup", call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.data("messages").getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                List<JsonObject> messages = mine(s, call, group.get("groupId").getAsLong());
                int unread = 0;
                for (JsonObject message : messages) if (!message.get("read").getAsBoolean()) unread++;
                group.addProperty("unReadNum", unread);
                group.addProperty("displayRedpoint", unread > 0);
                group.addProperty("digest", messages.isEmpty() ? "" : messages.get(0).get("brief").getAsString());
                group.addProperty("time", messages.isEmpty() ? "" : time(s, messages.get(0)));
                groups.add(group);
            }
            JsonObject info = new JsonObject();
            info.add("groups", groups);
            return info;
        });
        s.api("messageprod/b/getMessageByGroup", call -> {
            long before = call.str("ltId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.str("ltId"));
            JsonArray page = new JsonArray();
            for (JsonObject message : mine(s, call, call.num("groupId", -1))) {
                if (page.size() >= call.num("size", 10) || message.get("msgId").getAsLong() >= before) continue;
                message.addProperty("read", true);
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"msgId", "displayType", "title", "brief", "actionLink"}) bean.add(key, message.get(key));
                bean.addProperty("time", time(s, message));
                page.add(bean);
            }
            return page;
        });
        s.api("im/b/getIMInfo", call -> {
            call.me();
            JsonObject user = s.find("users", "userId", call.str("userId"));
            if (user == null) throw new StandInServer.Fail(1, "用户不存在");
            JsonObject info = new JsonObject();
            info.add("accid", user.get("accid"));
            info.add("token", user.get("token"));
            return info;
        });
        s.api("appointment/b/getUserNearAppointmentByUserId", call -> {
            call.me();
            LocalDateTime now = now(s);
            JsonObject nearest = null;
            LocalDateTime nearestAt = null;
            for (JsonElement e : s.data("messages").getAsJsonObject().getAsJsonArray("appointments")) {
                JsonObject appointment = e.getAsJsonObject();
                LocalDateTime at = now.toLocalDate().plusDays(appointment.get("daysAhead").getAsLong())
                        .atTime(LocalTime.parse(appointment.get("time").getAsString()));
                if (appointment.get("userId").getAsString().equals(call.str("userId")) && !at.isBefore(now)
                        && (nearestAt == null || at.isBefore(nearestAt))) {
                    nearest = appointment;
                    nearestAt = at;
                }
            }
            if (nearest == null) return null;
            JsonObject info = new JsonObject();
            for (String key : new String[]{"ownerName", "plateNumber", "ownerPhone"}) info.add(key, nearest.get(key));
            info.add("appointmentStatusName", nearest.get("status"));
            info.addProperty("appointmentDate", TIME.format(nearestAt));
            return info;
        });
    }

    private static LocalDateTime now(StandInServer s) {
        return Instant.ofEpochMilli(s.now()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    private static String time(StandInServer s, JsonObject message) {
        return TIME.format(now(s).minusMinutes(message.get("minutesAgo").getAsLong()));
    }

    /** The signed-in user's messages of the group (0: all), newest first. */
    private static List<JsonObject> mine(StandInServer s, StandInServer.Call call, long groupId) throws StandInServer.Fail {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : s.data("messages").getAsJsonObject().getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("userId").equals(call.me().get("userId"))
                    && (groupId == 0 || message.get("groupId").getAsLong() == groupId)) messages.add(message);
        }
        messages.sort(Comparator.comparingLong((JsonObject m) -> m.get("msgId").getAsLong()).reversed());
        return messages;
    }
}
