/*
 * Scan screen that forwards to another page. onCreate keeps the target page and the other intent
 * extras. Success and failure both call jumpNext, which adds the scanned code, wraps the arguments
 * as JSON in an as query parameter, hands the URL to SchemeJump and closes.
 */
package com.evvatro.bapp.view;

import android.os.Bundle;

import com.evvatro.bapp.util.SchemeJump;
import com.lordera.qccr.utils.JsonUtil;
import com.yzq.zxinglibrary.scann.ScanCodeActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JumpScanCodeActivity extends ScanCodeActivity {
    private String page;
    Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra("page");

        Bundle bundle = getIntent().getExtras();
        Set<String> keys = bundle.keySet();
        // 处理 intent 传递过来的参数（page 除外）
        for (String key : keys) {
            // page is the jump target, so it is kept out of the forwarded arguments.
            if (!key.equals("page")) {
                params.put(key, bundle.get(key));
            }
        }
    }

    @Override
    protected void scanFailed() {
        // 扫码失败，依然跳转
        jumpNext("");
    }

    @Override
    public void handleDecode(String result) {
        // 扫码成功，取返回的码继续携带参数跳转
        jumpNext(result);
    }

    private void jumpNext(String result) {
        // A failed scan still jumps, with scanCode set to the empty string.
        params.put("scanCode", result);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("arg", params);
        String url = page + "?as=" + JsonUtil.objectToJson(parameters);
        SchemeJump.INSTANCE.jump(JumpScanCodeActivity.this, url, "scancode");
        finish();
    }

}
