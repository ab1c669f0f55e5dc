/*
 * Stand-in for the WeCom (企业微信) SDK's WWAPIFactory. WeCom is a host app that can't be had, so the
 * API ends at sendMessage: it accepts a message when registerApp has been called with a schema, the
 * message is from this app (appPkg) and its required fields are filled (BaseMessage.checkArgs), logs
 * the outcome (tag "WWAPI") and returns it. No reply comes, so a handler is never called.
 */
package com.tencent.wework.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.wework.api.model.BaseMessage;

public final class WWAPIFactory {

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new Api(context.getPackageName());
    }

    private static final class Api implements IWWAPI {

        private final String packageName;
        private String schema;

        Api(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public boolean registerApp(String schema) {
            if (TextUtils.isEmpty(schema)) {
                return false;
            }
            this.schema = schema;
            return true;
        }

        @Override
        public boolean sendMessage(BaseMessage message) {
            return sendMessage(message, null);
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            boolean accepted = schema != null && message != null
                    && packageName.equals(message.appPkg) && message.checkArgs();
            Log.i("WWAPI", (accepted ? "accepted " : "refused ") + message);
            return accepted;
        }
    }
}
