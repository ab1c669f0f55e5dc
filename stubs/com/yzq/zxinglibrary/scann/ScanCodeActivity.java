// Stand-in for the app's ticket scanner in the zxing wrapper library
// (com.yzq.zxinglibrary.scann.ScanCodeActivity), which the app's JumpScanCodeActivity extends. It
// scans as CaptureActivity does (RESULT_OK with "codedContent"); with the boolean extra
// "allowInput" it also offers a box to type the code. A frame without a code calls scanFailed(),
// which ends with result code 10001 (the app's Constants.SCAN_QCODE_RESULT), or, where typing is
// allowed, stays open for it.
package com.yzq.zxinglibrary.scann;

import android.os.Bundle;
import android.widget.EditText;

import com.yzq.zxinglibrary.android.CaptureActivity;

public class ScanCodeActivity extends CaptureActivity {
    public static final int SCAN_QCODE_RESULT = 10001;

    private boolean allowInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allowInput = getIntent().getBooleanExtra("allowInput", false);
        if (allowInput) {
            final EditText input = new EditText(this);
            input.setHint("输入券码");
            layout.addView(input);
            addButton("确定", v -> {
                if (input.length() > 0) {
                    handleDecode(input.getText().toString());
                }
            });
        }
    }

    @Override
    protected void scanFailed() {
        if (allowInput) {
            super.scanFailed();
        } else {
            setResult(SCAN_QCODE_RESULT);
            finish();
        }
    }
}
