// Stand-in for the NetEase IM UIKit's P2PMessageActivity, with the app's additions: the chat with
// one account (sessionId, from NimUIKit.startP2PSession) through the in-memory MsgService: its
// messages, an input and a send button, and a top bar (showTopBarLayout, setTopInfo) for the
// customer's appointment. Built in code.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * onCreate reads the account from the intent extra that NimUIKit.startP2PSession sets, builds the
 * screen, titles the toolbar through UI.setToolBar and registers a receive observer that onDestroy
 * removes. refresh rebuilds the whole list from queryMessageListBlock each time, labelling
 * outgoing messages "我" and the rest with the profile name. It runs on create, after a send
 * succeeds, and when a received batch holds any message of this session. setTopInfo fills the four
 * top-bar lines in parameter order, but the bar stays hidden until showTopBarLayout(true).
 */
public class P2PMessageActivity extends UI {
    /** The other party's account. */
    protected String sessionId;
    private String name;
    private LinearLayout topBar;
    private final TextView[] topInfo = new TextView[4];
    private ArrayAdapter<String> messages;
    private EditText input;
    private final Observer<List<IMMessage>> incoming = list -> {
        for (IMMessage message : list) {
            if (message.getSessionId().equals(sessionId)) {
                refresh();
                return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(NimUIKit.EXTRA_ACCOUNT);
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        name = user != null && user.getName() != null ? user.getName() : sessionId;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        root.addView(toolbar);
        topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.VERTICAL);
        topBar.setBackgroundColor(0xFFFFF3E0);
        topBar.setVisibility(View.GONE);
        for (int i = 0; i < topInfo.length; i++) {
            topBar.addView(topInfo[i] = new TextView(this));
        }
        root.addView(topBar);
        ListView list = new ListView(this);
        list.setAdapter(messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(this);
        inputBar.addView(input = new EditText(this), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);

        NimToolBarOptions options = new NimToolBarOptions();
        options.titleString = name;
        setToolBar(R.id.toolbar, options);
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, true);
        refresh();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }

    public void showTopBarLayout(boolean show) {
        topBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTopInfo(String ownerName, String plate, String phone, String appointTime) {
        String[] values = {ownerName, plate, phone, appointTime};
        for (int i = 0; i < topInfo.length; i++) {
            topInfo[i].setText(values[i]);
        }
    }

    /** Sends the typed text; it leaves the input once the service has taken it. */
    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                input.setText("");
                refresh();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void refresh() {
        messages.clear();
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId)) {
            messages.add((message.getDirect() == MsgDirectionEnum.Out ? "我" : name) + ": " + message.getContent());
        }
    }
}
