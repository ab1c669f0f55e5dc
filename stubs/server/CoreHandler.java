/*
 * Stand-in server area: the superapi SDK's own endpoints (server clock, command feedback, log upload).
 */
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/** ps/getSystemTimestamp, apocalypse/addOrUpdateCommandFeedback and the log upload of LogUploadProcessor. */
final class CoreHandler {

    CoreHandler(StandInServer s) {
        s.api("ps/getSystemTimestamp", call -> s.now());
        s.api("apocalypse/addOrUpdateCommandFeedback", call -> {
            s.records("feedback").add(call.params);
            s.commandAnswered(call.str("commandId"));
            return true;
        });
        s.raw("/superapi/apocalypse/uploadLog", (exchange, rest) -> {
            Multipart form = new Multipart(exchange);
            if (form.files.isEmpty()) {
                StandInServer.sendJson(exchange, StandInServer.envelope(1, "未上传日志文件", null));
                return;
            }
            File dir = new File(StandInServer.FILES, "logs");
            dir.mkdirs();
            File file = new File(dir, form.fields.get("commandId").replaceAll("[^\\w-]", "") + "-"
                    + form.fields.get("deviceId").replaceAll("[^\\w-]", "") + ".txt");
            Files.write(file.toPath(), form.files.get(0).data);
            JsonObject record = StandInServer.GSON.toJsonTree(form.fields).getAsJsonObject();
            record.addProperty("file", file.getPath());
            s.records("logs").add(record);
            StandInServer.sendJson(exchange, StandInServer.envelope(0, "", true));
        });
    }
}
