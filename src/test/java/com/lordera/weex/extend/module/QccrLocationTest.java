package com.lordera.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evvatro.bapp.StandIn;
import com.lordera.weex.extend.module.entity.PoiSearcher;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The qccrLocation Weex module locates, finds places nearby and hands navigation to a map app. */
@RunWith(RobolectricTestRunner.class)
public class QccrLocationTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final WXSDKInstance instance = new WXSDKInstance(page);
    private final QccrLocation module = (QccrLocation) WXSDKEngine.bindModule("qccrLocation", instance);
    /**
     * Collects callback results in arrival order. JUnit builds a new test object for each test, so
     * this list and the module are never shared between tests.
     */
    private final List<Object> answers = new ArrayList<>();

    private Object answer() {
        // Returns only after StandIn.await has seen something in answers. Removing index 0 hands
        // results back in the order the module sent them.
        StandIn.await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo holding just a package name is enough for Robolectric's package manager to
        // list it as installed, so later nav calls can see that map app.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void locatesSearchesNearbyAndNavigates() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.getLocationDetail(answers::add);
        Map<?, ?> here = (Map<?, ?>) answer();
        assertEquals("杭州市", here.get("city"));
        assertEquals("179", here.get("cityCode"));
        double lat = (Double) here.get("lat"), lng = (Double) here.get("lng");
        // The default string "30.274150" parses to the same double as 30.27415, so the 1e-9
        // tolerance only covers rounding.
        assertEquals(30.27415, lat, 1e-9);

        module.poiSearch((String) here.get("city"), "汽车", 0, answers::add);
        List<?> places = (List<?>) ((Map<?, ?>) answer()).get("poiList");
        assertEquals(3, places.size());
        assertEquals("湖滨汽车维修中心", ((PoiSearcher) places.get(0)).getName());
        module.getLocationName(lat, lng, answers::add);
        assertEquals("浙江省杭州市西湖区北山街40号", answer());

        // No map package is installed yet, so nav answers with this toast.
        module.nav(30.2592, 120.1668, "湖滨汽车维修中心");
        assertEquals("该功能仅支持百度、高德、腾讯地图,请您先去下载", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        module.nav(30.2592, 120.1668, "湖滨");
        Intent amap = shadowOf(page).getNextStartedActivity();
        assertEquals("amapuri://route/plan/?dlat=30.2592&dlon=120.1668&dname=湖滨&dev=0&t=0", amap.getDataString());
        // Both map packages are now installed, and the next started activity is a baidumap route,
        // so the com.baidu.BaiduMap package wins when both are present.
        install("com.baidu.BaiduMap");
        module.nav(30.2592, 120.1668, "湖滨");
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?destination=latlng:30.2592,120.1668"));
    }

    @Test
    public void keepAliveLocationAskedTwiceStopsOnStopLocation() throws Exception {
        module.getLocationKeepAlive(answers::add);
        module.getLocationKeepAlive(answers::add);
        // With fixes each second, one comes at once and one at 1000 ms, so 1500 ms gives 2 answers
        // if only one callback is fed. Two live callbacks would give 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("the later one reports each second", 2, answers.size());
        module.stopLocation();
        answers.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void refusedPermissionAnswersNullAndAFailedFixIsHandedOn() throws Exception {
        module.getLocation(answers::add);
        assertEquals(QccrLocation.PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        // Two denials match the two permissions the module requested, and the module answers null.
        instance.onRequestPermissionsResult(QccrLocation.PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(answer());

        System.setProperty("baidu.location", "none");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            module.getLocation(answers::add);
            assertEquals(Double.MIN_VALUE, (Double) ((Map<?, ?>) answer()).get("lat"), 0);
        } finally {
            System.clearProperty("baidu.location");
        }
    }
}
