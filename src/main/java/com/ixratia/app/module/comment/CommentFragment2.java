/*
 * Hosts the comment list for one item identified by the key_id and key_type arguments, and turns
 * taps on rows into profile opens, reply dialogs, likes, detail screens and delete confirmations.
 * Two presenters are built from the same arguments: the list presenter from providePresenter loads
 * and refreshes rows, while the CommentPresenter created in onCreate sends, likes and deletes
 * comments. That second presenter reports back through the CommentView callbacks. replyToId and
 * draftText keep the pending reply target and the unsent text between dialog openings. A
 * successful send or delete posts an EventBus message and refreshes the list.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;

import butterknife.OnClick;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.comment.mvp.CommentPresenter;
import com.ixratia.app.module.comment.mvp.CommentView;
import com.ixratia.app.module.comment.detail.CommentDetailFragment;
import com.ixratia.app.module.news.newsComment.CommentDialogFragment;
import com.ixratia.app.module.news.newsComment.CommentInputDialogFragment;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.widget.LikeView;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.entity.Status;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CommentFragment2 extends BaseListFragment<CommonItem, CommentListPresenter> implements OnClickListener,
        OnLongClickListener, CommentView {

    /**
     * Action presenter for sending, liking and deleting; it is attached in onCreate and detached
     * in onDestroyView.
     */
    protected CommentPresenter presenter;

    /** 默认草稿 */
    protected String draftText;
    /**
     * Blocks further like taps while one like request is pending; showPraised sets it back to true
     * when the result for a Comment2 arrives.
     */
    protected boolean canPraise = true;

    /**
     * An empty value means a new top-level comment; otherwise it holds the id of the comment being
     * answered. sendComment receives it together with draftText.
     */
    private String replyToId = "";

    private LikeView likeView;
    private KRProgressDialog progressDialog;

    /**
     * Missing arguments leave id and type as empty strings, while arguments that lack these keys
     * yield null.
     */
    protected CommentPresenter createPresenter() {
        String id = "", type = "";
        if (getArguments() != null) {
            id = getArguments().getString("key_id");
            type = getArguments().getString("key_type");
        }
        return new CommentPresenter(id, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // whole lifetime rather than just its view.
        EventBus.getDefault().register(this);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public CommentListPresenter providePresenter() {
        String id = "", type = "";
        if (getArguments() != null) {
            id = getArguments().getString("key_id");
            type = getArguments().getString("key_type");
        }
        return new CommentListPresenter(id, type);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new CommentAdapter2(mContext, this, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Rapid double taps are dropped. Every early return closes the trace opened above, so
        // enter and exit calls stay paired.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.send) {
            Object tag = v.getTag();
            // The send button carries the text to post as its tag; a tag that is not a String
            // sends nothing.
            if (tag instanceof String) {
                this.draftText = tag.toString();
                presenter.sendComment(draftText, replyToId);
            }
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else if (v.getId() == R.id.input) {
            if (v instanceof EditText) {
                // Tapping the input field only copies its current text into draftText.
                draftText = ((EditText) v).getText().toString();
            }
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else if (v.getId() == R.id.sofa) {
            // This entry starts a top-level comment, so any earlier reply target is cleared before
            // the dialog opens with the saved draft.
            replyToId = "";
            CommentInputDialogFragment
                    .instance(this, "", draftText)
                    .show(getActivity(), getFragmentManager());
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else if (v.getId() == R.id.report) {
            ToastUtils.showMessage(R.string.comment_report_success);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // All remaining ids belong to comment rows whose views carry their Comment2 as a tag; a
        // view without a tag ends handling here.
        Comment2 comment2 = (Comment2) v.getTag();
        if (comment2 == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        boolean praise;
        switch (v.getId()) {
            case R.id.avatar_container:
            case R.id.name:
            case R.id.comment_user:
                UserHomeActivity.start(getContext(), comment2.user_id);
                break;
            case R.id.img_comment:
                // 评论框
                replyToId = comment2.id;
                CommentInputDialogFragment
                        .instance(this, getString(R.string.comment_reply_hint, comment2.getUserName()), draftText)
                        .show(getActivity(), getFragmentManager());
                SensorsTracker.clickComment("click_comment_reply", replyToId);
                break;
            case R.id.praise_container:
                // 点赞
                if (!canPraise) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The like is applied to the model and the list immediately, before the request is
                // sent; showPraised reverts it if the request fails.
                canPraise = false;
                praise = !comment2.isLike();
                comment2.setLikeStatus(praise);
                mAdapter.notifyDataSetChanged();
                presenter.praise(comment2, comment2.id, praise);
                // The +1 animation plays only when liking and is anchored on the count view. The
                // LikeView is created once and reused for every later like.
                if (praise) {
                    View countView = v.findViewById(R.id.praise_count);
                    if (likeView == null) {
                        likeView = new LikeView(getActivity());
                    }
                    likeView.setTextInfo("+1", Color.parseColor("#F95355"), 10);
                    likeView.show(countView);
                }
                break;
            case R.id.comment_content:
                if (comment2.parent != null) {
                    // A reply opens the detail screen of its top-level comment, while a top-level
                    // comment opens its own. For example, a child whose first_level_id is 42 opens
                    // comment 42's thread.
                    String cmmId = comment2.isChild ? comment2.first_level_id : comment2.id;
                    CommentDetailFragment.start(mContext, mPresenter.id, cmmId, mPresenter.type, false);
                    SensorsTracker.clickCommentArea(false);
                    break;
                }
                // without a parent the click opens the comment dialog below
            case R.id.holder_content:
                // Listener for the action dialog. It captures comment2, so reply and delete always
                // act on the comment that was tapped.
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        switch (v.getId()) {
                            case R.id.reply: // 回复评论
                                replyToId = comment2.id;
                                CommentInputDialogFragment
                                        .instance(CommentFragment2.this,
                                                getString(R.string.comment_reply_hint, comment2.getUserName()), draftText)
                                        .show(getActivity(), getFragmentManager());
                                SensorsTracker.clickCommentArea(true);
                                break;
                            case R.id.delete: // 删除评论
                                new KrDialog.Builder()
                                        .content(getString(R.string.dialog_delete))
                                        .positiveText(getString(R.string.dialog_action_delete))
                                        .build()
                                        .setListener(this::onConfirmDelete)
                                        .showDialog(getFragmentManager());
                                break;
                            default:
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }

                    final void onConfirmDelete(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button deletes; the result comes back through
                                // showCommentDeleted.
                                presenter.deleteComment(comment2);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The action dialog receives the comment's content and id, plus whether the
                // comment is the current user's own.
                CommentDialogFragment.instance(listener, comment2.content, comment2.id, comment2.isSelf())
                        .show(getFragmentManager());
                break;
            case R.id.report:
                ToastUtils.showMessage(R.string.comment_report_success);
                break;
            case R.id.holder_look_all_comments:
                String cmmId = comment2.isChild ? comment2.first_level_id : comment2.id;
                CommentDetailFragment.start(mContext, mPresenter.id, cmmId, mPresenter.type, false);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @OnClick(R.id.input_container)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.input_container:
                // The bottom input bar also writes a top-level comment, so it clears replyToId in
                // the same way as the sofa entry.
                replyToId = "";
                CommentInputDialogFragment
                        .instance(this, "", draftText)
                        .show(getActivity(), getFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        boolean handled = true;
        // Returning false for views without a Comment2 tag reports the long press as unhandled.
        if (tag instanceof Comment2) {
            CommentDialogFragment.instance(this, ((Comment2) tag).content, ((Comment2) tag).id)
                    .show(getFragmentManager());
            SensorsTracker.clickCommentCopy(((Comment2) tag).id);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setExtraData(Object extraData) {
        // ignore
    }

    @Override
    public void showCommentAdded(boolean success, Comment2 comment2) {
        if (success) {
            ToastUtils.showMessage(R.string.comment_send_success);
            draftText = "";
            EventBus.getDefault().post(new MessageEvent(1072, comment2));
            mPresenter.onRefresh();
        }
    }

    @Override
    public void showCommentCount(String commentCount) {
        // no need
    }

    @Override
    public void showCommentDeleted(boolean success, Comment2 comment2) {
        if (success) {
            // The deleted flag is set on this instance before it is posted, so subscribers receive
            // the comment already marked as deleted.
            comment2.deleted = true;
            EventBus.getDefault().post(new MessageEvent(1072, comment2));
            mPresenter.onRefresh();
        }
    }

    @Override
    public void showFavorite(boolean success, @Nullable Status object) {
        // ignore
    }

    @Override
    public void showFollowed(boolean success, @Nullable Status object) {
        // ignore
    }

    @Override
    public void showLoadingDialog(boolean show) {
        // The progress dialog is created on first use and then reused for every later show or
        // hide.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(mContext);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showPraised(Object target, boolean success, @Nullable Status object) {
        if (target != null && target instanceof Comment2) {
            Comment2 comment2 = (Comment2) target;
            // A failed request or a missing status undoes the toggle made in onClick. In both
            // cases canPraise is reset, so the next tap is accepted.
            if (!success || object == null) {
                comment2.setLikeStatus(!comment2.isLike());
                mAdapter.notifyDataSetChanged();
            }
            canPraise = true;
        }
    }

    /**
     * Opens this fragment inside a container activity with the default title, passing key and type
     * as the key_id and key_type arguments that both presenters read.
     */
    public static void start(Context context, String key, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("key_id", key);
        bundle.putString("key_type", type);
        String title = context.getString(R.string.cmm_title_default);
        String className = CommentFragment2.class.getName();
        context.startActivity(ContainerToolbarActivity.newInstance(context, title, className, bundle));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msgEvent) {
        // no need
    }
}
