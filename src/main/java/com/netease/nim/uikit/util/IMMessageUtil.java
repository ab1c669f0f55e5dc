/*
 * Handles a launch intent carrying a NIM notification payload. It opens a one-to-one chat for the
 * first message in the payload and strips the payload from the intent.
 */
package com.netease.nim.uikit.util;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class IMMessageUtil {

    public static boolean checkIMIntent(Context context, Intent intent){

        // Returns true whenever the extra is present, even if nothing is opened, as with an empty
        // list, a non-message element or a team session.
        if(intent!=null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){

            Serializable serializable = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if(serializable !=null && serializable instanceof ArrayList){
                ArrayList list = (ArrayList) serializable;
                if(list!=null && list.size()>0){
                    Object obj = list.get(0);
                    if(obj!=null && obj instanceof IMMessage){
                        IMMessage imMessage = (IMMessage) obj;
                        if(imMessage!=null){
                            if(imMessage.getSessionType() == SessionTypeEnum.P2P){
                                NimUIKit.startP2PSession(context, imMessage.getSessionId());
                            }
                        }

                    }

                }
            }

            // Removing the extra makes a later check of the same intent return false.
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            return true;
        }

        return false;
    }
}
