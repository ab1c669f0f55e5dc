/*
 * Drives the home's scan buttons into the zxing MultipleCaptureActivity, with the camera frame
 * supplied by the test. frame() draws a QR code into a PNG and puts its path in the
 * CameraManager.FRAME_SETTING system property, and noFrame clears that property after every test.
 * The started, handBack, forResult, next and module helpers come from QccrCarModuleTest. params()
 * checks which Weex script a result opened and returns that page's string parameters. A coupon
 * code, a qccrmerchant link and a parts code each lead to their own page, depending on the
 * account.
 */
package com.evvatro.bapp.view.main;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.weex.WeexActivity;
import com.evvatro.bapp.weex.WeexCommon;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.yzq.zxinglibrary.android.MultipleCaptureActivity;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.utils.QrCodeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

import static com.evvatro.bapp.weex.QccrCarModuleTest.forResult;
import static com.evvatro.bapp.weex.QccrCarModuleTest.handBack;
import static com.evvatro.bapp.weex.QccrCarModuleTest.module;
import static com.evvatro.bapp.weex.QccrCarModuleTest.next;
import static com.evvatro.bapp.weex.QccrCarModuleTest.png;
import static com.evvatro.bapp.weex.QccrCarModuleTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's scan button; the camera sees the QR code in the image zxing.frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityScanTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void frame(String code) throws Exception {
        // The QR image is 300 by 300; native graphics mode gives the scanner a real bitmap to
        // decode.
        System.setProperty(CameraManager.FRAME_SETTING, png(QrCodeUtil.createQRImage(code, 300, 300)).getPath());
    }

    @After
    public void noFrame() {
        // A system property stays set for the rest of the JVM, so it is cleared so that later
        // tests use the normal camera.
        System.clearProperty(CameraManager.FRAME_SETTING);
    }

    private MainActivity scan(String phone) {
        return scan(phone, R.id.main_tab_scan);
    }

    private MainActivity scan(String phone, int button) {
        standIn.login(phone);
        // The camera and storage permissions are granted beforehand, so no permission request
        // interrupts the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard"); // a device has one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return main;
    }

    private static String params(Activity page, String path) {
        WeexJumpArgs args = page.getIntent().getParcelableExtra("data");
        // The script path is also the assertion message, so a failure shows which page opened.
        assertTrue(args.getPath(), args.getPath().endsWith(path + ".js"));
        return (String) args.getParams().get("weex_string_params");
    }

    @Test
    public void couponGoesToTicketVerifyAndALinkIsFollowed() throws Exception {
        frame("TK2024000123");
        MainActivity main = scan("13800000001");
        Activity scanner = started(main);
        ArrayList<View> toggle = new ArrayList<>();
        scanner.getWindow().getDecorView().findViewsWithText(toggle, "扫车牌/扫码", View.FIND_VIEWS_WITH_TEXT);
        // The first view labelled with the scan toggle text is clicked before the scanner hands
        // its result back.
        toggle.get(0).performClick();
        handBack(main, scanner);

        Activity ticket = started(main);
        // The coupon code reaches ticket-verify inside its JSON parameters.
        assertTrue(params(ticket, "ticket/ticket-verify").contains("\"code\":\"TK2024000123\""));
        // the ticket page asks to scan again
        ((WeexCommon) module((WeexActivity) ticket, "WeexCommon")).scanTicket();
        ticket.onBackPressed();
        // Backing out of the ticket page and swapping the frame makes the second scan read the
        // link and not the coupon.
        frame("qccrmerchant://weex/memberCenter/my?as={\"arg\":{\"tab\":2}}");
        handBack(main, ticket);
        forResult(main);
        // A qccrmerchant link read from a QR code is routed as a link, and its arg object, with
        // tab 2, reaches the member-center page.
        assertTrue(params(next(main, WeexActivity.class), "memberCenter/my").contains("\"tab\":2"));
    }

    @Test
    public void partsCodeGoesToItsResultPage() throws Exception {
        frame("P-88001234");
        // This is the parts-supplier account; its scan result goes through forResult with no
        // toggle.
        MainActivity main = scan("13800000005");
        forResult(main);
        // For this account the code is passed as scanCode to the parts result page.
        assertEquals("{\"scanCode\":\"P-88001234\"}",
                params(next(main, WeexActivity.class), "supplierPart/scan/scanResultPage"));
    }

    /** The bar's 扫一扫 tab, under the scan button, scans too. */
    @Test
    public void barsScanTabOpensTheScanner() throws Exception {
        assertEquals(MultipleCaptureActivity.class, started(scan("13800000001", R.id.button3)).getClass());
    }
}
