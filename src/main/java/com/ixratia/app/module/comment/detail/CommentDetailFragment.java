/*
 * Shows one top comment and its replies by reusing CommentFragment2 with arguments that put both
 * presenters into detail mode. start packs the content id and type, the comment id and the flags
 * into a Bundle and opens the fragment inside ContainerToolbarActivity. providePresenter passes
 * the comment id on, so the list loads the detail endpoint. createPresenter makes replies default
 * to that comment. onViewCreated sets up the origin link and the input dialog from the flags, and
 * deleting the root comment closes the screen.
 */
package com.ixratia.app.module.comment.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.comment.CommentAdapter2;
import com.ixratia.app.module.comment.CommentHolder;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.comment.CommentListPresenter;
import com.ixratia.app.module.comment.mvp.CommentPresenter;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.news.newsComment.CommentInputDialogFragment;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 评论详情: 一条一级评论和它的全部回复; 底部输入框默认回复这条评论
 */
public class CommentDetailFragment extends CommentFragment2 {

    /**
     * Bundle keys written by start; key_id and key_type are written as literals and read back the
     * same way in both presenter factories.
     */
    private static final String KEY_COMMENT_ID = "key_comment_id";
    private static final String KEY_SHOW_INPUT = "key_show_input";
    private static final String KEY_SHOW_ORIGIN = "key_show_origin";
    private static final String KEY_ENTITY_TYPE = "key_entity_type";
    private static final String KEY_ENTITY_ID = "key_entity_id";

    public static void start(Context context, String postId, String commentId, String type, boolean showInput) {
        // Short form: no origin link, and the original content defaults to postId and type.
        start(context, postId, commentId, type, showInput, false, false, null, null);
    }

    /**
     * @param showOrigin 显示"查看原文" (从我的评论、消息进入时), 原文为 entityType/entityId
     */
    public static void start(Context context, String postId, String commentId, String type, boolean showInput,
                             boolean showOrigin, boolean fromUser, String entityType, String entityId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_id", postId);
        bundle.putString("key_type", type);
        bundle.putString(KEY_COMMENT_ID, commentId);
        bundle.putBoolean(KEY_SHOW_INPUT, showInput);
        // The origin link is stored as visible only when showOrigin and fromUser are both true.
        bundle.putBoolean(KEY_SHOW_ORIGIN, showOrigin && fromUser);
        // An empty entity type or id falls back to type and postId, so the origin link still
        // points at the commented content.
        bundle.putString(KEY_ENTITY_TYPE, TextUtils.isEmpty(entityType) ? type : entityType);
        bundle.putString(KEY_ENTITY_ID, TextUtils.isEmpty(entityId) ? postId : entityId);
        String title = context.getString(R.string.comment_detail_title);
        context.startActivity(ContainerToolbarActivity.newInstance(context, title,
                CommentDetailFragment.class.getName(), bundle));
    }

    private String commentId() {
        // Returns "" instead of null when the arguments or the key are missing, so
        // commentId().equals in showCommentDeleted can't throw.
        return getArguments() == null ? "" : getArguments().getString(KEY_COMMENT_ID, "");
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_comment_detail;
    }

    @Override
    protected CommentPresenter createPresenter() {
        // getString can still return null when the key is missing; CommentPresenter turns a null
        // id or type into "".
        String id = getArguments() == null ? "" : getArguments().getString("key_id");
        String type = getArguments() == null ? "" : getArguments().getString("key_type");
        String commentId = commentId();
        return new CommentPresenter(id, type) {
            @Override
            public void sendComment(String content, String replyToId) {
                // An empty or null replyToId, as from the bottom input, becomes a reply to the
                // root comment; a non-empty one passes through. Example: replyToId "" with
                // commentId "c1" sends "c1".
                super.sendComment(content, TextUtils.isEmpty(replyToId) ? commentId : replyToId);
            }
        };
    }

    @Override
    public CommentListPresenter providePresenter() {
        String id = getArguments() == null ? "" : getArguments().getString("key_id");
        String type = getArguments() == null ? "" : getArguments().getString("key_type");
        // A non-empty commentId switches CommentListPresenter to the detail endpoint and its row
        // layout.
        return new CommentListPresenter(id, type, commentId());
    }

    /** 评论与回复都用评论行的紧凑样式: 回复里写出 "回复 某人" */
    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new CommentAdapter2(mContext, false, this, this) {
            @Override
            public void bindData(BaseViewHolder holder, CommonItem item, int position) {
                // Comment and reply rows go through CommentHolder's bind with position; any other
                // row or holder uses the default binding.
                if (holder instanceof CommentHolder && item.object instanceof Comment2) {
                    ((CommentHolder) holder).bind((Comment2) item.object, position);
                } else {
                    super.bindData(holder, item, position);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View origin = view.findViewById(R.id.comment_origin);
        Bundle args = getArguments();
        // The lambda captures args and reads the entity type and id at click time.
        if (args != null && args.getBoolean(KEY_SHOW_ORIGIN)) {
            origin.setVisibility(View.VISIBLE);
            origin.setOnClickListener(v -> CommonActions.startEntityDetail(mContext,
                    args.getString(KEY_ENTITY_TYPE), args.getString(KEY_ENTITY_ID), new ForSensor()));
        } else {
            origin.setVisibility(View.GONE);
        }
        // The savedInstanceState check keeps the input dialog from opening again when the fragment
        // is recreated. The dialog starts with the current draftText.
        if (args != null && args.getBoolean(KEY_SHOW_INPUT) && savedInstanceState == null) {
            CommentInputDialogFragment.instance(this, "", draftText).show(getActivity(), getFragmentManager());
        }
    }

    @Override
    public void showCommentDeleted(boolean success, Comment2 comment2) {
        super.showCommentDeleted(success, comment2);
        // The screen closes only when the deleted comment is the root itself; deleting a reply
        // keeps it open.
        if (success && comment2 != null && commentId().equals(comment2.id) && getActivity() != null) {
            getActivity().finish();
        }
    }
}
