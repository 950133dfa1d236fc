package com.ixratia.app.base.list.activity;

import android.support.annotation.Nullable;

import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.login.entity.Status;

import java.util.List;

/**
 * {@link BaseListWithHeaderActivity} 的头部信息与关注状态
 */
public interface HeaderListView<E> extends BaseListContract.BaseListView<List<E>> {

    void setHeaderView(HeaderData headerData);

    void updateHeaderView(HeaderData headerData);

    /** @param type 操作 (2: 关注/取消关注); followSuccess 为 false 时 status 为 null */
    void updateStatusView(boolean followSuccess, int type, @Nullable Status status);
}
