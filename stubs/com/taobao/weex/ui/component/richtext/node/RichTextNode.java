// Stand-in for the Weex SDK's RichTextNode (com.taobao.weex, not on Maven Central): turns a rich-text
// value into a Spannable. Without the rich-text renderer the text is taken as plain text.
package com.taobao.weex.ui.component.richtext.node;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class RichTextNode {
    public static Spannable parse(Context context, String instanceId, String componentRef, String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * Span flags for a node at the given depth: deeper nodes get a higher priority.
     */
    public static int createSpanFlag(int level) {
        return Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | ((level << Spanned.SPAN_PRIORITY_SHIFT) & Spanned.SPAN_PRIORITY);
    }
}
