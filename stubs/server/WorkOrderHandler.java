/*
 * Stand-in server area: the work orders of the home page (workorders.json, with the store's tags
 * and advisors from stores.json and users.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists (by tab: "" came in on the day, "2" in service, "3" delivered), their counts, the filter
 * drawer's filters, search, the advisor change and the task/cashier badges. The day is queryDate or
 * the server's today; orders are dated createdDaysAgo before the server's today.
 */
final class WorkOrderHandler {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    WorkOrderHandler(StandInServer s) {
        s.api("workorder/b/queryAllTagOnServiceTag", call -> store(s, call).get("serviceTags"));
        s.api("workorder/b/queryWorkOrderList", call -> {
            LocalDate day = day(s, call);
            List<JsonObject> found = filter(s, call, day);
            found.removeIf(order -> !inTab(s, order, call.str("status"), day));
            JsonObject info = new JsonObject();
            info.add("resultList", page(s, found, day, call));
            return info;
        });
        s.api("workorder/b/queryWorkOrderTabPageCount", call -> {
            LocalDate day = day(s, call);
            List<JsonObject> found = filter(s, call, day);
            JsonObject info = new JsonObject();
            info.addProperty("todayComingCount", found.stream().filter(o -> inTab(s, o, "", day)).count());
            info.addProperty("inServiceCount", found.stream().filter(o -> inTab(s, o, "2", day)).count());
            info.addProperty("completedCount", found.stream().filter(o -> inTab(s, o, "3", day)).count());
            return info;
        });
        s.api("workorder/b/getWorkOrderListByFuzzySearch", call -> {
            if (call.str("fuzzySearch").trim().isEmpty()) return new JsonArray();
            return page(s, filter(s, call, today(s)), today(s), call);
        });
        s.api("workorder/b/changeServiceAssistant", call -> {
            JsonObject order = s.find("workorders", "workOrderId", call.str("workOrderId"));
            if (order == null || !order.get("storeId").equals(call.me().get("storeId"))) {
                throw new StandInServer.Fail(1, "工单不存在");
            }
            int status = order.get("status").getAsInt();
            if (status == 3 || status == 4) throw new StandInServer.Fail(1, "工单已交车或已终止，不能更换服务顾问");
            call.msg = order.get("saUserId").getAsInt() == 0 ? "跟进成功" : "切换成功";
            order.add("saUserId", call.me().get("userId"));
            return true;
        });
        s.api("workorder/b/queryWorkOrderPageCount", call -> {
            int tasks = 0, cashier = 0;
            for (JsonObject order : orders(s, call)) {
                if (order.get("status").getAsInt() == 2 && order.get("saUserId").equals(call.me().get("userId"))) tasks++;
                if (order.get("balanceStatus").getAsInt() == 1) cashier++;
            }
            JsonArray counts = new JsonArray();
            counts.add(count("task", tasks));
            counts.add(count("cashier", cashier));
            return counts;
        });
    }

    private static JsonObject store(StandInServer s, StandInServer.Call call) throws StandInServer.Fail {
        return s.find("stores", "storeId", call.me().get("storeId").getAsInt());
    }

    private static LocalDate today(StandInServer s) {
        return Instant.ofEpochMilli(s.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate day(StandInServer s, StandInServer.Call call) {
        return call.str("queryDate").isEmpty() ? today(s) : LocalDate.parse(call.str("queryDate"));
    }

    private static LocalDateTime created(StandInServer s, JsonObject order) {
        return today(s).minusDays(order.get("createdDaysAgo").getAsLong())
                .atTime(LocalTime.parse(order.get("createdAt").getAsString()));
    }

    /** Came in before the day and not yet delivered (留店). */
    private static boolean remaining(StandInServer s, JsonObject order, LocalDate day) {
        int status = order.get("status").getAsInt();
        return created(s, order).toLocalDate().isBefore(day) && (status == 1 || status == 2);
    }

    private static boolean inTab(StandInServer s, JsonObject order, String tab, LocalDate day) {
        return tab.isEmpty() ? created(s, order).toLocalDate().equals(day)
                : order.get("status").getAsInt() == Integer.parseInt(tab);
    }

    /** The store's orders, newest first. */
    private static List<JsonObject> orders(StandInServer s, StandInServer.Call call) throws StandInServer.Fail {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : s.data("workorders").getAsJsonArray()) {
            if (e.getAsJsonObject().get("storeId").equals(call.me().get("storeId"))) orders.add(e.getAsJsonObject());
        }
        orders.sort(Comparator.comparing((JsonObject o) -> created(s, o)).reversed());
        return orders;
    }

    /** "" → any; "a,b" or ["a","b"] → one of them. */
    private static List<String> choice(StandInServer.Call call, String key) {
        String value = call.str(key).trim();
        if (value.isEmpty()) return null;
        List<String> values = new ArrayList<>();
        if (value.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(value).getAsJsonArray()) values.add(e.getAsString());
        } else {
            values.addAll(Arrays.asList(value.split(",")));
        }
        return values;
    }

    private static List<JsonObject> filter(StandInServer s, StandInServer.Call call, LocalDate day) throws StandInServer.Fail {
        String search = call.str("fuzzySearch").trim().toLowerCase();
        List<String> remaining = choice(call, "remainingStore"), advisors = choice(call, "storeSAUserIds"),
                assist = choice(call, "assistStatus"), tags = choice(call, "serviceTags"),
                balance = choice(call, "balanceStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders(s, call)) {
            if ("false".equals(call.str("isQueryAll")) && !order.get("saUserId").equals(call.me().get("userId"))) continue;
            if (!search.isEmpty() && !(order.get("plateNumber").getAsString() + order.get("clientName").getAsString()
                    + order.get("clientPhone").getAsString() + order.get("workOrderId").getAsString())
                    .toLowerCase().contains(search)) continue;
            if (remaining != null && !remaining.contains(remaining(s, order, day) ? "1"
                    : created(s, order).toLocalDate().equals(day) ? "0" : "-")) continue;
            if (advisors != null && !advisors.contains(order.get("saUserId").getAsString())) continue;
            if (assist != null && (!order.has("assist")
                    || !assist.contains(order.getAsJsonObject("assist").get("assistStatus").getAsString()))) continue;
            if (tags != null && tags.stream().noneMatch(t -> order.getAsJsonArray("serviceTags").contains(new JsonPrimitive(t)))) continue;
            if (balance != null && !balance.contains(order.get("balanceStatus").getAsString())) continue;
            found.add(order);
        }
        return found;
    }

    private static JsonArray page(StandInServer s, List<JsonObject> found, LocalDate day, StandInServer.Call call) {
        int size = Math.max(1, call.num("pageSize", 20)), from = (Math.max(1, call.num("pageNo", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonObject order : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            page.add(bean(s, order, day));
        }
        return page;
    }

    /** A workorders.json entry in the app's IndexWorkOrder shape. */
    private static JsonObject bean(StandInServer s, JsonObject order, LocalDate day) {
        JsonObject bean = order.deepCopy();
        for (String key : new String[]{"saUserId", "createdDaysAgo", "createdAt", "assist", "serviceTags"}) bean.remove(key);
        JsonObject store = s.find("stores", "storeId", order.get("storeId").getAsInt());
        bean.addProperty("storeId", order.get("storeId").getAsString());
        bean.add("storeName", store.get("storeName"));
        LocalDateTime created = created(s, order);
        bean.addProperty("workOrderCreateTime", TIME.format(created));
        if (order.has("expectCompleteTime")) {
            bean.addProperty("expectCompleteTime", created.toLocalDate() + " " + order.get("expectCompleteTime").getAsString());
        }
        bean.addProperty("remainingStore", remaining(s, order, day) ? 1 : 0);
        JsonObject advisor = s.find("users", "userId", order.get("saUserId").getAsInt());
        if (advisor != null) {
            bean.add("employeeName", advisor.get("fullName"));
            bean.add("employeeFace", advisor.get("face"));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement tag : store.getAsJsonArray("serviceTags")) {
            if (order.getAsJsonArray("serviceTags").contains(tag.getAsJsonObject().get("categoryCode"))) tags.add(tag);
        }
        bean.add("serviceTags", tags);
        if (order.has("assist")) {
            JsonObject assist = order.getAsJsonObject("assist");
            JsonObject detail = new JsonObject();
            detail.add("assistStatus", assist.get("assistStatus"));
            bean.add("send".equals(assist.get("direction").getAsString()) ? "sendAssistDetailRo" : "receiveAssistDetailRo", detail);
        }
        return bean;
    }

    private static JsonObject count(String key, int number) {
        JsonObject count = new JsonObject();
        count.addProperty("resourceKey", key);
        count.addProperty("statisticNum", number);
        return count;
    }
}
