/*
 * Pages through a message group by cursor. Each load sends the id of the previous page's last
 * message, replaces the held page with the response and hands that page to the view. A failure
 * shows the empty state only if no page has arrived yet.
 */
package com.evvatro.bapp.msg.presenter;

import com.evvatro.bapp.Constant;
import com.evvatro.bapp.base.BaseActivity;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.msg.AppMsg;
import com.evvatro.bapp.msg.activity.IMessageListView;
import com.evvatro.bapp.msg.model.MessageListModel;
import com.evvatro.bapp.msg.model.MessageListModelImpl;
import com.evvatro.bapp.util.HttpUtil;

import java.util.List;
import java.util.Map;

public class MessageListPresenterImpl implements MessageListPresenter {

    private final IMessageListView mMessageView;
    private final MessageListModel mMessageModel;
    /**
     * Holds only the most recently loaded page, not an accumulated list. It stays null until the
     * first successful response, and both the cursor and hasMoreMessageData rely on that.
     */
    private List<AppMsg> mAppMsgs;

    public MessageListPresenterImpl(IMessageListView messageView, String tag) {
        mMessageView = messageView;
        mMessageModel = new MessageListModelImpl(tag);
    }

    @Override
    public void getMessageByGroup(final BaseActivity activityBase, Map<String, Object> params) {
        if (mAppMsgs != null && mAppMsgs.size() > 0) {
            // This changes the caller's map. The cursor comes from the latest page only, so if
            // that page ends with message id 60, ltId is 60.
            params.put("ltId", mAppMsgs.get(mAppMsgs.size() - 1).getMsgId());
        }
        mMessageModel.getMessageByGroup(params, new Callback<List<AppMsg>>() {
            @Override public void onSuccess(TwlResponse<List<AppMsg>> twlResponse) {
                if (twlResponse != null) {
                    if (HttpUtil.parseCodeAndMsgFailed(activityBase, twlResponse.getCode(),
                            twlResponse.getMsg())) {
                        // When the helper reports a failed code, the held page and the view stay
                        // unchanged.
                        return;
                    }
                    mAppMsgs = twlResponse.getInfo();
                    mMessageView.getMessageByGroupSuccess(mAppMsgs);
                }
            }

            @Override public void onFailed(String msg) {
                // Once a page has loaded, a later failure leaves the shown list as it is instead
                // of blanking it.
                if (null == mAppMsgs) {
                    mMessageView.showEmpty(1);
                }
            }
        });
    }

    @Override public boolean hasMoreMessageData() {
        // True when a loaded page was shorter than Constant.PAGE_SIZE. With a size of 20, a page
        // of 7 gives true and a page of 20 gives false. Before any load, both lines give false.
        if (mAppMsgs != null && mAppMsgs.size() < Constant.PAGE_SIZE) return true;
        // Reached only when no page was loaded or the page held at least PAGE_SIZE items. It
        // therefore returns true only for an empty page when PAGE_SIZE is not positive.
        return mAppMsgs != null && mAppMsgs.size() == 0;
    }
}
