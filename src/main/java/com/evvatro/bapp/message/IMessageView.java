/*
 * View callback that receives whether the message notice should be shown.
 */
package com.evvatro.bapp.message;

import com.evvatro.bapp.carcategorychoose.net.IView;

public interface IMessageView extends IView {

    void getMessageNotice(boolean noticeIsShow);

}
