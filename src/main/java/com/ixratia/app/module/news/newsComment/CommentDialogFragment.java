/*
 * Bottom menu for one comment. create stores the text, id and two flags in the arguments bundle.
 * onCreateView shows Reply only when replying is allowed and shows either Delete or Report by
 * ownership. onClick copies the text itself and forwards every other choice except Cancel to the
 * listener. Every tap then closes the menu.
 */
package com.ixratia.app.module.news.newsComment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.base.BaseDialogFragment;

/**
 * 点击/长按一条评论时的底部菜单: 回复、复制、删除 (自己的评论) 或举报; 复制在这里完成, 其余交给 listener
 */
public class CommentDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set only by create and not kept in the arguments, so onClick checks it for null before use.
     */
    private View.OnClickListener listener;

    /** 长按: 复制与举报 */
    public static CommentDialogFragment instance(View.OnClickListener listener, String content, String id) {
        // The long-press form passes isSelf false and canReply false, which hides Reply and Delete
        // and shows Report.
        return create(listener, content, id, false, false);
    }

    /** 点击: 回复、复制, 自己的评论可删除, 别人的可举报 */
    public static CommentDialogFragment instance(View.OnClickListener listener, String content, String id, boolean isSelf) {
        return create(listener, content, id, isSelf, true);
    }

    private static CommentDialogFragment create(View.OnClickListener listener, String content, String id,
                                                boolean isSelf, boolean canReply) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("id", id);
        args.putBoolean("self", isSelf);
        args.putBoolean("reply", canReply);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_action, container, false);
        boolean self = getArguments().getBoolean("self");
        // Copy and Cancel are always visible; only Reply, Delete and Report depend on the flags.
        view.findViewById(R.id.reply).setVisibility(getArguments().getBoolean("reply") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.delete).setVisibility(self ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.report).setVisibility(self ? View.GONE : View.VISIBLE);
        // One handler serves every button and tells them apart by view id.
        for (int id : new int[]{R.id.reply, R.id.copy, R.id.delete, R.id.report, R.id.cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy) {
            // The copied text comes from the arguments, so the listener is not involved in Copy.
            MiscUtils.toCopy(getContext(), getArguments().getString("content"));
            ToastUtils.showMessage(R.string.comment_copied);
        } else if (v.getId() != R.id.cancel && listener != null) {
            listener.onClick(v);
        }
        // Closes after any choice; the state-loss form avoids the exception Android throws when
        // dismissing after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
