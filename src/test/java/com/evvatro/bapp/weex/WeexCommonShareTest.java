/*
 * Binds WeexCommon to a fresh WXSDKInstance without opening a page and checks the three WeChat
 * requests it builds. Each share leads the SDK to start an activity in the WeChat package; sent
 * takes that intent and rebuilds the request from its extras, so the checks read the fields the
 * app wrote. The params helper turns alternating key and value arguments into the map the module
 * receives.
 */
package com.evvatro.bapp.weex;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeexCommon shares a web page, a text and an image to WeChat through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeexCommonShareTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Keys sit at even positions with their values right after, so params("type", 1) gives a
        // map of type to 1.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** The request that the SDK handed to the WeChat app, read back from its intent. */
    private SendMessageToWX.Req sent() {
        // Takes the next started activity off the queue, so each share must be read before the
        // next one is made.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void webPageTextAndImageRequestsAreBuiltFromTheParamsAndSent() throws Exception {
        WeexCommon common = (WeexCommon) WXSDKEngine.bindModule("WeexCommon", new WXSDKInstance(app));
        String page = HttpUrl.INSTANCE.getH5Url("businessBoard.html");

        common.shareWebpage(params("url", page, "title", "经营看板", "desc", "今日营业额", "type", 1), null);
        SendMessageToWX.Req req = sent();
        // The type param becomes the request's scene unchanged.
        assertEquals(1, req.scene);
        assertEquals("经营看板", req.message.title);
        assertEquals("今日营业额", req.message.description);
        assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A thumbnail is attached to the web page share as well.
        assertTrue(req.message.thumbData.length > 0);

        common.shareText(params("text", "明天上午十点到店保养", "type", 0), null);
        req = sent();
        assertEquals(0, req.scene);
        assertEquals("明天上午十点到店保养", ((WXTextObject) req.message.mediaObject).text);

        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        common.shareImage(params("imgUrl", image.getPath(), "type", 2), null);
        // The image share starts WeChat only after the call has returned, so the test waits for
        // the start before reading it.
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        req = sent();
        assertEquals(2, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0);
    }
}
