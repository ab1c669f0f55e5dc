/*
 * Checks WeexCommon's scan calls end to end with a fixed camera frame: frame writes an image to a
 * PNG file and puts its path in the CameraManager.FRAME_SETTING system property. Each module call
 * starts a scanner activity, which the shared helpers run and hand back. Every answer the module
 * passes to the JS is appended to answers, so the lists compared hold the answers in call order,
 * and the property is cleared after each test.
 */
package com.evvatro.bapp.weex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.util.Constants;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.android.MultipleCaptureActivity;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.scann.ScanCodeActivity;
import com.yzq.zxinglibrary.utils.QrCodeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvatro.bapp.weex.QccrCarModuleTest.forResult;
import static com.evvatro.bapp.weex.QccrCarModuleTest.handBack;
import static com.evvatro.bapp.weex.QccrCarModuleTest.module;
import static com.evvatro.bapp.weex.QccrCarModuleTest.page;
import static com.evvatro.bapp.weex.QccrCarModuleTest.png;
import static com.evvatro.bapp.weex.QccrCarModuleTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Weex JS scans a code (or a plate) through WeexCommon; the camera sees the image zxing.frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexCommonScanTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<Object> answers = new ArrayList<>();

    private static void frame(Bitmap image) throws IOException {
        System.setProperty(CameraManager.FRAME_SETTING, png(image).getPath());
    }

    @After
    public void noFrame() {
        System.clearProperty(CameraManager.FRAME_SETTING);
    }

    @Test
    public void decodedTextGoesBackToTheJs() throws Exception {
        // A QR image of the ticket text becomes the frame that both scanners decode.
        frame(QrCodeUtil.createQRImage("TK2024000123", 300, 300));
        WeexActivity page = page();
        WeexCommon weex = module(page, "WeexCommon");

        weex.scanQRCode(answers::add);
        // The scanner decodes during setup and finishes, so its result is handed back at once.
        assertEquals(CaptureActivity.class, forResult(page).getClass());
        weex.scanTicketAutoPop(true, answers::add);
        assertEquals(ScanCodeActivity.class, forResult(page).getClass());
        assertEquals(Arrays.asList("TK2024000123", "TK2024000123"), answers);

        // scanTicket takes no callback; its result shows as the page's result code instead.
        weex.scanTicket();
        assertEquals(Constants.SCAN_RESULT, shadowOf(page).getResultCode());
    }

    @Test
    public void frameWithoutACodeOrAPlate() throws Exception {
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A white frame holds neither a code nor a plate.
        blank.eraseColor(0xffffffff);
        frame(blank);
        WeexActivity page = page();
        WeexCommon weex = module(page, "WeexCommon");

        weex.scanTicketAutoPop(true, false, answers::add);
        forResult(page);
        // A frame with no code is answered with null instead of being left unanswered.
        assertEquals("no code", Arrays.asList((Object) null), answers);

        weex.scanPlateNum(true, answers::add);
        // started and not forResult, since the plate scanner does not finish by itself and is
        // inspected before its result is handed back.
        Activity plate = started(page);
        assertEquals(MultipleCaptureActivity.class, plate.getClass());
        assertFalse("the plate engine finds none: the scanner stays", plate.isFinishing());
        ArrayList<View> manual = new ArrayList<>();
        // The manual-entry button is found by its text and tapped, which finishes the scanner
        // without a plate.
        plate.getWindow().getDecorView().findViewsWithText(manual, "手动输入", View.FIND_VIEWS_WITH_TEXT);
        manual.get(0).performClick();
        handBack(page, plate);
        // The second null is the plate answer after manual entry.
        assertEquals(Arrays.asList(null, null), answers);
    }
}
