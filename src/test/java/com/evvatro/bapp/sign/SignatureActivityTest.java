/*
 * Tests of SignatureActivity, run with native graphics so bitmaps hold real pixels. A Weex page
 * asks through common().sign() for a signature over a background image. The activity is started
 * for a result, a synthesized stroke is drawn, and confirming uploads the picture and sends its
 * URL back to the page. The picture is then fetched and checked for the stretched background, the
 * ink and a single upload. Confirming an empty pad or using a background that cannot be loaded
 * must leave the activity open.
 */
package com.evvatro.bapp.sign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.weex.WeexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

import static com.evvatro.bapp.weex.WeexCommonTest.common;
import static com.evvatro.bapp.weex.WeexCommonTest.fetch;
import static com.evvatro.bapp.weex.WeexCommonTest.image;
import static com.evvatro.bapp.weex.WeexCommonTest.nearest;
import static com.evvatro.bapp.weex.WeexCommonTest.openPage;
import static com.evvatro.bapp.weex.WeexCommonTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign over the page's image; the signed picture is uploaded and its URL goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** A finger stroke from (40, 40) to (160, 100). */
    public static void stroke(View pad) {
        // Every event shares the same down time t, with event times 30 ms apart: ACTION_DOWN
        // first, ACTION_UP last and ACTION_MOVE in between.
        long t = SystemClock.uptimeMillis();
        int[][] points = {{40, 40}, {70, 55}, {100, 70}, {130, 85}, {160, 100}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30L * i, action, points[i][0], points[i][1], 0));
        }
    }

    /** Whether the picture has a dark pixel near (x, y). */
    public static boolean inkNear(Bitmap picture, int x, int y) {
        // The scan covers a 9 × 9 block from x − 4 to x + 4 and y − 4 to y + 4, so callers must
        // keep the point at least 4 px inside the bitmap or getPixel throws. A pixel counts as ink
        // when nearest() gives Color.BLACK.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                if (nearest(picture.getPixel(x + dx, y + dy)) == Color.BLACK) return true;
            }
        }
        return false;
    }

    @Test
    public void signatureOverTheImageIsUploadedAndAnsweredButAnEmptyPadIsNot() throws Exception {
        // Both storage permissions are granted before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Object> answers = new CopyOnWriteArrayList<>();
        WeexActivity page = openPage();
        String background = standIn.url + "download/car.png";
        // answers collects every value the page's callback receives; the first one is read below
        // as the signed picture's URL.
        common(page).sign(background, answers::add);
        until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();

        sign.findViewById(R.id.btn_confirm).performClick();
        // Confirming the untouched pad shows no loading and does not finish the activity, so
        // nothing is uploaded.
        assertEquals(View.GONE, sign.findViewById(R.id.loading).getVisibility());
        assertFalse(sign.isFinishing());

        stroke(sign.findViewById(R.id.signaturePad));
        sign.findViewById(R.id.btn_confirm).performClick();
        until(sign::isFinishing);
        // The activity's result is handed back to the page by hand, since Robolectric does not
        // deliver it on its own.
        shadowOf(page).receiveResult(request.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        Bitmap signed = image(fetch((String) answers.get(0)));
        assertEquals("the image, stretched", Color.BLUE, nearest(signed.getPixel(signed.getWidth() - 5, signed.getHeight() - 5)));
        // The point (100, 70) is the middle point of the stroke.
        assertTrue("the signature on it", inkNear(signed, 100, 70));
        assertEquals(1, StandInServer.recorded("uploads").size());

        // the scheme route hands on the image of its arg
        SchemeJump.INSTANCE.jump(page, "qccrmerchant://sign?as={\"arg\":{\"url\":\"" + background + "\"}}", "");
        // Through the scheme route, the arg's url reaches the started activity as its "url" extra.
        assertEquals(background, shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    /** The background image cannot be loaded: the loading view goes, the page stays and says so. */
    @Test
    public void unloadableBackgroundEndsTheLoading() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity is built directly with a url extra that points at a file the server does
        // not have.
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SignatureActivity.class).putExtra("url", standIn.url + "download/none.png")).setup().get();
        stroke(sign.findViewById(R.id.signaturePad));
        sign.findViewById(R.id.btn_confirm).performClick();
        // After the failed load, the loading view is gone, the failure toast is shown and the
        // activity stays open.
        until(() -> sign.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
    }
}
