/*
 * Builds WXBMapComponent on a bare Activity under Robolectric and checks its host WeexBMapView. It
 * covers centring on the device location, adding markers from page-style parameter maps, moving a
 * marker by id, and each remove call. marker() builds the parameter map, tap() sends a down/up
 * pair at a screen point, and map() returns a laid-out component centred at 30.27415, 120.15515.
 * Markers are counted with getMarkersInBounds over view.getBounds(), so only markers inside the
 * current view count, which is why shownAt() navigates first.
 */
package com.lordera.weex.extend.component.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvatro.bapp.StandIn;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weex map component centres on the device, keeps the page's markers and drops them again. */
@RunWith(RobolectricTestRunner.class)
public class WXBMapComponentTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * "lat" is stored as a Double but "lnt" as a String, and both must be accepted; locationId is
     * set only when id is non-null.
     */
    private static Map<String, Object> marker(double lat, double lnt, String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("lat", lat);
        param.put("lnt", String.valueOf(lnt));
        param.put("type", "view");
        param.put("title", "门店");
        if (id != null) param.put("locationId", id);
        return param;
    }

    /**
     * The up event comes 50 ms after the down at the same point, so it reads as a tap rather than
     * a drag.
     */
    private static void tap(WeexBMapView view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void centresOnTheDeviceAndKeepsThePagesMarkers() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXBMapComponent component = new WXBMapComponent(new WXSDKInstance(page), null, new BasicComponentData("map"));
        WeexBMapView view = component.getHostView();
        page.setContentView(view);
        // Layout and map setup finish before any property is set.
        shadowOf(Looper.getMainLooper()).idle();
        // The value is the string "true"; it moves the map to the device location asserted below.
        component.setProperty("showLocationPoint", "true");
        shadowOf(Looper.getMainLooper()).idle();
        // The view's centre converted back to coordinates gives the map's centre.
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        LatLng centre = view.getBmap().getProjection().fromScreenLocation(new Point(cx, cy));
        assertEquals(30.27415, centre.latitude, 1e-6);
        assertEquals(120.15515, centre.longitude, 1e-6);

        List<Object> added = new ArrayList<>();
        // The callback collects one result per added marker.
        component.addMarker(marker(30.27415, 120.15515, null), added::add);
        component.addMarker(marker(30.2750, 120.1560, "s1"), added::add);
        assertEquals(2, added.size());
        List<Marker> shown = view.getBmap().getMarkersInBounds(view.getBounds());
        assertEquals(2, shown.size());
        // The second marker's title reads "s1", its locationId, not the "门店" title parameter.
        assertEquals("s1", shown.get(1).getTitle());
        component.setMarkerLatLngWithId("s1", 30.276f, 120.157f);
        // The same list entry is read again, so this proves that Marker object moved in place;
        // 1e-5 absorbs float rounding of 30.276f.
        assertEquals(30.276, shown.get(1).getPosition().latitude, 1e-5);

        tap(view, cx, cy); // chooses the marker at the centre
        // Only the chosen centre marker is removed, leaving s1.
        component.removeChooseMarker();
        assertEquals(1, view.getBmap().getMarkersInBounds(view.getBounds()).size());
        component.removeMarkerWithId("s1");
        assertEquals(0, view.getBmap().getMarkersInBounds(view.getBounds()).size());
        component.addMarker(marker(30.2745, 120.1555, null), added::add);
        // Removal matches the exact coordinates given to addMarker.
        component.removeMarkerWithLatLng(30.2745, 120.1555);
        assertEquals(0, view.getBmap().getMarkersInBounds(view.getBounds()).size());
    }

    /** A map component on a page, laid out, centred on the device (30.27415, 120.15515). */
    private static WXBMapComponent map() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXBMapComponent component = new WXBMapComponent(new WXSDKInstance(page), null, new BasicComponentData("map"));
        page.setContentView(component.getHostView());
        // Navigating before the looper is idled makes the first layout already centre on this
        // point.
        component.navigateTo(30.27415, 120.15515);
        shadowOf(Looper.getMainLooper()).idle();
        return component;
    }

    private static int shownAt(WXBMapComponent component, double lat, double lnt) {
        component.navigateTo(lat, lnt);
        WeexBMapView view = component.getHostView();
        return view.getBmap().getMarkersInBounds(view.getBounds()).size();
    }

    @Test
    public void markersOutOfViewAreRemovedTooAndAFixedOneStaysPut() {
        WXBMapComponent component = map();
        WeexBMapView view = component.getHostView();
        component.addMarker(marker(31.2304, 121.4737, null), null); // Shanghai, out of view
        component.removeMarkerWithLatLng(31.2304, 121.4737);
        // shownAt brings that spot into view, so a count of 0 proves the off-screen marker was
        // really removed.
        assertEquals(0, shownAt(component, 31.2304, 121.4737));

        component.addMarker(marker(30.27415, 120.15515, null), null);
        component.navigateTo(30.27415, 120.15515);
        tap(view, view.getWidth() / 2, view.getHeight() / 2); // chosen, then the map moves on
        // The chosen marker is off screen by the time removeChooseMarker runs.
        component.navigateTo(31.2304, 121.4737);
        component.removeChooseMarker();
        assertEquals(0, shownAt(component, 30.27415, 120.15515));

        component.addMarker(marker(31.2304, 121.4737, null), null);
        component.navigateTo(30.27415, 120.15515);
        // removeAllMarker must also reach the Shanghai marker, which is out of view here.
        component.removeAllMarker();
        assertEquals(0, shownAt(component, 31.2304, 121.4737));

        Map<String, Object> fixed = marker(30.27415, 120.15515, null);
        // draggable false must keep the marker put under the drag that follows.
        fixed.put("draggable", false);
        component.addMarker(fixed, null);
        component.navigateTo(30.27415, 120.15515);
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // The drag moves 150 px to the right of the centre.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cx + 150, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, cx + 150, cy, 0));
        // The longitude must stay unchanged within 1e-9.
        assertEquals(120.15515, view.getBmap().getMarkersInBounds(view.getBounds()).get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void iconsArrivingAfterTheMapWentAreDropped() {
        WXBMapComponent component = map();
        String icon = standIn.url + "download/car.png";
        // Both the location point and the "src" marker load their icon from this URL.
        component.locationPointImg(icon);
        Map<String, Object> marker = marker(30.27415, 120.15515, null);
        marker.put("type", "src");
        marker.put("src", icon);
        List<Object> added = new ArrayList<>();
        component.addMarker(marker, added::add);
        component.onActivityDestroy(); // the page's instance made anew while the icons load
        AtomicBoolean loaded = new AtomicBoolean();
        // A separate Glide load of the same URL, used to tell when the loads queued earlier have
        // been answered.
        Glide.with(component.getContext()).asBitmap().load(icon).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                loaded.set(true); // after the map's own targets, which asked first
            }
        });
        StandIn.await(loaded::get);
        // The addMarker callback never ran, because the icons arrived after onActivityDestroy.
        assertTrue(added.isEmpty());
    }
}
