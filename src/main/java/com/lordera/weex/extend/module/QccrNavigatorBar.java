/*
 * Lets Weex JavaScript set the page title. Inside a QccrWeexActivity the title goes to that
 * activity. In any other AppCompatActivity it is passed to every QccrWeexFragment attached to the
 * support fragment manager. Other contexts ignore the call.
 */
package com.lordera.weex.extend.module;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.lordera.weex.QccrWeexActivity;
import com.lordera.weex.QccrWeexFragment;

import java.util.List;

public class QccrNavigatorBar extends WXModule {

    @JSMethod(uiThread = true)
    public void setTitle(String title){
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            ((QccrWeexActivity) mWXSDKInstance.getContext()).setActivityTitle(title);
        }else if (mWXSDKInstance.getContext() instanceof AppCompatActivity) {
            // Fragments of any other type in this list are skipped, and an activity with no
            // QccrWeexFragment shows no title change.
            List<Fragment> list =  ((AppCompatActivity) mWXSDKInstance.getContext()).getSupportFragmentManager().getFragments();
            for (Fragment fragment:list) {
                if (fragment instanceof QccrWeexFragment){
                    ((QccrWeexFragment) fragment).setFragmentTitle(title);
                }
            }
        }
    }
}
