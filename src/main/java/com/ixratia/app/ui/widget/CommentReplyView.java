/*
 * Shows comment text with the first occurrence of a name turned into a clickable, coloured span. A
 * click on the name and a click on the rest of the text both reach one listener. The listener
 * tells them apart by the id of a throwaway view that also carries this view's tag. The
 * nameClicked flag stops a name click from also being reported as a text click.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 评论内容: 文字中的名字 (回复者/被回复者) 高亮. 点名字交给 listener 的是 id 为 R.id.comment_user 的 view,
 * 点其余文字是 R.id.comment_content, tag 都是这个 view 的 tag (评论)
 */
public class CommentReplyView extends AppCompatTextView {

    /**
     * Set by the span's click. If a view click follows, that click is skipped once and the flag is
     * reset.
     */
    private boolean nameClicked;

    public CommentReplyView(Context context) {
        super(context);
    }

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReplyText(String text, String name, View.OnClickListener listener) {
        setReplyText(text, name, listener, false);
    }

    /** @param isAuthor 名字是作者时用强调色 */
    public void setReplyText(String text, String name, View.OnClickListener listener, boolean isAuthor) {
        // A null text becomes empty so that indexOf and SpannableString have a string to work on.
        if (text == null) text = "";
        // The view click listener is registered again on every call, so it always dispatches to
        // the latest listener.
        setOnClickListener(v -> {
            if (nameClicked) {
                nameClicked = false;
                return;
            }
            dispatch(listener, R.id.comment_content);
        });
        // Only the first match is marked. For example, text "Ann re Ann: hi" with name "Ann" marks
        // 0 to 3. An empty name, or one not found in the text, leaves plain text without a span.
        int start = TextUtils.isEmpty(name) ? -1 : text.indexOf(name);
        if (start < 0) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // The colour is read once here and captured by the span for every redraw.
        final int color = ResourceUtils.getColor(isAuthor ? R.color.comment_author_name : R.color.comment_reply_name);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                nameClicked = true;
                dispatch(listener, R.id.comment_user);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Without underline the name looks like coloured text rather than a link.
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        // LinkMovementMethod is what lets taps reach the span; it is only set on the span path.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A new View is built per click just to carry the id and the tag. A null listener makes clicks
     * do nothing.
     */
    private void dispatch(View.OnClickListener listener, int id) {
        if (listener == null) return;
        View target = new View(getContext());
        target.setId(id);
        target.setTag(getTag());
        listener.onClick(target);
    }
}
