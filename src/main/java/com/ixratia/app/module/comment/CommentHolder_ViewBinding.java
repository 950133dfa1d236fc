/*
 * Butter Knife view binding for CommentHolder. The constructor looks up each child view in source
 * by id and assigns it to a field of the holder, and unbind sets those fields back to null. A
 * missing id makes the required lookup fail, with the quoted field name in its message. unbind
 * works once; a second call throws because target has already been cleared.
 */
package com.ixratia.app.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.widget.CommentReplyView;

public class CommentHolder_ViewBinding<T extends CommentHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommentHolder_ViewBinding(T target, View source) {
        this.target = target;
        // author, avatar_container and praise_container are kept as plain Views; every other field
        // is cast to the class passed alongside it.
        target.author = Utils.findRequiredView(source, R.id.author, "field 'author'");
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CommentReplyView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
        target.praise_count = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praise_count'", TextView.class);
        target.avatar_container = Utils.findRequiredView(source, R.id.avatar_container, "field 'avatar_container'");
        target.praise_container = Utils.findRequiredView(source, R.id.praise_container, "field 'praise_container'");
        target.commentIcon = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'commentIcon'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null at the end of this method, so this check makes a second unbind
        // throw IllegalStateException instead of passing quietly.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.author = null;
        target.avatar = null;
        target.content = null;
        target.name = null;
        target.praise = null;
        target.praise_count = null;
        target.avatar_container = null;
        target.praise_container = null;
        target.commentIcon = null;
        target.time = null;

        this.target = null;
    }
}
