/*
 * Checks the privacy-policy consent dialog shown over a bare FragmentActivity host. The test shows
 * the dialog, waits for it, and checks the full consent text. Each clickable span must cover its
 * title and open WebActivity on the matching H5 address, which the WebView loads and the server
 * serves. Back must leave the dialog open, while the cancel and confirm buttons each reach their
 * own listener method.
 */
package com.evvatro.bapp.component.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.web.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy-policy consent. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheTextWhoseLinksOpenTheAgreementsAndOnlyTheButtonsAnswer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivacyPolicyDialog policy = PrivacyPolicyDialog.Companion.create(host.getSupportFragmentManager(), host);
        // Records which listener methods ran, in order.
        StringBuilder answers = new StringBuilder();
        policy.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                answers.append("cancel ");
            }

            @Override
            public void onConfirmClick() {
                answers.append("confirm");
            }
        });
        policy.show();
        // show() commits a fragment transaction, so the dialog only appears later and has to be
        // awaited.
        StandIn.await(() -> policy.getDialog() != null && policy.getDialog().isShowing());
        Dialog dialog = policy.getDialog();

        TextView text = dialog.findViewById(R.id.tv_content1);
        assertEquals("欢迎使用数字门店！我们将通过《数字门店隐私政策》和《数字门店用户服务协议》，帮助你了解我们为你提供的服务，及收集、处理个人信息的方式",
                text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // links[i] is paired by index with pages[i] and titles[i], and the title check inside the
        // loop confirms each pairing.
        String[] pages = {"agreement/szmd.html", "agreement/protocol.html"};
        String[] titles = {"《数字门店隐私政策》", "《数字门店用户服务协议》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            // The span starts the web page from the host activity, so the host's started-activity
            // queue holds that intent.
            Intent opened = shadowOf(host).getNextStartedActivity();
            String url = HttpUrl.INSTANCE.getH5Url(pages[i]);
            assertEquals(url, opened.getStringExtra("url"));
            WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // Fetches the address over the network to prove the server really serves that page.
            try (InputStream page = new URL(url).openStream()) { // the server has the page
                // substring(5, 9) drops the opening bracket and the four-character store name,
                // keeping the policy's own name, such as 隐私政策.
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i].substring(5, 9)));
            }
        }

        // A full Back press (down then up) is sent, yet the dialog must still be showing
        // afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The cancel and confirm buttons reached their own listener methods, in the order they
        // were clicked.
        assertEquals("cancel confirm", answers.toString());
    }
}
