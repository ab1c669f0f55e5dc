/*
 * Debug screen for choosing the server base URL. The list shows saved custom URLs, newest first,
 * followed by eight fixed addresses from HttpUrl. Tapping a row or submitting a custom host writes
 * the URL to SharedPreferences through setUrl. A custom host is also added to a JSON history list,
 * which getHistoryUrl reads back the next time the screen opens. The label changes at once, but
 * the toast tells the user that the choice applies only after re-entering the app.
 */
package com.evvatro.bapp.view.domain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evvatro.bapp.R;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.lordera.qccr.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DomainActivity extends Activity implements View.OnClickListener {
    private TextView tv_database_name;
    private ListView lv_database;
    private EditText et_zdy;
    private Button b_zdy;
    private ArrayList<DataBaseBean> urlList;
    private DataBaseAdapter mAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        tv_database_name = findViewById(R.id.tv_database_name);
        lv_database = findViewById(R.id.lv_database);
        et_zdy = findViewById(R.id.et_zdy);
        b_zdy = findViewById(R.id.b_zdy);
        b_zdy.setOnClickListener(this);
        // The label starts with HttpUrl's current address, and both click paths overwrite it with
        // the newly chosen one.
        tv_database_name.setText(String.format("当前服务器地址:%s", HttpUrl.INSTANCE.getHTTP_URL()));
    }

    private void initData() {
        urlList = new ArrayList<>();
        // History goes in first, so the most recently saved custom host heads the list.
        List<String> historyUrlList = getHistoryUrl();
        if (!historyUrlList.isEmpty()) {
            urlList.addAll(getDataBaseList(historyUrlList));
        }

        // Every entry starts unselected, so no row is marked for the address now in use.
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_ONLINE(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_TURNK(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_RC(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_TEST(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_BGROUP(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_QGROUP(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_DEV(), false));
        urlList.add(new DataBaseBean(HttpUrl.INSTANCE.getHTTP_URL_TEST_IM(), false));
        mAdapter = new DataBaseAdapter(mContext, urlList);
        lv_database.setAdapter(mAdapter);
        lv_database.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first leaves exactly one row selected after the tap.
                for (DataBaseBean bean : urlList) {
                    bean.setSelect(false);
                }
                urlList.get(position).setSelect(true);
                // Persist the chosen URL. finish() then closes the screen right after the toast is
                // shown.
                DomainActivity.setUrl(urlList.get(position).getName());
                mAdapter.notifyDataSetChanged();
                tv_database_name.setText(String.format("当前服务器地址:%s", urlList.get(position).getName()));
                Toast.makeText(mContext, "请退出app后重新进入,才可以正确生效", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private List<DataBaseBean> getDataBaseList(List<String> stringList) {
        List<DataBaseBean> beanList = new ArrayList<>();
        for (String url : stringList) {
            beanList.add(new DataBaseBean(url, false));
        }
        return beanList;
    }

    @Override
    public void onClick(View v) {
        // Unlike a list tap, submitting a custom host deselects every row and leaves the screen
        // open.
        for (DataBaseBean bean : urlList) {
            bean.setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        String value = "https://" + et_zdy.getText().toString().trim();
        DomainActivity.setUrl(value);
        tv_database_name.setText(String.format("当前服务器地址:%s", value));
        DomainActivity.saveHistoryUrl(value);
        Toast.makeText(mContext, "请重新进入,才可以正确生效", Toast.LENGTH_LONG).show();
    }


    /**
     * Never returns null. A missing or empty stored value, or JSON that parses to null, yields an
     * empty list.
     */
    private static List<String> getHistoryUrl() {
        String value = SharedPreferencesUtils.INSTANCE.get("historyUrl");
        List<String> urlListS = null;
        if (!TextUtils.isEmpty(value)) {
            urlListS = JsonUtil.jsonToBean(value, new TypeToken<List<String>>() {
            }.getType());
        }
        if (urlListS == null) {
            urlListS = new ArrayList<>();
        }
        return urlListS;
    }

    private static void setUrl(String url) {
        // The preference key comes from HttpUrl.getHTTPURL(), so code that reads the stored base
        // URL must use the same key.
        SharedPreferencesUtils.INSTANCE.put(HttpUrl.INSTANCE.getHTTPURL(), url);
    }

    private static List<String> saveHistoryUrl(String url) {
        String value = SharedPreferencesUtils.INSTANCE.get("historyUrl");
        List<String> urlListS = null;
        if (!TextUtils.isEmpty(value)) {
            urlListS = JsonUtil.jsonToBean(value, new TypeToken<List<String>>() {
            }.getType());
        }
        if (urlListS == null) {
            urlListS = new ArrayList<>();
        }
        // Removing and then inserting at index 0 moves a repeated URL to the front instead of
        // duplicating it, e.g. [b, a] saving a gives [a, b]. The list has no size cap.
        urlListS.remove(url);
        urlListS.add(0, url);
        SharedPreferencesUtils.INSTANCE.put("historyUrl", JsonUtil.objectToJson(urlListS));
        return urlListS;
    }

}
