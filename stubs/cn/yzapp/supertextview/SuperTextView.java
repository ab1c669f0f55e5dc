// Stand-in for SuperTextView (cn.yzapp.supertextview, not on Maven Central): a TextView that builds
// its text from coloured pieces: text("...").setFontColor(color).add() appends one coloured piece
// (a ForegroundColorSpan in a spannable text) and returns the view for the next piece.
package cn.yzapp.supertextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Piece text(CharSequence text) {
        return new Piece(text);
    }

    /** One piece of text with its style, appended to the view's text by add(). */
    public class Piece {
        private final SpannableString mText;

        Piece(CharSequence text) {
            mText = new SpannableString(text);
        }

        public Piece setFontColor(int color) {
            mText.setSpan(new ForegroundColorSpan(color), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SuperTextView add() {
            SpannableStringBuilder all = new SpannableStringBuilder(getText());
            all.append(mText);
            setText(all);
            return SuperTextView.this;
        }
    }
}
