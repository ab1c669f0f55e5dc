/*
 * Stand-in server area: Weex bundles, H5 pages and downloads as files under stubs/server/data, and
 * the risk-control check page.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * GET/HEAD digitalstore/weex/&lt;path&gt; (from data/weex), h5/&lt;path&gt;, ch5/&lt;path&gt; and download/&lt;file&gt; from
 * data/ with Last-Modified (a path without an extension is the .html page of that name); a missing one is 404. A POST of the
 * ticket to h5/risk/verify.html passes the check.
 */
final class PageHandler {

    PageHandler(StandInServer s) {
        for (String area : new String[]{"h5", "ch5", "download"}) {
            s.raw("/" + area + "/", (exchange, rest) -> page(exchange, area + "/" + rest));
        }
        s.raw("/digitalstore/weex/", (exchange, rest) -> page(exchange, "weex/" + rest));
        s.raw("/h5/risk/verify.html", (exchange, rest) -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                page(exchange, "h5/risk/verify.html");
                return;
            }
            boolean passed = s.passRisk(StandInServer.form(new String(StandInServer.body(exchange),
                    StandardCharsets.UTF_8)).getOrDefault("ticket", ""));
            StandInServer.send(exchange, passed ? 200 : 400, "text/html;charset=utf-8",
                    (passed ? "<p>验证通过，请返回继续操作</p>" : "<p>验证已失效</p>").getBytes(StandardCharsets.UTF_8));
        });
    }

    static String type(String name) {
        return name.endsWith(".js") ? "application/javascript;charset=utf-8"
                : name.endsWith(".html") ? "text/html;charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : "application/octet-stream";
    }

    private static void page(HttpExchange exchange, String path) throws Exception {
        File file = new File(StandInServer.DATA, path);
        if (!file.getName().contains(".")) file = new File(file.getPath() + ".html");
        if (path.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(file.lastModified()).atOffset(ZoneOffset.UTC)));
        StandInServer.send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
    }
}
