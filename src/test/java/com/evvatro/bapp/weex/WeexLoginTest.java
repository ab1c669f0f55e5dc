/*
 * Tests the WeexLogin module's login and logout under Robolectric. logInOnTheLoginPage opens the
 * loginPassword page through SchemeJump and waits for it to render. It then binds a WeexLogin
 * module to that page, hands it a User parsed from JSON and expects MainActivity to start. The
 * tests then read back the stored user, the SuperUtils user id, the NIM login status and whether
 * the push alias is bound. The logout test starts from a home already showing the My tab and
 * checks that each of these is undone and that the login page is reopened.
 */
package com.evvatro.bapp.weex;

import android.app.Application;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.entity.User;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.superapi.utils.SuperUtils;
import com.igexin.sdk.PushManager;
import com.lordera.qccr.utils.JsonUtil;
import com.lordera.weex.QccrWeexActivity;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.StandInServer;

import static com.lordera.weex.WeexPageTest.homeOnMyTab;
import static com.lordera.weex.WeexPageTest.rendered;
import static com.lordera.weex.WeexPageTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in (the login page's JS hands the user to WeexLogin.loginSuccess) and log out (WeexLogin.logout). */
@RunWith(RobolectricTestRunner.class)
public class WeexLoginTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the login page as the app does and, as the engine would, calls its WeexLogin.loginSuccess with the JSON. */
    private void logInOnTheLoginPage(String userJson) {
        SchemeJump.INSTANCE.jumpWeex(app, "loginPassword", new HashMap<>());
        WeexActivity page = started(WeexActivity.class);
        // The module is bound only after the page has rendered, so it acts on a fully loaded login
        // page.
        StandIn.await(() -> rendered(page.getWindow().getDecorView()));
        // Wrapping the page in a new WXSDKInstance gives the module that page as its context,
        // which is where the engine would call it from.
        WeexLogin module = (WeexLogin) WXSDKEngine.bindModule("WeexLogin", new WXSDKInstance(page));
        module.loginSuccess(JsonUtil.jsonToBean(userJson, User.class));
        // A login that does not go on to open the home fails here.
        started(MainActivity.class);
    }

    /**
     * A push to the alias with an empty payload counts as proof that the alias is bound.
     */
    private boolean aliasBound(String alias) {
        return PushManager.getInstance().pushMessage(app, alias, new byte[0]);
    }

    @Test
    public void loginStoresTheUserBindsTheAliasLogsIntoImAndOpensTheHome() {
        // The user for this phone carries userId 1003, which every assertion below derives from.
        logInOnTheLoginPage(StandInServer.user("13800000003").toString());

        assertEquals(1003, SharedPreferencesUtils.INSTANCE.getUser().getUserId());
        assertEquals("13800000003", SharedPreferencesUtils.INSTANCE.get("login-phone"));
        // SuperUtils keeps the id as a string, so 1003 reads back as "1003".
        assertEquals("1003", SuperUtils.getUserId());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The IM account stored for user 1003 is "im1003".
        assertEquals("im1003", SharedPreferencesUtils.INSTANCE.get("account"));
        assertTrue(aliasBound("1003"));
    }

    @Test
    public void loginJsonWithoutUserIdSignsInAsUserZero() {
        com.google.gson.JsonObject json = StandInServer.user("13800000002");
        // Without userId the parsed User keeps the int default of 0, so the id becomes "0" and the
        // alias bound is "0".
        json.remove("userId");
        logInOnTheLoginPage(json.toString());

        // The rest of the JSON is still stored, as the full name shows.
        assertEquals("李明", SharedPreferencesUtils.INSTANCE.getUser().getFullName());
        assertEquals("0", SuperUtils.getUserId());
        assertTrue(aliasBound("0"));
    }

    @Test
    public void logoutFromTheMyTabClearsTheUserAndOpensTheLoginPage() {
        MainActivity home = homeOnMyTab(standIn).get();
        // These checks prove that the home starts logged in as 1001, so the assertions after
        // logout show real changes.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertTrue(aliasBound("1001"));

        ((WeexLogin) WXSDKEngine.bindModule("WeexLogin", new WXSDKInstance(home))).logout();

        assertTrue(home.isFinishing());
        WeexActivity login = started(WeexActivity.class);
        WeexJumpArgs args = login.getIntent().getParcelableExtra(QccrWeexActivity.WEEX_JUMP_DATA);
        // The reopened page is recognised by its Weex path, loginPassword.js.
        assertEquals(HttpUrl.INSTANCE.getWeexUrl("loginPassword.js"), args.getPath());
        assertEquals(0, SharedPreferencesUtils.INSTANCE.getUser().getUserId());
        // After logout the stored user id falls back to 0, but SuperUtils reports an empty string
        // rather than "0".
        assertEquals("", SuperUtils.getUserId());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertFalse(aliasBound("1001"));
    }
}
