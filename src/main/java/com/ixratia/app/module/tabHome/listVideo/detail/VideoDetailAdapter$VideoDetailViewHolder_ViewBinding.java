/*
 * Connects each view field of VideoDetailAdapter.VideoDetailViewHolder to a view found by id under
 * the given root, and disconnects them on unbind. Through ButterKnife, the constructor looks up
 * every id and fails if a required view is missing or has the wrong type. The quoted field
 * description is used in that failure message. unbind sets every field back to null, then drops
 * the holder reference so that a second call is rejected.
 */
package com.ixratia.app.module.tabHome.listVideo.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.ExpandableTextView;

public class VideoDetailAdapter$VideoDetailViewHolder_ViewBinding<T extends VideoDetailAdapter.VideoDetailViewHolder> implements Unbinder {
  /**
   * The holder being bound. It is null after unbind, and unbind uses that null to detect a repeat
   * call.
   */
  protected T target;

  @UiThread
  public VideoDetailAdapter$VideoDetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The typed lookup both requires the view and casts it to the given class, so a layout with a
    // different widget type for this id fails here.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mColumnNameView = Utils.findRequiredViewAsType(source, R.id.column_name, "field 'mColumnNameView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    target.mFollowView = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollowView'", TextView.class);
    // Untyped lookup, used for fields declared as plain View. Only presence is required, not a
    // widget type.
    target.mTagsView = Utils.findRequiredView(source, R.id.tags, "field 'mTagsView'");
    target.mTag1View = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1View'", TextView.class);
    target.mTag2View = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2View'", TextView.class);
    target.mPraiseContainerView = Utils.findRequiredView(source, R.id.detail_praise_container, "field 'mPraiseContainerView'");
    target.mPraiseView = Utils.findRequiredView(source, R.id.praise, "field 'mPraiseView'");
    target.mPraiseCountView = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCountView'", TextView.class);
    target.mWechatFriendsView = Utils.findRequiredView(source, R.id.wechat_friends, "field 'mWechatFriendsView'");
    target.mWechatMomentsView = Utils.findRequiredView(source, R.id.wechat_moments, "field 'mWechatMomentsView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mSofaView = Utils.findRequiredView(source, R.id.sofa, "field 'mSofaView'");
    target.container_title = Utils.findRequiredView(source, R.id.container_title, "field 'container_title'");
    // The summary view must be the custom ExpandableTextView for this cast to succeed.
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandTextView'", ExpandableTextView.class);
    target.personVideoIcon = Utils.findRequiredViewAsType(source, R.id.personVideoIcon, "field 'personVideoIcon'", ImageView.class);
    target.personVideoTitle = Utils.findRequiredViewAsType(source, R.id.personVideoTitle, "field 'personVideoTitle'", TextView.class);
    target.personVideoContent = Utils.findRequiredViewAsType(source, R.id.personVideoContent, "field 'personVideoContent'", TextView.class);
    // The speaker block is looked up as a ViewGroup because the holder toggles and tags it as one
    // container.
    target.personVideoRoot = Utils.findRequiredViewAsType(source, R.id.personVideoRoot, "field 'personVideoRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null lets the holder stop referencing views after it is unbound.
    target.mTitleView = null;
    target.mColumnNameView = null;
    target.mTimeView = null;
    target.mFollowView = null;
    target.mTagsView = null;
    target.mTag1View = null;
    target.mTag2View = null;
    target.mPraiseContainerView = null;
    target.mPraiseView = null;
    target.mPraiseCountView = null;
    target.mWechatFriendsView = null;
    target.mWechatMomentsView = null;
    target.mEmptyView = null;
    target.mSofaView = null;
    target.container_title = null;
    target.expandTextView = null;
    target.personVideoIcon = null;
    target.personVideoTitle = null;
    target.personVideoContent = null;
    target.personVideoRoot = null;

    // The target is cleared last, after all fields, so the null check above catches any later
    // call.
    this.target = null;
  }
}
