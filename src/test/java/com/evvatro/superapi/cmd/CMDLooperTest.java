/*
 * Checks the command loop: StandInServer.issueCommand queues a command, an ordinary request
 * through HttpRequestProxy fetches it in a response header, and the app runs it and posts feedback
 * that the server records. statuses(commandId) joins the recorded executeStatus values for one
 * command in their recorded order. Each test tags its command id with System.nanoTime, so entries
 * recorded by other tests cannot match.
 */
package com.evvatro.superapi.cmd;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.http.OKHttpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.ConnectionPool;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A command in a response header is run and reported back to the server. */
@RunWith(RobolectricTestRunner.class)
public class CMDLooperTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Entries with other command ids are skipped. For example, feedback for "d1" with status 0 and
     * then 1 gives "01".
     */
    private static String statuses(String commandId) {
        StringBuilder statuses = new StringBuilder();
        for (JsonElement e : StandInServer.recorded("feedback")) {
            if (e.getAsJsonObject().get("commandId").getAsString().equals(commandId)) {
                statuses.append(e.getAsJsonObject().get("executeStatus").getAsString());
            }
        }
        return statuses.toString();
    }

    @Test
    public void debugCommandRunsForItsTimespanAndReportsSuccess() {
        String id = "d" + System.nanoTime();
        StandInServer.issueCommand("ddde", "qccr_apocalypse_logdebug_" + id, "level=1&timespan=3000");

        // Any request works here; its reply matters only for the command header that comes with
        // it.
        new HttpRequestProxy("CMDLooperTest").request(HttpUrl.INSTANCE.getGET_HOT_CAR_BRAND());

        // The test waits for both reports before comparing, so it checks the final status and not
        // just the first "0".
        StandIn.await(() -> statuses(id).length() == 2);
        assertEquals("01", statuses(id));
    }

    @Test
    public void uploadCommandSendsTheLogFile() throws Exception {
        String id = "u" + System.nanoTime();
        StandInServer.issueCommand("ddde", "qccr_apocalypse_logupload_" + id, "network=0");

        new HttpRequestProxy("CMDLooperTest").request(HttpUrl.INSTANCE.getGET_HOT_CAR_BRAND());

        StandIn.await(() -> statuses(id).endsWith("1"));
        JsonArray logs = StandInServer.recorded("logs");
        // The server records each upload with its command id and the path where it saved the file.
        // The file must hold the HeaderInterceptor's log lines.
        assertEquals(id, logs.get(0).getAsJsonObject().get("commandId").getAsString());
        String log = new String(Files.readAllBytes(Paths.get(logs.get(0).getAsJsonObject().get("file").getAsString())), "UTF-8");
        assertTrue(log, log.contains("/HeaderInterceptor: "));
    }

    @Test
    public void feedbackGivesItsConnectionBack() {
        ConnectionPool pool = OKHttpUtils.getOkHttpClient().connectionPool();
        String id = "f" + System.nanoTime();
        // replyApocalypse sends one feedback directly, and APOCALYPSE_RECEIVED is recorded as
        // status "0".
        OKHttpUtils.replyApocalypse(id, CMDBean.APOCALYPSE_RECEIVED, "");
        StandIn.await(() -> statuses(id).equals("0"));
        // Once every pooled connection is idle, the feedback call has released its connection.
        StandIn.await(() -> pool.idleConnectionCount() == pool.connectionCount());
    }

    @Test
    public void unreadableRecordFileStillStartsTheLooper() throws Exception {
        File record = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "recorder.json");
        Files.write(record.toPath(), "[{\"cmdName\":\"qccr_apocalypse_logdebug_".getBytes("UTF-8")); // cut off mid-write
        // There is no assertion: the test passes as long as init does not throw on the truncated
        // record file.
        CMDProcessor.init();
    }
}
