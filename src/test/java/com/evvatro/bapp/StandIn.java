package com.evvatro.bapp;

import android.app.Application;
import android.os.Looper;

import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.base.InitManager;
import com.evvatro.bapp.entity.User;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.evvatro.superapi.utils.SuperUtils;
import com.lordera.qccr.utils.JsonUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for tests and the start. Before each test: starts it (once per JVM), resets
 * its data, stores its address under HTTPURL, and readies the SDK as the home screen does
 * (InitManager, once per process) for this test's Application, signed out. After it: empties the
 * app's preferences again.
 */
public class StandIn extends ExternalResource {
    /** The server's base URL, "http://127.0.0.1:port/". */
    public String url;

    @Override
    protected void before() {
        url = StandInServer.start();
        StandInServer.reset();
        SharedPreferencesUtils.INSTANCE.put(HttpUrl.INSTANCE.getHTTPURL(), url);
        HttpUrl.INSTANCE.reload();
        Application app = RuntimeEnvironment.getApplication();
        InitManager.init(app);
        SuperUtils.setApplication(app);
        SuperUtils.setUserId("");
        SuperUtils.setUSessionId("");
        SuperUtils.removeUSessionIdCookie();
    }

    /** SharedPreferencesUtils keeps the first test's preferences object: empty it, as a new test expects. */
    @Override
    protected void after() {
        SharedPreferencesUtils.INSTANCE.getSp().edit().clear().commit();
        HttpUrl.INSTANCE.reload();
    }

    /** Signs in the data user with this phone, as WeexLogin.loginSuccess stores a login. */
    public User login(String phone) {
        String json = StandInServer.user(phone).toString();
        User user = JsonUtil.jsonToBean(json, User.class);
        SharedPreferencesUtils.INSTANCE.put(SharedPreferencesUtils.INSTANCE.getUSER(), json);
        SuperUtils.setUserId(String.valueOf(user.getUserId()));
        SuperUtils.setUSessionId(user.getSessionId());
        return user;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
