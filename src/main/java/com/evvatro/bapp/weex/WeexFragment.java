/*
 * A Weex page fragment that adds a store-picker view in the toolbar on top of QccrWeexFragment.
 * newInstance stores the WeexJumpArgs under "data". onCreateView finds the toolbar_store view and
 * then runs init. init decides whether the view shows from the jump params and sends clicks to the
 * Weex instance as a global "chooseStore" event. setStoreName can show or hide the view later, but
 * only after onCreateView has assigned it.
 */
package com.evvatro.bapp.weex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.lordera.weex.QccrWeexFragment;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;

public class WeexFragment extends QccrWeexFragment {
    /**
     * Under this params key sits a JSON string, and init searches it as plain text.
     */
    public static final String JSON_PARAMS = "weex_string_params";

    private TextView mChooseStore;

    public static WeexFragment newInstance(WeexJumpArgs args) {
        WeexFragment weexFragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", args);
        weexFragment.setArguments(bundle);
        return weexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, container, savedInstanceState);
        mChooseStore = view.findViewById(R.id.toolbar_store);
        // init must run after findViewById, because it uses mChooseStore straight away.
        init();
        return view;
    }

    public void init(){
        // The view shows when the "storeName" param is the string "true", or when the JSON string
        // contains exactly "storeName":true. The match is literal text, so "storeName": true with
        // a space does not match. Null params hide the view.
        if(args.getParams() != null &&
                ("true".equals(args.getParams().get("storeName")) ||
                        (args.getParams().get(JSON_PARAMS) != null && ((String)args.getParams().get(JSON_PARAMS)).contains("\"storeName\":true")))){
            mChooseStore.setVisibility(View.VISIBLE);
        }else{
            mChooseStore.setVisibility(View.GONE);
        }

        mChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mInstance and params come from the superclass. The event carries whatever params
                // holds at click time.
                mInstance.fireGlobalEventCallback("chooseStore",params);
            }
        });
    }

    public void setStoreName(String storeName){
        // A null or empty name hides the view. Any other name replaces its text and shows it.
        if(TextUtils.isEmpty(storeName)){
            mChooseStore.setVisibility(View.GONE);
        }else{
            mChooseStore.setText(storeName);
            mChooseStore.setVisibility(View.VISIBLE);
        }

    }

}
