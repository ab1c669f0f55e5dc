/*
 * Stand-in server area: car brands → series → displacements → model years → sale models → engines
 * (cars.json), and the VIN read from an uploaded photo's barcode.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The car tree: each node has an id, a name and children; its depth is its level (1 brand, 2 series,
 * 3 displacement, 4 model year, 5 sale model, 6 engine). Levels 1–3 answer as CarCategory, 4–6 as
 * CarNewCategory.
 */
final class CarHandler {

    /** A tree node with its parent and brand. */
    private static final class Node {
        JsonObject json;
        Node parent;
        Node brand;
        int level;

        long id() {
            return json.get("id").getAsLong();
        }

        String name() {
            return json.get("name").getAsString();
        }

        List<Node> children(Map<Long, Node> all) {
            List<Node> children = new ArrayList<>();
            if (json.has("children")) for (JsonElement child : json.getAsJsonArray("children")) children.add(all.get(child.getAsJsonObject().get("id").getAsLong()));
            return children;
        }
    }

    CarHandler(StandInServer s) {
        s.api("car/b/getAllCarBrandSort", call -> {
            List<Node> brands = level(tree(s), 1);
            brands.sort(Comparator.comparing((Node n) -> n.json.get("shortCut").getAsString()).thenComparing(Node::name));
            return categories(brands);
        });
        s.api("car/b/getHotCarBrand", call -> {
            List<Node> brands = level(tree(s), 1);
            brands.removeIf(n -> !n.json.get("hot").getAsBoolean());
            return categories(brands);
        });
        s.api("car/b/getSubCategoryListByParentId", call -> {
            Map<Long, Node> all = tree(s);
            Node node = all.get((long) call.num("parentId", 0));
            return node == null || node.level > 2 ? new JsonArray() : categories(node.children(all));
        });
        s.api("car/b/searchCarSeries", call -> {
            String keyword = call.str("keyword").trim().toLowerCase();
            List<Node> series = level(tree(s), 2);
            series.removeIf(n -> keyword.isEmpty() || !(n.brand.name() + n.name()).toLowerCase().contains(keyword));
            return categories(series);
        });
        s.api("car/b/getNewCategoryListByParentId", call -> {
            Map<Long, Node> all = tree(s);
            Node node = all.get(Long.parseLong(call.str("vehicleTypeId").isEmpty() ? "0" : call.str("vehicleTypeId")));
            JsonArray list = new JsonArray();
            if (node != null && node.level >= 3) for (Node child : node.children(all)) list.add(newCategory(child, all));
            return list;
        });
        s.api("car/b/vinRecognize", call -> {
            String vin = vin(UploadHandler.file(s, call.str("imgUrl")));
            if (vin.isEmpty()) call.msg = "未识别到VIN码";
            JsonObject info = new JsonObject();
            info.addProperty("vinCode", vin);
            return info;
        });
    }

    private static Map<Long, Node> tree(StandInServer s) {
        Map<Long, Node> all = new HashMap<>();
        for (JsonElement brand : s.data("cars").getAsJsonArray()) add(all, brand.getAsJsonObject(), null);
        return all;
    }

    private static void add(Map<Long, Node> all, JsonObject json, Node parent) {
        Node node = new Node();
        node.json = json;
        node.parent = parent;
        node.level = parent == null ? 1 : parent.level + 1;
        node.brand = parent == null ? node : parent.brand;
        all.put(node.id(), node);
        if (json.has("children")) for (JsonElement child : json.getAsJsonArray("children")) add(all, child.getAsJsonObject(), node);
    }

    private static List<Node> level(Map<Long, Node> all, int level) {
        List<Node> nodes = new ArrayList<>();
        for (Node node : all.values()) if (node.level == level) nodes.add(node);
        nodes.sort(Comparator.comparingLong(Node::id));
        return nodes;
    }

    private static JsonArray categories(List<Node> nodes) {
        JsonArray list = new JsonArray();
        for (Node node : nodes) {
            JsonObject bean = new JsonObject();
            bean.addProperty("carCategoryId", node.id());
            bean.addProperty("parentId", node.parent == null ? 0 : node.parent.id());
            bean.addProperty("carCategoryName", node.name());
            bean.addProperty("carCategoryType", node.level);
            bean.add("shortCut", node.brand.json.get("shortCut"));
            bean.addProperty("logoImg", "");
            bean.addProperty("pname", node.brand.name());
            bean.addProperty("plogo", "");
            if (node.json.has("manufacturer")) bean.add("manufacturer", node.json.get("manufacturer"));
            list.add(bean);
        }
        return list;
    }

    private static JsonObject newCategory(Node node, Map<Long, Node> all) {
        JsonObject bean = new JsonObject();
        bean.addProperty("vehicleTypeId", node.id());
        bean.addProperty("parentVehicleTypeId", node.parent.id());
        bean.addProperty("level", node.level);
        bean.addProperty("propertyName", node.level == 4 ? "年款" : node.level == 5 ? "销售车型" : "发动机型号");
        bean.addProperty("propertyValue", node.name());
        bean.addProperty("logoUrl", "");
        if (node.json.has("guidePrice")) {
            JsonObject five = new JsonObject();
            for (String key : new String[]{"gearboxType", "guidePrice", "gearNumbers"}) five.add(key, node.json.get(key));
            JsonArray fives = new JsonArray();
            fives.add(five);
            bean.add("fiveLevelPropertyROS", fives);
        }
        if (node.level == 4) {
            JsonArray models = new JsonArray();
            for (Node child : node.children(all)) models.add(newCategory(child, all));
            bean.add("vehicleTypeTreeROList", models);
        }
        return bean;
    }

    /** The VIN in a barcode of the image, or "" when there is none. */
    private static String vin(File image) {
        try {
            BufferedImage picture = image == null ? null : ImageIO.read(image);
            if (picture == null) return "";
            int w = picture.getWidth(), h = picture.getHeight();
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w)))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText().trim().toUpperCase();
            return text.matches("[A-HJ-NPR-Z0-9]{17}") ? text : "";
        } catch (Exception e) {
            return "";
        }
    }
}
