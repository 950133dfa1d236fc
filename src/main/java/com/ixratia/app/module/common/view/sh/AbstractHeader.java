/*
 * Base for collapsing page headers. The constructor registers each header as its own offset
 * listener, so subclasses receive onOffsetChanged as the bar collapses. Host pages push data,
 * counts and follow state through the abstract methods.
 */
package com.ixratia.app.module.common.view.sh;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * 可折叠的主页头部（用户、作者、专栏、标签、专辑、音频），宿主页用它填数据、更新关注状态；
 * 折叠进度由 onOffsetChanged 收到
 */
public abstract class AbstractHeader extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    public AbstractHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public abstract boolean isFollow();

    public abstract void setHeaderData(HeaderData data);

    public abstract void updateHeaderData(HeaderData data);

    public abstract void updateActionView(boolean isFollow);

    public abstract void updateActionView(boolean isMe, boolean isFollow);

    public abstract void updateContentView(String contentCount);

    public abstract void updateFollowStatus(boolean isFollow);
}
