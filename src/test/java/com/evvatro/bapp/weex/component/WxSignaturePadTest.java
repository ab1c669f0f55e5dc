/*
 * Tests the WxSignaturePad component on an opened Weex page, with native graphics so that strokes
 * leave real pixels. The test attaches the pad's host view to the page container at 300 by 200 and
 * waits for layout. It then calls saveToImage three times: on an empty pad, after one stroke, and
 * after clearSignature. Every answer is collected in one list, and the expected order is
 * "signFail", the uploaded image's address, then "signFail".
 */
package com.evvatro.bapp.weex.component;

import android.Manifest;
import android.view.ViewGroup;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.weex.WeexActivity;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.evvatro.bapp.sign.SignatureActivityTest.inkNear;
import static com.evvatro.bapp.sign.SignatureActivityTest.stroke;
import static com.evvatro.bapp.weex.WeexCommonTest.component;
import static com.evvatro.bapp.weex.WeexCommonTest.fetch;
import static com.evvatro.bapp.weex.WeexCommonTest.image;
import static com.evvatro.bapp.weex.WeexCommonTest.openPage;
import static com.evvatro.bapp.weex.WeexCommonTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's signature pad uploads what is drawn on it; an empty or cleared pad is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxSignaturePadTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void drawnSignatureIsUploadedAndAnEmptyOrClearedPadIsRefused() throws Exception {
        // Both storage permissions are granted before any save is attempted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers can arrive from another thread, so a copy-on-write list keeps adds and reads
        // consistent.
        List<Object> answers = new CopyOnWriteArrayList<>();
        WeexActivity page = openPage();
        WxSignaturePad pad = (WxSignaturePad) component(page, "WxSignaturePad");
        SignaturePad view = pad.getHostView();
        ((ViewGroup) page.findViewById(R.id.container)).addView(view, new ViewGroup.LayoutParams(300, 200));
        // A pad with zero width cannot take a stroke, so the test waits for layout first.
        until(() -> view.getWidth() > 0);

        pad.saveToImage(answers::add);
        stroke(view);
        pad.saveToImage(answers::add);
        // The upload answers later, so the test waits until both the refusal and the upload result
        // are in.
        until(() -> answers.size() == 2);
        // The second answer is the address of the upload; the fetched image must show ink near
        // (100, 70), where the stroke was drawn.
        assertTrue(inkNear(image(fetch((String) answers.get(1))), 100, 70));
        pad.clearSignature();
        pad.saveToImage(answers::add);
        // The order also proves that the empty pad's refusal arrived before the upload's answer.
        assertEquals(Arrays.asList("signFail", answers.get(1), "signFail"), answers);
    }
}
