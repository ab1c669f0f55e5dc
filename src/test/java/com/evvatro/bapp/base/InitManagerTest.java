/*
 * Checks SDK start-up from a stored session against a server whose clock runs 300 s ahead. The
 * test logs in, then clears the session id so that only the stored user remains. It starts the
 * SDK, waits until the saved time offset is within 5 s of the skew, and then sends a message
 * request that must succeed.
 */
package com.evvatro.bapp.base;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.utils.SuperUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The SDK set up from the stored session, with the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void storedSessionReachesTheServerAndTheClockOffsetIsSaved() {
        // The server clock is set 300 000 ms (five minutes) ahead of the device.
        StandInServer.setClockSkew(300_000);
        standIn.login("13800000001");
        SuperUtils.setUSessionId(""); // a new process: only the stored USER is left

        InitManager.initSuperSDK(RuntimeEnvironment.getApplication());

        // A 5 s tolerance absorbs request latency when the offset is measured.
        StandIn.await(() -> Math.abs(SuperUtils.getTimeOffset() - 300_000) < 5_000);
        AtomicReference<TwlResponse<Integer>> reply = new AtomicReference<>();
        new HttpRequestProxy("InitManagerTest").request(2, HttpUrl.INSTANCE.getMESSAGE_NEW_MESSAGE(),
                Collections.<String, Object>singletonMap("userId", "1001"), new TypeToken<TwlResponse<Integer>>() {}.getType(),
                new Callback<Integer>() {
                    @Override
                    public void onSuccess(TwlResponse<Integer> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onFailed(String error) {
                        // Turns any failure reply into an AssertionError that carries the server's
                        // error text.
                        throw new AssertionError(error);
                    }
                });
        StandIn.await(() -> reply.get() != null);
        // The server's message becomes the assertion text, so a non-zero code shows why it failed.
        assertEquals(reply.get().getMsg(), 0, reply.get().getCode());
        // For userId 1001 the server answers the integer 4.
        assertEquals(4, (int) reply.get().getInfo());
    }
}
