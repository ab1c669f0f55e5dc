/*
 * Drives MainActivity with ACTION_VIEW intents, one link of each kind, and checks what each one
 * starts: a Weex page, a web page, the dialer, the home itself, a maintenance note, a signature
 * page, the scanner, the location-upload service, or another app. The home controller is built
 * once, after login and after the camera and location permissions are granted, and every later
 * link is delivered to that same running home. open() hands over a link and takes back the first
 * activity it started. to() checks where an intent points.
 */
package com.evvatro.bapp.util;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.maintenancehelp.view.MaintenanceHelpActivity;
import com.evvatro.bapp.service.LocationUploadService;
import com.evvatro.bapp.sign.SignatureActivity;
import com.evvatro.bapp.view.JumpScanCodeActivity;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.web.WebActivity;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links that reach the home (push taps, outside links) routed by SchemeJump, one of each kind. */
@RunWith(RobolectricTestRunner.class)
public class SchemeJumpTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned inside the test, not where it is declared, because login and the permissions must
     * come first; open() cannot be called before that.
     */
    private ActivityController<MainActivity> home;

    private Intent open(String link) {
        // newIntent delivers the link to the home that is already running, as a new intent, rather
        // than building a second home.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Idling runs the work the routing posted, so the started activity is queued before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest link started; it returns null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails the test when the intent targets another class; the returned url extra is null for
     * targets that carry none, such as the home.
     */
    private static String to(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void eachKindOfLinkOpensItsPage() {
        standIn.login("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // This local app hides the Application field inside the method, which is why later lines
        // write this.app. as opens the query whose arg object holds each link's arguments; the
        // extra closing brace at the end of each link closes that object.
        String app = "qccrmerchant://", as = "?as={\"arg\":";

        // The weex host turns the path into a .js file under the base url's digitalstore/weex/,
        // and passes the arg object on as a JSON string under weex_string_params.
        WeexJumpArgs weex = open(app + "weex/service/service-detail" + as + "{\"workOrderId\":\"7\"}}").getParcelableExtra("data");
        assertEquals(standIn.url + "digitalstore/weex/service/service-detail.js", weex.getPath());
        assertEquals("{\"workOrderId\":\"7\"}", weex.getParams().get("weex_string_params"));

        Intent web = open(app + "jumpweb" + as + "{\"weburl\":\"http://127.0.0.1/h5/a?nologin\"}}");
        assertEquals("http://127.0.0.1/h5/a?nologin", to(WebActivity.class, web));
        // A weburl that contains nologin is opened without the needLogin extra.
        assertFalse(web.hasExtra("needLogin"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://127.0.0.1/h5/a?nologin", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Loading the page that needs no login leaves no cookie for the base url.
        assertNull(CookieManager.getInstance().getCookie(standIn.url));
        // A link on the base url itself, with no app scheme, also opens in WebActivity, and this
        // time needLogin is true.
        web = open(standIn.url + "h5/customerList");
        assertEquals(standIn.url + "h5/customerList", to(WebActivity.class, web));
        assertTrue(web.getBooleanExtra("needLogin", false));

        Intent dial = open(app + "phonecall" + as + "{\"phone\":\"13800000001\"}}");
        // ACTION_DIAL only fills in the dialer with the number from the arg; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000001"), dial.getData());

        Intent main = open(app + "home"); // a host, no path
        to(MainActivity.class, main);
        // The flags are exactly CLEAR_TASK and NEW_TASK, so the home replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        // An empty as value is accepted for home, which reads no arg.
        to(MainActivity.class, open(app + "home?as="));

        Intent note = open(app + "maintainnote" + as + "{\"carId\":\"12,35\",\"mileage\":\"8000\"}}");
        to(MaintenanceHelpActivity.class, note);
        UserCar car = note.getParcelableExtra("car");
        // carId holds two comma-separated ids, and the second one, 35, becomes the car's category
        // id; mileage stays the string "8000".
        assertEquals(35, car.getCarCategoryId());
        assertEquals("8000", car.getMileage());

        assertEquals("http://127.0.0.1/a.png", to(SignatureActivity.class, open(app + "sign" + as + "{\"url\":\"http://127.0.0.1/a.png\"}}")));

        open(app + "scancode" + as + "{\"page\":\"ticket/ticket-verify\",\"params\":{\"from\":\"push\"}}}");
        // The scanner is started after the idle in open() has already returned, so this waits for
        // it before popping it; page and params.from come through as separate extras.
        StandIn.await(() -> shadowOf(this.app).peekNextStartedActivity() != null);
        Intent scan = shadowOf(this.app).getNextStartedActivity();
        to(JumpScanCodeActivity.class, scan);
        assertEquals("ticket/ticket-verify", scan.getStringExtra("page"));
        assertEquals("push", scan.getStringExtra("from"));

        open(app + "locationupload" + as + "{\"start\":true,\"rescueId\":\"9\"}}");
        StandIn.await(() -> shadowOf(this.app).peekNextStartedService() != null);
        assertEquals(LocationUploadService.class.getName(),
                shadowOf(this.app).getNextStartedService().getComponent().getClassName());
        // A string rescueId is stored in shared preferences when the service starts.
        assertEquals("9", SharedPreferencesUtils.INSTANCE.get("rescueId"));
        open(app + "locationupload" + as + "{\"start\":true,\"rescueId\":10}}");
        StandIn.await(() -> shadowOf(this.app).peekNextStartedService() != null);
        shadowOf(this.app).getNextStartedService();
        // A JSON number as rescueId is stored as its text, "10", the same as a string would be.
        assertEquals("a numeric rescue id", "10", SharedPreferencesUtils.INSTANCE.get("rescueId"));
        // The arg is read once the permission is granted: a wrong one shows the format error, as other links do.
        for (String bad : new String[]{app + "locationupload" + as + "{\"rescueId\":\"11\"}}",
                app + "scancode" + as + "{\"params\":{}}}", app + "scancode"}) {
            // Resetting here means the wait below can only be met by this link's toast.
            ShadowToast.reset();
            open(bad);
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(bad, "数据格式错误！", ShadowToast.getTextOfLatestToast());
            // A rejected link starts neither a service nor an activity; the three bad links are a
            // locationupload without start, a scancode without page, and a scancode with no as at
            // all.
            assertNull(shadowOf(this.app).getNextStartedService());
            assertNull(shadowOf(this.app).getNextStartedActivity());
        }

        Intent other = open("weixin://dl/scan");
        // An unknown scheme is passed on unchanged, as a browsable view intent, for the system to
        // resolve.
        assertEquals(Uri.parse("weixin://dl/scan"), other.getData());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
