/*
 * Binds one AppMsg into a list row, showing its time, title and brief. Tapping the row opens the
 * message's action link through SchemeJump.
 */
package com.evvatro.bapp.msg.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.evvatro.bapp.R;
import com.evvatro.bapp.message.MessageModel;
import com.evvatro.bapp.msg.AppMsg;
import com.evvatro.bapp.util.SchemeJump;

public class MessageListHolder extends BaseViewHolder<AppMsg> {
  public static final String TAG = "MessageListHolder";
  LinearLayout rl_message_layout;
  LinearLayout rl_system_message_layout;
  private final MessageModel messageModel = new MessageModel(TAG);

  private final ViewGroup viewGroup;
  private final TextView tv_logistics_time;
  private final TextView tv_logistics_title;
  private final TextView tv_logistics_content;

  /**
   * Inflates the row layout for the given parent and looks the views up once, so setData only
   * assigns text.
   */
  public MessageListHolder(ViewGroup parent) {
    super(parent, R.layout.guide_adapter_logistics_help_item);
    this.viewGroup = parent;
    tv_logistics_time = $(R.id.tv_logistics_time);
    tv_logistics_title = $(R.id.tv_logistics_title);
    tv_logistics_content = $(R.id.tv_logistics_content);
    rl_message_layout = $(R.id.rl_message_layout);
  }

  @Override public void setData(final AppMsg bean) {
    // A null item returns early, so a recycled row keeps the texts and click listener of whatever
    // it showed before.
    if (bean == null) return;
    tv_logistics_time.setText(bean.getTime());
    tv_logistics_title.setText(bean.getTitle());
    tv_logistics_content.setText(bean.getBrief());

    // The listener is replaced on every bind, so the captured bean is always the row's current
    // item. A recycled row therefore never opens a previous item's link.
    rl_message_layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String action = bean.getActionLink();
        // A null or empty link makes the tap do nothing.
        if (!TextUtils.isEmpty(action)) {
          SchemeJump.INSTANCE.jump(getContext(), action, "");
        }
      }
    });
  }
}
