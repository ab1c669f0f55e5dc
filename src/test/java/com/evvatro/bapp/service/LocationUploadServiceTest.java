/*
 * Tests of the location-upload service that the locationupload scheme link starts, plus the map
 * module's one-off fix. startByLink grants the location permission, logs in, fires the link, waits
 * for the service intent and starts the service under a ServiceController. tenSeconds() advances
 * main-looper time by one upload period, and positions() reads what StandInServer recorded. The
 * tests cover periodic sending until the service is destroyed, a server answer of false that stops
 * the service, a failed fix, and fixes after a stop in the background.
 */
package com.evvatro.bapp.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.map.Location;
import com.evvatro.map.QccrLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The locationupload link starts the service that sends the technician's position every 10 s. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadServiceTest {
    @Rule
    public StandIn standIn = new StandIn();

    private ServiceController<LocationUploadService> startByLink(String rescueId) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the link fires, so the permission check the link goes
        // through can pass and start the service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        standIn.login("13800000002");
        SchemeJump.INSTANCE.jump(app, "qccrmerchant://locationupload?as={\"arg\":{\"start\":true,\"rescueId\":\""
                + rescueId + "\"}}", "");
        StandIn.await(() -> shadowOf(app).peekNextStartedService() != null); // after AndPermission's check
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LocationUploadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given onCreate and onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(LocationUploadService.class, intent).create().startCommand(0, 1);
    }

    private static void tenSeconds() {
        // Ten seconds of main-looper time runs the timer that fires one upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static JsonArray positions() {
        return StandInServer.recorded("positions");
    }

    @Test
    public void sendsThePositionEveryTenSecondsUntilStopped() {
        ServiceController<LocationUploadService> service = startByLink("R100");
        // One position is sent right after start, and each further ten seconds adds one more.
        StandIn.await(() -> positions().size() == 1);
        tenSeconds();
        StandIn.await(() -> positions().size() == 2);
        JsonObject position = positions().get(1).getAsJsonObject();
        assertEquals("R100", position.get("rescueId").getAsString());
        // The coordinates are compared as doubles within 1e-9.
        assertEquals(120.15515, position.get("lng").getAsDouble(), 1e-9);
        assertEquals(30.27415, position.get("lat").getAsDouble(), 1e-9);
        // The service runs in the foreground, and its notification's content intent opens
        // MainActivity.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.destroy();
        // After the service is destroyed, another ten seconds adds nothing, so the count stays at
        // 2.
        tenSeconds();
        assertEquals(2, positions().size());
    }

    @Test
    public void serverAnsweringFalseStopsTheService() {
        ServiceController<LocationUploadService> service = startByLink("R099"); // an ended rescue
        // The service must stop itself without sending any position for this rescue.
        StandIn.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, positions().size());
    }

    @Test
    public void aFailedFixSendsNothingAndTheNextFixIsSent() {
        // The "baidu.location" system property controls the fixes in this run: "none" makes them
        // fail, and a "lat,lng" pair gives that fix; the property is cleared in finally.
        System.setProperty("baidu.location", "none");
        try {
            ServiceController<LocationUploadService> service = startByLink("R100");
            tenSeconds();
            System.setProperty("baidu.location", "30.1,120.2");
            tenSeconds();
            // Only the second fix is recorded, as shown by its longitude 120.2, so the failed fix
            // sent nothing and did not stop the service.
            StandIn.await(() -> positions().size() == 1);
            assertEquals("120.2", positions().get(0).getAsJsonObject().get("lng").getAsString());
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** The map module's one-off fix (QccrLocation): a stop in the background does not keep later fixes away. */
    @Test
    public void mapFixAfterABackgroundStopIsDelivered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An entry for this process is handed to ShadowActivityManager, and its importance is
        // changed between calls so the app appears to be in the background or the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        QccrLocation location = QccrLocation.getInstance(app);
        location.startLocationImmediate(fix -> { });
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        activityManager.setProcesses(Collections.singletonList(process));
        // Between the foreground changes, a fix is started while the app is in the background.
        location.startLocationImmediate(fix -> { }); // in the background: stopped while it runs
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        activityManager.setProcesses(Collections.singletonList(process));

        AtomicReference<Location> fix = new AtomicReference<>();
        // Back in the foreground, this third fix must still reach its callback once the main
        // looper is idled.
        location.startLocationImmediate(fix::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.27415, fix.get().latitude, 1e-9);
    }
}
