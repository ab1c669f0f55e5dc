/*
 * A Weex text component that keeps the stock WXText behavior. It gives itself a
 * TextContentBoxMeasurement so the layout engine can size it, and it hosts a WXTextView tied back
 * to this component. Three of the callbacks also log what they receive. The Creator builds this
 * class for the SDK. The nested RichTextContentBoxMeasurement turns text into spans through
 * RichTextNode, but only when the instance, its UI context and its instance id are all present.
 */
package com.evvatro.bapp.weex;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.layout.measurefunc.TextContentBoxMeasurement;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.richtext.node.RichTextNode;

import java.lang.reflect.InvocationTargetException;

public class WXRichText extends com.taobao.weex.ui.component.WXText {
    public WXRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The measurement object is what reports the text's size to the layout engine when it lays
        // out this component.
        setContentBoxMeasurement(new TextContentBoxMeasurement(this));
    }



    @Override
    protected com.taobao.weex.ui.view.WXTextView initComponentHostView(Context context) {
        com.taobao.weex.ui.view.WXTextView view = new com.taobao.weex.ui.view.WXTextView(context);
        // holdComponent links the view back to this component, so the view can reach the
        // component's text layout and events.
        view.holdComponent(this);
        return view;
    }

    @Override
    protected void layoutDirectionDidChanged(boolean isRTL) {
        // This override only logs, so the parent's handling of a direction change does not run for
        // this component.
        Log.d("-----", "testrichtext----layoutDirectionDidChanged" + isRTL);
    }

    @Override
    public void refreshData(WXComponent destComp) {
        // The parent merges the data first. The log line runs only after that has finished.
        super.refreshData(destComp);
        Log.d("-----", "testrichtext----refreshData" + destComp);
    }



    @Override
    public void updateExtra(Object extra) {
        super.updateExtra(extra);
        Log.d("-----", "testrichtext----updateExtra" + extra);
        // The extra passed in may be a StaticLayout from text measurement. It is only cast here,
        // after the parent has already applied it.
        if(extra instanceof StaticLayout){
            StaticLayout staticLayout = (StaticLayout)extra;
        }
    }

    /**
     * The SDK calls this factory to build a WXRichText whenever the matching component is created.
     */
    public static class Creator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new com.evvatro.bapp.weex.WXRichText(instance, parent, basicComponentData);
        }
    }


    static class RichTextContentBoxMeasurement extends TextContentBoxMeasurement {

        public RichTextContentBoxMeasurement(WXComponent component) {
            super(component);
        }

        @Override
        protected Spanned createSpanned(String text) {
            // RichTextNode.parse needs the UI context and the instance id. If any of the three
            // checks fails, the text is measured as an empty string.
            if((mComponent.getInstance() != null) && (mComponent.getInstance().getUIContext() != null) && !TextUtils.isEmpty(mComponent.getInstanceId())) {
                Spannable spannable = RichTextNode.parse(mComponent.getInstance().getUIContext(), mComponent.getInstanceId(), mComponent.getRef(), text);
                // The measurement's text styles are applied over the parsed spans, using the flag
                // that createSpanFlag(0) returns.
                updateSpannable(spannable, RichTextNode.createSpanFlag(0));
                return spannable;
            }

            return new SpannedString("");
        }
    }
}
