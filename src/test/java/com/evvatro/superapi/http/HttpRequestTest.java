/*
 * Sends requests through HttpRequestProxy against the test server and checks the parsed
 * TwlResponse for four cases: a skewed server clock, a risk-control hold, a code sent as text, and
 * a non-default app type. request(url) clears reply, then starts the call. A success stores the
 * response in reply, while a failure throws AssertionError. Each test then waits with
 * StandIn.await until reply is set before checking the code or body.
 */
package com.evvatro.superapi.http;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.bapp.view.domain.DomainActivity;
import com.evvatro.superapi.utils.SuperUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clock is re-synced from a timestamp error, and a risk-control reply is replayed after the check. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Written by the callback and read by the test thread, hence an AtomicReference.
     */
    private final AtomicReference<TwlResponse<JsonObject>> reply = new AtomicReference<>();

    private void request(String url) {
        // Clearing reply first makes the wait below see this request's answer rather than an
        // earlier one.
        reply.set(null);
        new HttpRequestProxy("HttpRequestTest").request(1, url, null, new TypeToken<TwlResponse<JsonObject>>() {}.getType(),
                new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(TwlResponse<JsonObject> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onFailed(String error) {
                        // Every test expects the success callback, so onFailed is turned into an
                        // AssertionError.
                        throw new AssertionError(error);
                    }
                });
    }

    @Test
    public void timestampErrorResetsTheClockOffset() {
        // The server's clock runs 600_000 ms (ten minutes) ahead.
        StandInServer.setClockSkew(600_000);
        request(HttpUrl.INSTANCE.getGET_CURRENT_STORE_INFO());
        StandIn.await(() -> reply.get() != null);
        // The timestamp error still arrives through onSuccess, carrying the error code.
        assertEquals(-9580105, reply.get().getCode());
        // The learned offset must lie within 5 s of the skew; for example, an offset of 598_500
        // passes because |598_500 − 600_000| = 1_500.
        assertTrue(Math.abs(SuperUtils.getTimeOffset() - 600_000) < 5_000);

        standIn.login("13800000001");
        // After login, the same request now succeeds with the corrected clock.
        request(HttpUrl.INSTANCE.getGET_CURRENT_STORE_INFO());
        StandIn.await(() -> reply.get() != null);
        assertEquals(0, reply.get().getCode());
    }

    @Test
    public void riskReplyNotifiesAndTheRequestIsReplayedOnceBackInTheApp() throws Exception {
        Dispatcher http = OKHttpUtils.getOkHttpClient().dispatcher();
        StandIn.await(() -> http.runningCallsCount() + http.queuedCallsCount() == 0); // no earlier call gets this session
        standIn.login("13800000006");
        // A resumed screen is needed because the pause and resume calls below decide when the held
        // request is replayed.
        ActivityController<DomainActivity> screen = Robolectric.buildActivity(DomainActivity.class).setup();
        request(HttpUrl.INSTANCE.getGET_CURRENT_STORE_INFO());
        new HttpRequestProxy("HttpRequestTest").request(standIn.url + "superapi/ps/getSystemTimestamp"); // sent after it, answered
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StandIn.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The notification's saved intent carries the check page's URL as its data.
        String page = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent()
                .getDataString();
        assertTrue(page, page.startsWith(standIn.url + "h5/risk/verify.html?ticket="));

        assertNull(reply.get()); // held
        screen.pause().stop(); // the tap opens the check page outside the app
        // Seven is the length of "ticket=", so "…verify.html?ticket=abc" gives "abc".
        String ticket = page.substring(page.indexOf("ticket=") + 7);
        // A separate OkHttpClient posts the ticket as a form to the check page, which must answer
        // 200.
        try (Response passed = new OkHttpClient().newCall(new Request.Builder().url(page)
                .post(new FormBody.Builder().add("ticket", ticket).build()).build()).execute()) {
            assertEquals(200, passed.code());
        }
        // Coming back to the foreground is what replays the held request.
        screen.restart().start().resume();

        StandIn.await(() -> reply.get() != null);
        assertEquals("超人汽修·徐汇店", reply.get().getInfo().get("storeName").getAsString());
        reply.set(null);
        screen.pause().stop().restart().start().resume(); // nothing held: nothing is sent again
        // An empty dispatcher plus an idled main looper mean any replayed answer would already be
        // in reply.
        StandIn.await(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply.get());
    }

    @Test
    public void replyWithTheCodeAsTextIsAnswered() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress() reports later.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The code arrives as the string "0", yet getCode() must read it as 0.
            byte[] body = "{\"code\":\"0\",\"msg\":\"\",\"info\":{\"storeName\":\"超人汽修·徐汇店\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            request("http://127.0.0.1:" + server.getAddress().getPort() + "/superapi/store/b/getCurrentLoginStoreInfo");
            StandIn.await(() -> reply.get() != null);
            assertEquals(0, reply.get().getCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void otherAppTypesAreSignedLikeTheirAppkey() {
        standIn.login("13800000001");
        // The finally block restores TYPE_BUSINESS, so later tests sign as the default app type.
        SuperUtils.getHeads().type = SuperUtils.TYPE_TMS;
        try {
            request(HttpUrl.INSTANCE.getGET_CURRENT_STORE_INFO());
            StandIn.await(() -> reply.get() != null);
            // Code 0 means the server accepted the request as signed under the TMS type.
            assertEquals(0, reply.get().getCode());
        } finally {
            SuperUtils.getHeads().type = SuperUtils.TYPE_BUSINESS;
        }
    }
}
