/*
 * Stand-in server area: the upload host (HttpUrl.getUploadUrl), the stored files, and audio2Text.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Multipart uploads signed as HttpRequestProxy signs them (md5str of the timestamp and salt, within
 * the clock tolerance (else code -200: the app asks to check the phone's clock), referer bapp): each
 * "file" part is stored and answered with its URL, as a list (info, and data[].fileUrl) for
 * content/uploadMultiFileV2 or one string for autoUpfileV2.php.
 */
final class UploadHandler {

    UploadHandler(StandInServer s) {
        s.raw("/upload/content/uploadMultiFileV2", (exchange, rest) -> upload(s, exchange, true));
        s.raw("/upload/autoUpfileV2.php", (exchange, rest) -> upload(s, exchange, false));
        s.raw("/upload/files/", (exchange, rest) -> {
            File file = new File(dir(), rest);
            if (rest.contains("/") || !file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(exchange, 200, PageHandler.type(file.getName()), Files.readAllBytes(file.toPath()));
            }
        });
        // No speech engine here: an uploaded voice file is accepted and its text comes back empty.
        s.api("audio/b/audio2Text", call -> {
            if (file(s, call.str("voiceUrl")) == null) throw new StandInServer.Fail(1, "语音文件不存在");
            call.msg = "未识别到语音内容";
            JsonObject info = new JsonObject();
            info.addProperty("voiceUrl", call.str("voiceUrl"));
            info.addProperty("word", "");
            return info;
        });
    }

    /** The stored file behind one of this server's upload URLs, or null. */
    static File file(StandInServer s, String url) {
        String prefix = s.base() + "upload/files/";
        if (!url.startsWith(prefix) || url.substring(prefix.length()).contains("/")) return null;
        File file = new File(dir(), url.substring(prefix.length()));
        return file.isFile() ? file : null;
    }

    private static File dir() {
        File dir = new File(StandInServer.FILES, "uploads");
        dir.mkdirs();
        return dir;
    }

    private static void upload(StandInServer s, HttpExchange exchange, boolean many) throws Exception {
        Map<String, String> query = StandInServer.form(exchange.getRequestURI().getRawQuery());
        String timestamp = query.getOrDefault("timestamp", "");
        String salt = s.setting().get("uploadSalt").getAsString();
        Multipart form = new Multipart(exchange);
        String error = null;
        int code = 1;
        try {
            if (Math.abs(Long.parseLong(timestamp) - s.now()) > s.setting().get("timestampToleranceMs").getAsLong()) {
                error = "上传时间已过期，请检查系统时间";
                code = -200;
            }
        } catch (NumberFormatException e) {
            error = "缺少时间戳";
        }
        if (error == null && !StandInServer.md5(StandInServer.md5(timestamp + "bapp") + salt).equals(query.get("md5str"))) {
            error = "上传签名错误";
        } else if (error == null && !"bapp".equals(exchange.getRequestHeaders().getFirst("referer"))) {
            error = "上传来源错误";
        } else if (error == null && form.files.isEmpty()) {
            error = "没有上传文件";
        }
        if (error != null) {
            StandInServer.sendJson(exchange, StandInServer.envelope(code, error, null));
            return;
        }
        JsonArray urls = new JsonArray();
        JsonArray data = new JsonArray();
        for (Multipart.Part part : form.files) {
            String name = part.fileName.substring(part.fileName.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
            File file = new File(dir(), (s.records("uploads").size() + 1) + "-" + name);
            Files.write(file.toPath(), part.data);
            String url = s.base() + "upload/files/" + file.getName();
            JsonObject record = new JsonObject();
            record.addProperty("fileUrl", url);
            record.addProperty("project", form.fields.get("project"));
            s.records("uploads").add(record);
            urls.add(url);
            JsonObject item = new JsonObject();
            item.addProperty("fileUrl", url);
            data.add(item);
        }
        JsonObject reply = StandInServer.envelope(0, "", many ? urls : urls.get(0));
        if (many) reply.add("data", data);
        StandInServer.sendJson(exchange, reply);
    }
}
