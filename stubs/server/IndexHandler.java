/*
 * Stand-in server area: the home page's user, store and app endpoints (users.json, stores.json, apps.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Login, apps, store info, store advisors, permissions and the update check. */
final class IndexHandler {

    IndexHandler(StandInServer s) {
        // The login page's call: phone + password give the app's User.
        s.api("user/b/login", call -> {
            JsonObject user = s.find("users", "phone", call.str("phone"));
            if (user == null || !user.get("password").getAsString().equals(call.str("password"))) {
                throw new StandInServer.Fail(1, "手机号或密码错误");
            }
            return userBean(s, user);
        });
        s.api("app/b/getMyApp", call -> {
            JsonArray apps = new JsonArray();
            for (JsonElement id : call.me().getAsJsonArray("apps")) {
                JsonObject app = appById(s, id.getAsString());
                if (app.get("sysName").getAsString().equals(call.str("sysName"))) apps.add(app(s, app));
            }
            return apps;
        });
        s.api("app/b/getAllApp", call -> {
            int industryType = call.num("industryType", -1);
            if (industryType <= 0) industryType = call.me().get("industryType").getAsInt();
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.data("apps").getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (!group.getAsJsonArray("industryTypes").contains(new JsonPrimitive(industryType))) continue;
                JsonObject bean = new JsonObject();
                bean.add("resourceId", group.get("resourceId"));
                bean.add("resourceName", group.get("resourceName"));
                JsonArray apps = new JsonArray();
                for (JsonElement id : group.getAsJsonArray("apps")) {
                    JsonObject app = appById(s, id.getAsString());
                    if (app.get("sysName").getAsString().equals(call.str("sysName"))) apps.add(app(s, app));
                }
                bean.add("myAllAppProdResultROList", apps);
                groups.add(bean);
            }
            return groups;
        });
        s.api("store/b/getStoreSAList", call -> {
            JsonArray advisors = new JsonArray();
            for (JsonElement e : s.data("users").getAsJsonArray()) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("storeId").equals(call.me().get("storeId")) && "SA".equals(user.get("role").getAsString())) {
                    JsonObject advisor = new JsonObject();
                    advisor.addProperty("userId", user.get("userId").getAsString());
                    advisor.add("userName", user.get("fullName"));
                    advisors.add(advisor);
                }
            }
            return advisors;
        });
        // The permission tree as a JSON string: "my.cashier_board" → {"my":{"cashier_board":{}}}.
        s.api("user/b/getUserAppPermissionMenus", call -> {
            JsonObject tree = new JsonObject();
            for (JsonElement permission : call.me().getAsJsonArray("permissions")) {
                JsonObject node = tree;
                for (String key : permission.getAsString().split("\\.")) {
                    if (!node.has(key)) node.add(key, new JsonObject());
                    node = node.getAsJsonObject(key);
                }
            }
            return tree.toString();
        });
        s.api("store/b/getCurrentLoginStoreInfo", call -> {
            JsonObject store = s.find("stores", "storeId", call.me().get("storeId").getAsInt());
            JsonObject info = new JsonObject();
            info.add("storeId", store.get("storeId"));
            info.add("storeName", store.get("storeName"));
            return info;
        });
        // A newer version than the one sent gives its download; the same or an older one gives null.
        s.api("app/b/checkUpdateVersion", call -> {
            JsonObject latest = s.data("apps").getAsJsonObject().getAsJsonObject("latest");
            if (compare(latest.get("version").getAsString(), call.str("version")) <= 0) return null;
            JsonObject info = new JsonObject();
            info.add("version", latest.get("version"));
            info.addProperty("updateUrl", s.base() + "download/" + latest.get("file").getAsString());
            return info;
        });
    }

    /** A users.json entry in the app's User shape. */
    static JsonObject userBean(StandInServer s, JsonObject user) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"userId", "sessionId", "storeId", "industryType", "fullName", "phone", "face",
                "accid", "token"}) {
            bean.add(key, user.get(key));
        }
        bean.add("storeName", s.find("stores", "storeId", user.get("storeId").getAsInt()).get("storeName"));
        return bean;
    }

    private static JsonObject appById(StandInServer s, String id) {
        for (JsonElement e : s.data("apps").getAsJsonObject().getAsJsonArray("apps")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new IllegalStateException("no app " + id);
    }

    private static JsonObject app(StandInServer s, JsonObject app) {
        JsonObject bean = app.deepCopy();
        bean.remove("sysName");
        bean.addProperty("url", app.get("url").getAsString().replace("{base}", s.base()));
        bean.addProperty("iconUrl", app.get("iconUrl").getAsString().replace("{base}", s.base()));
        bean.addProperty("count", 0);
        return bean;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
