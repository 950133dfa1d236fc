/*
 * Adapts the followed-feed list. Position 0 is a header, feed items follow, and a footer is added
 * only when there are more than 10 items. The empty page and the login page are created here
 * instead of by the base adapter. Every holder shares the one click listener passed to the
 * constructor.
 */
package com.ixratia.app.module.tabHome.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.HomeFocus;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 首页关注列表: 头部 (我的关注、更多关注), 动态; 没有动态时为空页 (也带头部的入口); 未登录时为登录入口
 */
class HomeFocusAdapter extends BaseRefreshLoadMoreAdapter<HomeFocus> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_LOGIN = -10;

    private final View.OnClickListener clickListener;

    HomeFocusAdapter(Context context, View.OnClickListener clickListener) {
        super(context, true);
        this.clickListener = clickListener;
    }

    /** 未登录: 整页为登录入口 */
    void showLogin(boolean isNightMode) {
        // With the list dropped, getDataCount returns 0 and only the login page state is shown.
        list = null;
        showPageState(TYPE_LOGIN, null);
    }

    @Override
    protected int getDataCount() {
        if (list == null || list.isEmpty()) return 0;
        // Counts the header, plus a footer past 10 items: 5 items give 6 rows, and 11 items give
        // 13.
        return list.size() > 10 ? list.size() + 2 : list.size() + 1;
    }

    @Override
    protected int getDataItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        // With 11 items the footer is at position 12 (size + 1). With 10 items the count is 11, so
        // positions stop at 10 and no footer appears.
        return position == list.size() + 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Empty and login types are handled before the base class, so both get the shared click
        // listener.
        if (viewType == TYPE_EMPTY) {
            return new HomeFocusEmptyHolder(context, parent, clickListener);
        }
        if (viewType == TYPE_LOGIN) {
            return new LoginHolder(context, parent, clickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FocusHeaderHolder(context, parent, clickListener);
        }
        return new HomeFocusHolder(context, parent, clickListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FocusHeaderHolder) {
            holder.bind(null);
        } else if (holder instanceof HomeFocusHolder) {
            // Subtracting one skips the header: position 1 binds item 0.
            holder.bind(list.get(position - 1));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** 未登录时的一页: 提示与登录按钮 */
    static class LoginHolder extends BaseViewHolder<Object> {

        LoginHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
            super(context, R.layout.holder_focus_login, parent, clickListener, false);
            // The login button is given the shared listener directly.
            itemView.findViewById(R.id.tv_login).setOnClickListener(clickListener);
        }

        @Override
        public void bind(Object data) {
        }
    }
}
