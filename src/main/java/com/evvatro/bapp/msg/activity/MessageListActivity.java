/*
 * Shows the messages of one group in a paged list. start() packs the group id and title into the
 * Intent; onCreate reads them, sets the title, asks MessageListPresenterImpl for messages, then
 * attaches a MessageListAdapter to the EasyRecyclerView. Results come back through
 * getMessageByGroupSuccess, which appends them or, when the first page is empty, inserts a
 * tappable empty view that reloads. Leaving via the toolbar arrow or the back key posts
 * UpdateMessageCenterEvent on the default EventBus with this group id.
 */
package com.evvatro.bapp.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evvatro.bapp.Constant;
import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseActivity;
import com.evvatro.bapp.msg.AppMsg;
import com.evvatro.bapp.msg.UpdateMessageCenterEvent;
import com.evvatro.bapp.msg.adapter.MessageListAdapter;
import com.evvatro.bapp.msg.presenter.MessageListPresenter;
import com.evvatro.bapp.msg.presenter.MessageListPresenterImpl;
import com.evvatro.bapp.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements IMessageListView, RecyclerArrayAdapter.OnLoadMoreListener {
    public final static String TAG = "MessageListActivity";
    EasyRecyclerView mEasyRecyclerView;
    LinearLayout llMessageGroupLayout;
    private Toolbar toolbar;
    private MessageListAdapter mMessageListAdapter;
    private MessageListPresenter mMessageListPresenter;
    /**
     * Page counter starting at 1; getMessageByGroupSuccess treats an empty result as the empty
     * state only while it is still 1.
     */
    private int page = 1;
    /**
     * Group id read from the launching Intent; 0 when the extra is absent.
     */
    private long groupId;
    private String name;

    /**
     * Launches the list for one group; name becomes the toolbar title and groupId is read back in
     * initView.
     */
    public static void start(Long groupId, String name, Context context) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.setClass(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_logistics_help);
        mEasyRecyclerView = findViewById(R.id.mListView);
        llMessageGroupLayout = findViewById(R.id.ll_message_group_layout);
        // Passing this activity as the view lets the presenter call back getMessageByGroupSuccess
        // and showEmpty.
        mMessageListPresenter = new MessageListPresenterImpl(MessageListActivity.this, TAG);
        initTitle();
        initView();
        initData();
        mMessageListAdapter = new MessageListAdapter(this);
        initRecyclerView(mMessageListAdapter);
    }

    public void initTitle() {
        toolbar = findViewById(com.evvatro.push.R.id.toolbar);
        setSupportActionBar(toolbar);
        //  去掉工具栏自带的toolbar标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation arrow posts the current group id before going back, so any EventBus
        // subscriber learns which group was viewed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UpdateMessageCenterEvent(groupId));
                onBackPressed();
            }
        });
    }

    /**
     * 设置标题
     */
    private void setTitle(String title) {

        // Looks up a custom title view inside the toolbar, since initTitle hides the built-in
        // title; a missing view or a null title leaves the text unchanged.
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a groupId extra this stays 0, and without a name extra name stays null,
            // which setTitle then ignores.
            groupId = intent.getLongExtra("groupId", 0);
            name = intent.getStringExtra("name");
        }
        setTitle(name);
    }

    private void initData() {

        // Request parameters are the group id plus Constant.PAGE_SIZE; loadData builds the same
        // map.
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("size", Constant.PAGE_SIZE);
        mMessageListPresenter.getMessageByGroup(this, map);
    }

    @Override
    public void onLoadMore() {
        // page advances on every load-more callback, before either branch runs.
        page++;
        if (mMessageListPresenter != null && mMessageListPresenter.hasMoreMessageData()) {
            mMessageListAdapter.stopMore();
        } else {
            loadData();
        }
    }


    @Override
    public void showEmpty(int type) {
        // A new EmptyLayout is created on every call and inserted at index 0 of the group layout,
        // above the list.
        final EmptyLayout emptyLayout = new EmptyLayout(MessageListActivity.this);
        emptyLayout.setVisibility(View.VISIBLE);

        llMessageGroupLayout.addView(emptyLayout, 0);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping removes this view and clears the adapter before reloading, so a retry
                // starts from an empty list.
                llMessageGroupLayout.removeView(emptyLayout);
                mMessageListAdapter.clear();
                loadData();
            }
        });
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("size", Constant.PAGE_SIZE);
        mMessageListPresenter.getMessageByGroup(this, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getMessageByGroupSuccess(List<AppMsg> result) {
        // Animation is enabled only when the first returned message has displayType 2; a null or
        // empty result turns it off.
        if (result != null && result.size() > 0 && result.get(0).getDisplayType() == 2) {
            mMessageListAdapter.needAnimation(true);
        } else {
            mMessageListAdapter.needAnimation(false);
        }
        // Example: with page 1 and zero items the empty view is shown (type 5); once page is 2, an
        // empty list goes to addAll instead.
        if (page == 1 && (result == null || result.size() == 0)) {
            showEmpty(5);
        } else {
            mMessageListAdapter.addAll(result);
        }
    }

    private void initRecyclerView(RecyclerArrayAdapter adapter) {
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEasyRecyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // This activity is the load-more listener, so onLoadMore runs when the view_more footer is
        // reached; view_nomore is the footer used once loading stops.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also posts the update event, after onBackPressed, and still passes the key
        // on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            EventBus.getDefault().post(new UpdateMessageCenterEvent(groupId));
        }
        return super.onKeyDown(keyCode, event);
    }


}
